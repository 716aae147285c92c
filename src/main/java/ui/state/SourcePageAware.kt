package ui.state

/**
 * A manual-entry mode that knows the page it was opened from; the input screen logs that page as
 * the add method.
 */
interface SourcePageAware {
    val sourcePage: String
}
