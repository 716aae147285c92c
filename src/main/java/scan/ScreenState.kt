package scan

import app.ui.empty.EmptyType

/**
 * The winning-numbers screen: one chip a term (newest first), the selected term's prizes, its claim
 * period (start, end) and the empty view shown instead when nothing could be loaded.
 */
data class ScreenState(
    val selectableNumbers: List<SelectableNumber> = emptyList(),
    val prizeItems: List<PrizeItem> = emptyList(),
    val period: Pair<String, String> = Pair("", ""),
    val emptyType: EmptyType? = null,
)
