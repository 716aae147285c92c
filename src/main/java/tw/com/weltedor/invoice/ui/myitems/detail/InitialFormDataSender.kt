/*
 * Sends the stored form data to the action handler as one InitialFromData action each time it is
 * invoked.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import kotlinx.coroutines.CoroutineScope

class InitialFormDataSender(
    private val onAction: (BaseFormAction) -> Unit,
    private val formData: TicketDetailUiModel.ItemFormModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        onAction(BaseFormAction.InitialFromData(formData))
    }
}
