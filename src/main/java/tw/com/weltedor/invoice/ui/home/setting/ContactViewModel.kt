/*
 * Sends a member's feedback through the repository and signals success to the screen with a
 * one-off event.
 */
package tw.com.weltedor.invoice.ui.home.setting

import app.invoice.repository.InvoiceRepository2
import app.preferences.AppPreferences
import invoice.ui.ContactSubject
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/** Sends a contact-us message about one subject for the logged-in member. */
class ContactViewModel(private val memberRepository: InvoiceRepository2) : ApiViewModel() {

    fun send(subject: ContactSubject, message: String) {
        // Sent is emitted only from the success action, so a failed call leaves the screen open.
        sendApiWithLoading(
            apiAction = { memberRepository.submitFeedback(AppPreferences.memberId, message, subject.value) },
            successAction = { emitEvent(Event.Sent) }
        )
    }

    sealed class Event : ViewEvent() {
        data object Sent : Event()
    }
}
