/*
 * Writes layout results into a D3CoreProcessor from markers in an item's config. applyGroupRule
 * gives a group a range, copied from its FRAME or built from its ITEM children under BUNDLE;
 * applyMatchRule places an ITEM child of a BUNDLE parent by its order among ITEM siblings. Both
 * pick orientation with isNarrowSpread on that sibling set, so range and placement agree.
 */
package app.invoice.rule

import app.geometry.MatrixBits
import app.info.D3CoreProcessor
import app.info.D3CoreProcessor.MatchResult
import app.info.D3CoreProcessor.RangeResult
import app.node.Attribute
import app.node.CarrierAdapter
import app.node.GroupSelector
import app.node.MyItemsAction
import kotlin.math.abs

// ----------------------
// Utils
// ----------------------

// True when the summed horizontal gaps between neighbouring items exceed the vertical ones.
private fun isNarrowSpread(items: List<MyItemsAction>): Boolean {
    // With fewer than two items there are no gaps; returning true turns a single item into a
    // 1-by-1 range.
    if (items.size < 2) return true
    val diffs = items.zipWithNext { a, b ->
        val first = a.bounds().position()
        val second = b.bounds().position()
        // Position packs x as float bits in the high word and y in the low word; each gap is an
        // absolute difference, so direction does not matter.
        val dx = abs(Float.fromBits((first shr 32).toInt()) - Float.fromBits((second shr 32).toInt()))
        val dy = abs(Float.fromBits((first and 0xffffffffL).toInt()) - Float.fromBits((second and 0xffffffffL).toInt()))
        // x in the high 32 bits, y in the low 32 bits
        MatrixBits((dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xffffffffL))
    }
    val sum = diffs.reduce { acc, it -> acc.plus(it) }
    val x = Float.fromBits((sum.bits shr 32).toInt())
    val y = Float.fromBits((sum.bits and 0xffffffffL).toInt())
    // The compare is strict, so equal totals count as vertical; items at (0,0), (10,1) and (20,2)
    // give x 20 and y 2, so true.
    return y < x
}

/**
 * True when the item carries either marker that applyGroupRule reacts to.
 */
fun hasBoundaryMarker(r: MyItemsAction): Boolean {
    return GroupSelector.find(r.config(), Attribute.FRAME) != null ||
            GroupSelector.find(r.config(), Attribute.BUNDLE) != null
}

private fun isNegativeRange(b: CarrierAdapter): Boolean {
    return b.rowCount() < 0 || b.columnCount() < 0
}

// ----------------------
// 規則 1：GROUP 本體
// ----------------------
fun applyGroupRule(r: MyItemsAction, s: D3CoreProcessor) {

    val frameBoundary = GroupSelector.find(r.config(), Attribute.FRAME)
    if (frameBoundary != null) {
        // A frame wins: its counts are copied and the bundle path is skipped.
        s.setRangeResult(toRangeResult(frameBoundary))
        return
    }

    val related = mutableListOf<MyItemsAction>()
    if (GroupSelector.find(r.config(), Attribute.BUNDLE) != null) {
        r.children().forEach { child ->
            if (child.config().contains(Attribute.ITEM)) {
                related += child
            }
        }
    }

    if (related.isNotEmpty()) {
        val narrow = isNarrowSpread(related)
        // The first argument is rows and the second columns, as in toRangeResult; three
        // horizontally spread items give 1 by 3, otherwise 3 by 1.
        val result = RangeResult.of(
            if (narrow) 1 else related.size,
            if (narrow) related.size else 1,
            false,
            0
        )
        s.setRangeResult(result)
    }
}

// ----------------------
// 規則 2：ITEM 附屬於 GROUP
// ----------------------
fun applyMatchRule(r: MyItemsAction, s: D3CoreProcessor) {

    val itemMarker = GroupSelector.find(r.config(), Attribute.UNIT)
    val parent = r.parent() ?: return

    if (GroupSelector.find(parent.config(), Attribute.BUNDLE) != null) {
        val frameBoundary = GroupSelector.find(parent.config(), Attribute.FRAME)
        // A frame with a negative row or column count blocks any match result for its items.
        if (frameBoundary != null && isNegativeRange(frameBoundary)) {
            return
        }

        if (!r.config().contains(Attribute.ITEM)) {
            return
        }

        val relatedGroupList = mutableListOf<MyItemsAction>()
        parent.children().forEach { child ->
            if (child.config().contains(Attribute.ITEM)) {
                relatedGroupList += child
            }
        }
        // position of this item among its selectable siblings
        var order = 0
        // Counts siblings with a smaller orderIndex; with siblings at 2, 5 and 7 and this item at
        // 5, order is 1, and equal indexes share a position.
        for (itemBox in relatedGroupList) {
            if (itemBox.layoutInfo().orderIndex() < r.layoutInfo().orderIndex()) {
                order++
            }
        }

        if (relatedGroupList.isNotEmpty()) {
            val narrow = isNarrowSpread(relatedGroupList)
            // In a one-row layout the order goes in the third argument, otherwise in the first;
            // ITEM is known present here, so the last argument is its stored value.
            val result = MatchResult.of(
                if (narrow) 0 else order,
                1,
                if (narrow) order else 0,
                1,
                false,
                r.config().getOrElse(Attribute.ITEM) { false }
            )
            // When of returns null, nothing is set.
            if (result != null) {
                s.setMatchResult(result)
            }
        }
    }
}

/**
 * Counts pass through unchanged, so a negative count reaches the processor from here.
 */
private fun toRangeResult(b: CarrierAdapter): RangeResult {
    return RangeResult.of(b.rowCount(), b.columnCount(), false, 0)
}
