package sheetaction

/** What the home page asks of the carrier sheet. */
sealed interface SheetAction {
    data object Collapse : SheetAction
    data object Expand : SheetAction
}
