package tw.com.weltedor.invoice.ui.widgettutorial

/** What the widget tutorial screen tells its view model. */
sealed interface UiAction {
    data object Close : UiAction

    data object Back : UiAction

    /** The video reached [step]: 1 prepared, 2 playing, 3 finished. */
    data class PlaybackStep(val step: Int) : UiAction

    data object Dismiss : UiAction
}
