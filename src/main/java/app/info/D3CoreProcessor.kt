package app.info

/**
 * Collects the collection facts app.invoice.rule works out for one item: the range (rows and
 * columns) of a group, or the match (place) of an item in its group.
 */
class D3CoreProcessor {
    var rangeResult: RangeResult? = null
        private set
    var matchResult: MatchResult? = null
        private set

    fun setRangeResult(result: RangeResult) {
        rangeResult = result
    }

    fun setMatchResult(result: MatchResult) {
        matchResult = result
    }

    data class RangeResult(val rowCount: Int, val columnCount: Int, val hierarchical: Boolean, val selectionMode: Int) {
        companion object {
            @JvmStatic
            fun of(rowCount: Int, columnCount: Int, hierarchical: Boolean, selectionMode: Int): RangeResult =
                RangeResult(rowCount, columnCount, hierarchical, selectionMode)
        }
    }

    data class MatchResult(
        val rowIndex: Int,
        val rowSpan: Int,
        val columnIndex: Int,
        val columnSpan: Int,
        val heading: Boolean,
        val selected: Boolean,
    ) {
        companion object {
            @JvmStatic
            fun of(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, heading: Boolean, selected: Boolean): MatchResult =
                MatchResult(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected)
        }
    }
}
