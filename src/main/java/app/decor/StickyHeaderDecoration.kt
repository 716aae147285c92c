/*
 * Draws a pinned copy of the current section's header over the top of a RecyclerView and slides it
 * upward when the next section's header row reaches it. Each frame, onDrawOver takes the adapter
 * position of the first attached child and asks the callback for that item's header position,
 * header view and binding. It then measures and lays out the header view, which also records
 * headerHeight. Next it looks for the child that straddles the pinned header's bottom edge. If
 * that child is itself a header row, the pinned header is drawn pushed up against it; otherwise it
 * is drawn at the top.
 */
package app.decor

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.recyclerview.widget.RecyclerView.State

class StickyHeaderDecoration(private val callBack: StickyHeaderCallback) :
    ItemDecoration() {

    private var headerHeight = 0

    /**
     * Runs after the list's children are drawn. The first attached child decides which section
     * header is pinned.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
        super.onDrawOver(c, parent, state)

        val topView = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topView)

        // A child without an adapter position, such as one being removed, leaves the frame without
        // a pinned header.
        if (topChildPosition == NO_POSITION) {
            return
        }

        // Gives the adapter position of the section header that owns the top item. A negative
        // value means the item has no header, so nothing is drawn.
        val isSectionHeader: Int = callBack.getHeaderPosition(topChildPosition)
        val headerView: View = callBack.getHeaderView(parent, topChildPosition)
        if (isSectionHeader < 0) {
            return
        }
        callBack.bindHeader(headerView, isSectionHeader)
        // headerHeight changes only here. When this branch is skipped, the header keeps its
        // previous layout and findHeaderView uses the previous height.
        if (topChildPosition >= isSectionHeader) {
            layoutHeader(parent, headerView)
        }
        // headerView.bottom equals the measured header height because the header is laid out at
        // the origin.
        val childInContact = findHeaderView(parent, headerView.bottom, isSectionHeader)
        if (childInContact != null && callBack.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, headerView, childInContact)
            return
        }
        drawHeader(c, headerView)
    }

    /**
     * Returns the first attached child whose top is at or above `bottom` and whose adjusted bottom
     * lies below it. The scan stops with null at the first child that has no adapter position.
     */
    private fun findHeaderView(parent: RecyclerView, bottom: Int, headerPosition: Int): View? {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)

            if (adapterPosition == NO_POSITION) {
                return null
            }

            // Header rows below the top are measured as if they had the sticky header's height
            val shift =
                if (headerPosition != i && callBack.isHeaderPosition(adapterPosition)) headerHeight - child.height else 0

            // Only children starting below the list's top edge get the shift. For example, with
            // headerHeight 40 and a header row 60 tall spanning top 30 to bottom 90, the adjusted
            // bottom is 70. When `bottom` is 40, 70 > 40 and 30 <= 40, so that row is returned.
            val childBottom = if (child.top > 0) child.bottom + shift else child.bottom

            if (childBottom > bottom && child.top <= bottom) {
                return child
            }
        }
        return null
    }

    /**
     * Places the header's bottom on the pushing row's top. For example, with a row top of 25 and a
     * header height of 40, the header is drawn at -15 and only its lower 25 px are visible.
     */
    private fun drawPushedHeader(c: Canvas, headerView: View, pushingHeader: View) {
        c.save()
        c.translate(0.0f, (pushingHeader.top - headerView.height).toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun drawHeader(c: Canvas, headerView: View) {
        c.save()
        c.translate(0.0f, 0.0f)
        headerView.draw(c)
        c.restore()
    }

    /**
     * The width is exact to the parent minus its horizontal padding, limited by the header's
     * layout params. The height is unconstrained. The header is placed at (0, 0) because the
     * drawing methods position it with canvas translation.
     */
    private fun layoutHeader(parent: ViewGroup, headerView: View) {

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth: Int = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingStart + parent.paddingEnd, headerView.layoutParams.width
        )
        val childHeight: Int = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height
        )

        headerView.measure(childWidth, childHeight)

        headerHeight = headerView.measuredHeight
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }

    /**
     * Maps item positions to their section header (negative for none), supplies and binds the
     * header view, and tells which adapter positions are header rows.
     */
    interface StickyHeaderCallback {
        fun getHeaderPosition(itemPosition: Int): Int
        fun getHeaderView(parent: RecyclerView, position: Int): View
        fun bindHeader(view: View, headerPosition: Int)
        fun isHeaderPosition(itemPosition: Int): Boolean
    }
}
