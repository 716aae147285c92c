package app.state

import app.ui.empty.EmptyType

/**
 * The MOF web login page: a script waiting to be run on reload, and the empty state shown in
 * place of the page when it cannot load.
 */
data class MofLoginState(
    val isReload: Boolean = false,
    val js: String? = null,
    val showEmpty: Boolean = false,
    val emptyType: EmptyType? = null
)
