/*
 * Maps a string key to a notification kind. Each kind carries a drawable resource in titleRes and
 * color values in iconRes and colorRes.
 */
package app.notification

import androidx.compose.ui.graphics.toArgb
import app.resources2.R
import app.theme2.getOnBackground
import app.theme2.getPrimary

enum class NotificationType(
  val titleRes: Int,
  val iconRes: Int,
  val colorRes: Int,
) {
  COMPLETION(
    titleRes = R.drawable.ic_notification_completion,
    iconRes = R.color.notification_completion_icon,
    colorRes = R.color.notification_completion_accent,
  ),
  ALERT(
    titleRes = R.drawable.ic_notification_alert,
    iconRes = R.color.notification_alert_icon,
    colorRes = R.color.notification_alert_accent,
  ),
  /**
   * Here iconRes and colorRes are ARGB ints from the theme, not R.color ids. getOnBackground and
   * getPrimary are read once, when the enum is first initialized.
   */
  ANNOUNCEMENT(
    titleRes = R.drawable.ic_notification_announcement,
    iconRes = getOnBackground().value.toArgb(),
    colorRes = getPrimary().value.toArgb(),
  ),
  ISSUANCE(
    titleRes = R.drawable.ic_notification_issuance,
    iconRes = R.color.notification_issuance_icon,
    colorRes = R.color.notification_issuance_accent,
  ),
  UNKNOWN(
    titleRes = R.drawable.ic_notification_unknown,
    iconRes = R.color.notification_unknown_icon,
    colorRes = R.color.notification_unknown_accent,
  );

  companion object {
    /**
     * Matching is exact and case-sensitive: null, or a key such as "Alert", yields UNKNOWN.
     */
    fun fromKey(key: String?): NotificationType {
      return when (key) {
        "completion" -> COMPLETION
        "alert" -> ALERT
        "announcement" -> ANNOUNCEMENT
        "issuance" -> ISSUANCE
        else -> UNKNOWN
      }
    }
  }
}
