/*
 * Turns view-model events into navigation. Each event emitted into this collector is routed to
 * handleEvent, which opens the policy detail screen in confirm mode through the supplied result
 * launcher. It passes the current value of the shared checkbox state, and the launcher's result
 * can later write that state back.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class PolicyEventCollector(
    private val context: Context,
    private val syncInvoice: Boolean,
    private val launcher: ActivityResultLauncher<Intent>,
    private val checked: MutableState<Boolean>
) : FlowCollector<ApiViewModel.ViewEvent> {
    override suspend fun emit(event: ApiViewModel.ViewEvent) {
        handleEvent(event)
    }

    private fun handleEvent(event: ApiViewModel.ViewEvent) {
        // Only the open-detail event does anything; any other ViewEvent falls through with no
        // effect.
        when (event) {
            is PrivatePolicyCheckboxViewModel.PolicyEvent.OpenPolicyDetailPage -> {
                PrivatePolicyAndTermsDetailActivity.launchForResult(
                    context = context,
                    syncInvoice = syncInvoice,
                    checkedStatus = isPolicyChecked(checked),
                    launch = launcher,
                    type = PrivatePolicyAndTermsDetailActivity.ScreenType.CONFIRM
                )
            }
        }
    }
}
