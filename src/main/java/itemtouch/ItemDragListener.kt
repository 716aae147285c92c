package itemtouch

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging an item.
 */
interface ItemDragListener {
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
