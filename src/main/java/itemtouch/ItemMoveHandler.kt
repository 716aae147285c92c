package itemtouch

/**
 * What SwipeDragCallback tells the list it drives: an item moved, an item was swiped away, and a
 * drag ended (the list then relabels its items).
 */
interface ItemMoveHandler {
    fun onItemMove(fromPosition: Int, toPosition: Int)

    fun onItemDismiss(position: Int)

    fun rebuildLabels()
}
