package app.prize.state

/** What the prize-result (sharing) dialog sends to SharingActivityViewModel.onAction. */
sealed class SharingAction {
    /** The dialog is in front (page view). */
    data object OnEnter : SharingAction()

    /** Load the prize result of [term]. */
    data class OnLoadPrize(val term: Int) : SharingAction()

    /** The dialog left the screen: clear its state. */
    data object OnReset : SharingAction()

    /** The rolling amount finished: show the summary and play the result. */
    data object OnSubmit : SharingAction()

    /** "How to claim" was tapped. */
    data object OnClaimPrize : SharingAction()

    /** "Share" was tapped. */
    data object OnShare : SharingAction()
}
