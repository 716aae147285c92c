package itemtouch

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when an item's drag handle is touched.
 */
interface ItemTouchListener {
    fun onItemTouched(viewHolder: RecyclerView.ViewHolder)
}
