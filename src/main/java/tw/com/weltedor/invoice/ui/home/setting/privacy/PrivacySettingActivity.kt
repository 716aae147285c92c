/*
 * Hosts the privacy settings Compose screen and makes its back button close the activity; launch
 * starts it with an explicit intent.
 */
package tw.com.weltedor.invoice.ui.home.setting.privacy

import androidx.compose.foundation.layout.PaddingValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import app.settings.PrivacySettingScreen

class PrivacySettingActivity : PrivacySettingActivityBase() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    PrivacySettingActivity::class.java
                )
            )
        }
    }

    /**
     * The padding passed in is ignored; onBack goes through the dispatcher, so the callback
     * registered in onCreate handles it.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit get() {
        return { _ ->
            PrivacySettingScreen(
                onBack = {
                    this@PrivacySettingActivity.onBackPressedDispatcher.onBackPressed()
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes on any back press, taking precedence over the dispatcher's default handling.
        onBackPressedDispatcher.addCallback {
            finish()
        }
    }
}
