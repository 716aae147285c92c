/*
 * Gathers the app's web screen entry points in one object. Each function forwards its arguments
 * unchanged, in the same order, to the matching activity's start method, so callers need not
 * reference the activity classes.
 */
package tw.com.weltedor.invoice.ui.web

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import tw.com.weltedor.invoice.ui.web.MofWebLoginActivity.MofWebType

object WebNavigator {

  fun openAddCarrier(
    context: Context,
    url: String,
    javascript: String,
    title: String
  ) = AddCarrierWebActivity.start(context, url, javascript, title)

  /**
   * The caller's result launcher is forwarded to the start method. Phone and password may be null
   * and are passed through as given.
   */
  fun openMofWeb(
    context: Context,
    url: String,
    javascript: String,
    title: String,
    mofWebType: MofWebType,
    resultLauncher: ActivityResultLauncher<Intent>,
    phone: String?,
    password: String?
  ) = MofWebLoginActivity.start(
    context,
    url,
    javascript,
    title,
    mofWebType,
    resultLauncher,
    phone,
    password
  )

  fun openMission(
    context: Context,
    url: String,
    tid: String,
    page: String,
    finishMissionEvent: String?,
    missionBackEvent: String?,
    javascript: String
  ) = MissionWebActivity.start(
    context,
    url,
    tid,
    page,
    finishMissionEvent,
    missionBackEvent,
    javascript
  )

  fun openAddBank(context: Context) = AddBankWebActivity.start(context)

}
