package app.logout

import android.content.Context
import lorsatra.LorsaTraSdk

/**
 * What a logout ends beyond the app's own storage (the app body clears that first): the Pi wallet
 * SDK's session and the data it keeps.
 */
object LogoutHandler {
    fun onLogout(context: Context) {
        LorsaTraSdk.logout()
    }
}
