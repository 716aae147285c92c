/*
 * Maps the delete-account screen's DeleteAccount input to Event.DeleteAccount, emitted through the
 * base class; it keeps no state of its own.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount

import tw.com.weltedor.invoice.ui.base.ApiViewModel

class DeleteAccountViewModel : ApiViewModel() {

    fun onAction(action: DeleteAccountEvent) {
        when (action) {
            is DeleteAccountEvent.DeleteAccount -> emitEvent(Event.DeleteAccount)
        }
    }

    sealed class Event : ApiViewModel.ViewEvent() {
        data object DeleteAccount : Event()
    }
}
