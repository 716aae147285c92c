/*
 * Turns view-model events from a flow into UI effects. A success event runs onSuccess and then
 * shows a check-style snackbar built from a string resource. An error event shows a warn-style
 * snackbar with its raw text. A loading event passes its flag to onLoading. Invoking the class
 * builds one handler and suspends while the flow is collected, until the flow completes or the
 * calling coroutine is cancelled.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import android.content.Context
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class CollectUiEvents(
    private val flow: Flow<ApiViewModel.ViewEvent>,
    private val onSuccess: () -> Unit,
    private val context: Context,
    private val onLoading: (Boolean) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val handler = UiEventHandler(scope, onSuccess, context, onLoading)
        flow.collect(handler)
    }

    class UiEventHandler(
        private val scope: CoroutineScope,
        private val onSuccess: () -> Unit,
        private val context: Context,
        private val onLoading: (Boolean) -> Unit
    ) : FlowCollector<ApiViewModel.ViewEvent> {
        override suspend fun emit(value: ApiViewModel.ViewEvent) {
            when (value) {
                is ItemDetailViewModel.UiEvent.ShowSuccessMessage -> {
                    onSuccess()
                    showSnackbar(
                        scope,
                        message = context.getString(value.message),
                        type = SnackbarType.Check
                    )
                }

                is ItemDetailViewModel.UiEvent.ShowErrorMessage -> {
                    showSnackbar(
                        scope,
                        message = value.message,
                        type = SnackbarType.Warn
                    )
                }

                is ItemDetailViewModel.UiEvent.ShowLoading -> onLoading(value.showLoading)
                else -> {}
            }
        }
    }
}
