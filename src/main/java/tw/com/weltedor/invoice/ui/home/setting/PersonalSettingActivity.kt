/*
 * Hosts the settings screen. contentSlot draws SettingScreen, whose back action goes through the
 * back dispatcher. The on-screen back and the system back therefore both reach handleBackPressed,
 * which logs an analytics event and closes the activity.
 */
package tw.com.weltedor.invoice.ui.home.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import k9.Analytics
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

class PersonalSettingActivity : PersonalSettingActivityBase() {

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        SettingScreen(onBack = { onBackPressedDispatcher.onBackPressed() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // addCallback registers the callback as enabled, so it takes over the default back
        // handling from the start.
        this.onBackPressedDispatcher.addCallback { handleBackPressed(this) }

    }

    private fun handleBackPressed(callback: OnBackPressedCallback) {
        Analytics.logEvent("setting_backToPrevious_click_")
        finish()
    }

    companion object PersonalSettingLauncher {
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, PersonalSettingActivity::class.java)
            )
        }
    }

}
