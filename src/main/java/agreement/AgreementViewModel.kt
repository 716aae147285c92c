package agreement

import app.prize.state.SharingDialogState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Whether the invoice book shows a term's prize result (the sharing dialog), and for which term.
 */
class AgreementViewModel {
    private val state = MutableStateFlow(SharingDialogState())
    val countFlow: StateFlow<SharingDialogState> = state.asStateFlow()

    /** Shows the prize result of [term]; [showEPrizeHint] adds the cloud-invoice prize hint. */
    fun showAgreement(term: Int, showEPrizeHint: Boolean) {
        state.value = SharingDialogState(term = term, showEPrizeHint = showEPrizeHint, isShow = true)
    }

    /** Shows the prize result of [term] without the cloud-invoice prize hint. */
    fun updateAgreement(term: Int, @Suppress("UNUSED_PARAMETER") periodNotified: Unit) {
        showAgreement(term, showEPrizeHint = false)
    }

    fun dismiss() {
        state.update { it.copy(isShow = false) }
    }
}
