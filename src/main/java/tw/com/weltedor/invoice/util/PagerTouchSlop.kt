package tw.com.weltedor.invoice.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Sets how far (in dp) a finger must move before the pager starts a page swipe, so the pages'
 * own horizontal gestures win small moves. ViewPager2 keeps the slop in its inner RecyclerView.
 */
fun setPagerTouchSlop(pager: ViewPager2, dp: Int) {
    val recyclerView = pager.getChildAt(0) as? RecyclerView ?: return
    val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    field.isAccessible = true
    field.setInt(recyclerView, (dp * pager.resources.displayMetrics.density).toInt())
}
