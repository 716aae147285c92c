/*
 * Starts a drag of the touched row through the held ItemTouchHelper whenever the adapter reports a
 * touch.
 */
package tw.com.weltedor.invoice.ui.sortvipcard

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import itemtouch.ItemTouchListener

class ItemTouchStarter(
    private val touchHelper: ItemTouchHelper
) : ItemTouchListener {
    override fun onItemTouched(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }
}
