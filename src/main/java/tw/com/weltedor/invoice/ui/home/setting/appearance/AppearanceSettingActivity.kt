/*
 * Hosts the appearance settings screen in an activity and gives its composable content a
 * SettingsViewModel scoped to this activity. The screen's back action goes through the back-press
 * dispatcher, where the callback added in onCreate finishes the activity.
 */
package tw.com.weltedor.invoice.ui.home.setting.appearance

import androidx.compose.foundation.layout.PaddingValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.appearance.AppearanceSettingScreen
import app.appearance.SettingsViewModel

class AppearanceSettingActivity : AppearanceSettingActivityBase() {
    companion object {
        /**
         * Builds an explicit intent with no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, AppearanceSettingActivity::class.java)
            context.startActivity(starter)
        }
    }

    private val viewModel: SettingsViewModel by viewModels<SettingsViewModel>()

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        AppearanceSettingScreen(
            viewModel = viewModel,
            onBack = { this@AppearanceSettingActivity.onBackPressedDispatcher.onBackPressed() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This callback takes back presses, including those raised by the screen's onBack, and
        // closes the activity.
        onBackPressedDispatcher.addCallback {
            finish()
        }
    }

}
