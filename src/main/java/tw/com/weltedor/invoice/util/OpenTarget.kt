package tw.com.weltedor.invoice.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the app was opened: carried to the launch screen under "LAUNCH_APP_FROM" and logged as the
 * launch source or the opened target.
 */
sealed class OpenTarget(val trackingName: String) : Parcelable {
    @Parcelize
    data object DirectType : OpenTarget("direct")

    @Parcelize
    data object LinkType : OpenTarget("link")

    @Parcelize
    data object PushType : OpenTarget("push")

    @Parcelize
    data object WidgetType : OpenTarget("widget")

    @Parcelize
    data object Authorized : OpenTarget("authorized")

    fun key(): String = trackingName

    fun getType(): String = trackingName
}
