/*
 * Shows a full-screen beginner tour page about linking a carrier, using the carrier code from the
 * view model's UI state. The content slot wraps the page in ContentScaffoldSimple, which is bound
 * to the same view model. The on-screen back button and system back both go through the back
 * dispatcher, so the callback registered in onCreate logs one event and finishes the activity
 * either way. Every resume logs a page view.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier

import app.button.Button
import app.snackbar.ContentScaffoldSimple
import androidx.compose.foundation.layout.PaddingValues
import k9.Analytics
import app.resources2.ColorRes
import app.resources2.ResourceIds2

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

class LinkCarrierTourActivity: HiltLinkCarrierTourActivity() {

    companion object Launcher {
        /**
         * Starts the tour with a plain explicit intent and no extra flags or data.
         */
        fun start(context: Context): Unit =
            context.startActivity(Intent(context, LinkCarrierTourActivity::class.java))
    }

    private val viewModel: LinkCarrierViewModel by viewModels()

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        ContentScaffoldSimple(viewModel) {
            LinkCarrierTourContent(
                uiState = viewModel.uiState,
                onBackPressed = { onBackPressedDispatcher.onBackPressed() },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enabled callback replaces default back handling, so back always logs before
        // finishing.
        onBackPressedDispatcher.addCallback {
            Analytics.logEvent("onboardLinkCarrier_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every return to the foreground, not only on first creation.
        Analytics.logEvent("onboardLinkCarrier__pageview_")
    }

    @Composable
    private fun LinkCarrierTourContent(uiState: LinkCarrierUiState, onBackPressed: () -> Unit) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorRes.tourBackground)),
        ) {

            val (backButton, page) = createRefs()

            // 導覽內容填滿返回鍵下方到畫面底部的空間
            LinkCarrierTourPage(
                Modifier
                    .fillMaxWidth()
                    .constrainAs(page) {
                        top.linkTo(backButton.bottom)
                        bottom.linkTo(parent.bottom)
                        // Stretches the page to fill exactly the space between the two links
                        // instead of wrapping its content.
                        height = Dimension.fillToConstraints
                    },
                uiState.carrierCode,
            )

            Button(
                modifier = Modifier.constrainAs(backButton) { top.linkTo(parent.top) },
                iconRes = ResourceIds2.backIcon,
                enabled = true,
                onClick = { onBackPressed() },
            )

        }
    }

}
