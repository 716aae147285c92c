/*
 * Hosts the invoice-scanning screen on top of BaseScannerInvoiceActivity. The screen's layout
 * comes from the binding inflater supplied in screenContent, and initScreen builds the views.
 * Those views are a toolbar close button plus Compose content: ScanPageContent driven by
 * InvoiceScanViewModel, with a snackbar host laid over it. The camera is switched on in onResume
 * and off in onPause through the view model. Opening the screen through start() and closing it
 * through the toolbar both apply the same pair of transition animations.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import dagger.hilt.android.AndroidEntryPoint
import app.resources2.AnimationResources
import scan.ScanMode
import app.snackbar.getHostState
import tw.com.weltedor.invoice.databinding.ActivityScannerInvoiceBinding
import tw.com.weltedor.invoice.util.findActivity as unwrapBaseContext

@AndroidEntryPoint
class ScannerInvoiceActivity :
    BaseScannerInvoiceActivity() {
    private val viewModel: InvoiceScanViewModel by viewModels()

    /**
     * The binding is held by the base class; this cast relies on screenContent having inflated
     * ActivityScannerInvoiceBinding.
     */
    private val screenBinding get() = binding as ActivityScannerInvoiceBinding

    /**
     * This is a function reference to the generated inflate method, so the binding type and layout
     * are fixed here.
     */
    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityScannerInvoiceBinding
        get() = ActivityScannerInvoiceBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        setUpViews()
    }


    // Sets up the toolbar close button and the compose content.
    private fun setUpViews() {
        screenBinding.toolbar.setNavigationOnClickListener {
            onCloseClick(it)
        }

        screenBinding.composeView.setContent {
            val configuration = LocalConfiguration.current
            // camera area gets the screen height minus a fixed 289dp
            val magicNumber =
                configuration.screenHeightDp - 289
            ScanPageContent(
                modifier = Modifier,
                viewModel = viewModel,
                cameraHeight = magicNumber.dp,
                fromPage = ScanMode.INVOICE_SCAN,
                isPrizesPage = true
            )
            // The full-size Box lets the SnackbarHost align to the bottom centre of the whole
            // view, independent of ScanPageContent's layout.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                SnackbarHost(
                    hostState = getHostState(),
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { snackbarData -> Snackbar(snackbarData) }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The camera runs only between onResume and onPause, so it stops whenever the screen
        // leaves the foreground.
        viewModel.handleAction(ScannerState.CameraSet(true))
    }

    override fun onPause() {
        super.onPause()
        viewModel.handleAction(ScannerState.CameraSet(false))
    }

    private fun onCloseClick(view: View) {
        logEvent("addScanInvoice_close_click_")
        closeScreen()
    }

    private fun closeScreen() {
        finish()
        // Called after finish() so the given animations replace the default closing transition.
        overridePendingTransition(AnimationResources.enterTransition, AnimationResources.exitTransition)
    }

    companion object {
        fun start(context: Context) {
            Intent(context, ScannerInvoiceActivity::class.java)
                .also {
                    context.startActivity(it)
                }
            // The context must unwrap to an Activity; otherwise the cast throws
            // ClassCastException.
            val activity = context.unwrapBaseContext() as Activity
            activity.overridePendingTransition(AnimationResources.enterTransition, AnimationResources.exitTransition)
        }
    }
}
