/*
 * Shows a message dialog about the carrier password that cannot be dismissed by cancelling, with
 * its visibility driven by the caller's openDialog state. Confirming logs an analytics event and
 * then opens the login container on its carrier-password update page.
 */
package tw.com.weltedor.invoice.util

import analytics.Analytics
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.dialog.showDialogWithStrings
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity

object CarrierPasswordDialog {
    @Composable
    fun showCarrierPasswordDialog(context: Context, openDialog: MutableState<Boolean>) {
        showDialogWithStrings(
            openDialog,
            confirmTextRes = ResourceIds2.carrier_password_dialog_confirm,
            messageRes = ResourceIds2.carrier_password_dialog_text,
            cancelTextRes = ResourceIds2.carrier_password_dialog_cancel,
            onConfirm = { onUpdateClicked(context) },
            cancelable = false)
    }

    /**
     * Runs only from the dialog's confirm action, and the event is logged before the activity
     * starts.
     */
    private fun onUpdateClicked(context: Context) {
        // Add analytics event
        Analytics.logEvent("update_check_code")

        // Open LoginContainerActivity to update the carrier password
        LoginContainerActivity.startWithPage(context, "UPDATE_CARRIER_PASSWORD")
    }
}
