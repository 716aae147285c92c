package tw.com.weltedor.invoice.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the app was opened: carried to the launch screen under "LAUNCH_APP_FROM" and logged as the
 * launch source or the opened target.
 */
@Parcelize
enum class OpenTarget(val trackingName: String) : Parcelable {
    DirectType("direct"),
    LinkType("link"),
    PushType("push"),
    WidgetType("widget"),
    Authorized("authorized");

    fun key(): String = trackingName

    fun getType(): String = trackingName
}
