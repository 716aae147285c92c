/*
 * Loads one announcement from the repository when the view model is created and exposes its
 * message as a read-only StateFlow. The flow stays null unless the fetched warning's start and end
 * dates enclose the current time.
 */
package app.invoice2

import androidx.lifecycle.viewModelScope
import app.invoice.repository.FirestoreRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class AnnouncementViewModel(
    val repository: FirestoreRepository
) : ApiViewModel() {
    private val warningState = MutableStateFlow<String?>(null)
    /**
     * The read-only view keeps collectors from writing to the state.
     */
    private val warningFlow = warningState.asStateFlow()

    init {
        loadWarning()
    }

    private fun loadWarning() {
        viewModelScope.launch {
            // A null fetch result ends the coroutine and leaves the flow at null.
            val warning = repository.fetchFromFirestore() ?: return@launch
            val now = System.currentTimeMillis()

            // Both bounds are inclusive and are checked once at load, so a message stays in the
            // flow after its end date passes.
            if (
                now >= warning.startDate.time &&
                now <= warning.endDate.time
            ) {
                warningState.update { warning.message }
            }
        }
    }

    fun getWarningFlow(): StateFlow<String?> {
        return warningFlow
    }
}
