package tw.com.weltedor.invoice.ui.web

import app.ui.empty.EmptyType

/** What MofWebLoginActivity asks of MofLoginViewModel. */
sealed class MofLoginUiAction {
    data class Reload(val js: String?) : MofLoginUiAction()
    data object ReloadDone : MofLoginUiAction()
    /** The page could not load: show emptyType instead. */
    data class ShowEmpty(val emptyType: EmptyType) : MofLoginUiAction()
    /** The page is loading again: hide the empty state. */
    data object HideEmpty : MofLoginUiAction()
}
