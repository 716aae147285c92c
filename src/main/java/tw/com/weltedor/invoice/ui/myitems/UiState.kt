package tw.com.weltedor.invoice.ui.myitems

import app.ui.empty.EmptyType

/**
 * What a my-items list shows: the skeleton, the list, or an empty/error state.
 */
sealed class UiState {
    data object Loading : UiState()
    data object Content : UiState()
    data class EmptyView(val emptyType: EmptyType) : UiState()
}
