/*
 * Translates ItemTouchHelper gestures into calls on an ItemMoveHandler: vertical drags reorder
 * through onItemMove, horizontal swipes remove through onItemDismiss, and rebuildLabels runs when
 * each gesture ends. The two booleans only switch long-press dragging and swiping on or off; the
 * movement flags are the same for every row.
 */
package itemtouch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 使用方式：
 *   val callback = ItemTouchHelper(SwipeDragCallback(moveHandler, swipeEnabled = true, longPressDragEnabled = true))
 *   callback.attachToRecyclerView(recyclerView)
 */
class SwipeDragCallback(
    private val moveHandler: ItemMoveHandler,
    private val swipeEnabled: Boolean,
    private val longPressDragEnabled: Boolean
) : ItemTouchHelper.Callback() {

    /**
     * 設定可以拖曳的方向。
     * 這裡允許上下移動和左右滑動，藉此支援重新排序與 swipe 動作。
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * 當兩個項目交換位置時觸發。
     * 通知使用者代碼交換資料。
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.absoluteAdapterPosition
        val to = target.absoluteAdapterPosition
        moveHandler.onItemMove(from, to)
        // Called once per step, so dragging from 2 to 4 gives onItemMove(2, 3) then (3, 4);
        // returning true tells the helper the move was applied.
        return true
    }

    /**
     * 滑動完成後觸發，用於如從資料集中移除項目。
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.absoluteAdapterPosition
        moveHandler.onItemDismiss(position)
    }

    override fun isLongPressDragEnabled(): Boolean = longPressDragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs after every drag or swipe ends, so labels are rebuilt once rather than per step.
        moveHandler.rebuildLabels()
        super.clearView(recyclerView, viewHolder)
    }
}
