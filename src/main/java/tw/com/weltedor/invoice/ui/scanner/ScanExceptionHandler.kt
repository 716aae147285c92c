/*
 * Reports an uncaught coroutine exception by launching showMessageThenReset in viewModelScope,
 * because handleException is not a suspend function.
 */
package tw.com.weltedor.invoice.ui.scanner

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class ScanExceptionHandler(
    private val viewModel: InvoiceScanViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // An exception without a message is ignored, so no message is shown and the scan state is
        // not reset.
        exception.message?.let {
            viewModel.viewModelScope.launch {
                viewModel.showMessageThenReset(
                    message = "handleScanResultError: $it"
                )
            }
        }
    }
}
