/*
 * Holds the sharing dialog's visibility, an optional term and a hint flag.
 */
package app.prize.state

data class SharingDialogState(
    val term: Int? = null,
    val showEPrizeHint: Boolean = false,
    val isShow: Boolean = false,
)
