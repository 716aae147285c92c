/*
 * Supplies a ViewPager2 with two VipCardDetailFragment pages, passing each position as the page
 * index that picks its layout.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class VipCardPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): VipCardDetailFragment {
        return VipCardDetailFragment.newInstance(position)
    }
}
