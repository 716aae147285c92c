package app.node

import app.geometry.MatrixBits

/**
 * One item of a laid-out tree as app.invoice.rule reads it: its configuration, its top-left
 * position, its place order among its siblings, its parent and children.
 */
class MyItemsAction(
    private val config: AttributeConfig,
    private val bounds: Bounds,
    private val layoutInfo: LayoutInfo,
    private val parent: MyItemsAction? = null,
) {
    private val children = mutableListOf<MyItemsAction>()

    init {
        parent?.children?.add(this)
    }

    fun config(): AttributeConfig = config
    fun bounds(): Bounds = bounds
    fun layoutInfo(): LayoutInfo = layoutInfo
    fun parent(): MyItemsAction? = parent
    fun children(): List<MyItemsAction> = children

    class Bounds(private val topLeft: MatrixBits) {
        /** The top-left corner, packed as in [MatrixBits]. */
        fun position(): Long = topLeft.bits
    }

    class LayoutInfo(private val orderIndex: Int) {
        fun orderIndex(): Int = orderIndex
    }
}
