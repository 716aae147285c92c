/*
 * Gives a ViewPager2 one InvoiceBookDetailFragment per invoice number. Each page also gets the
 * status at the same index, plus the fromPage and enableSelection values shared by all pages. Page
 * ids come from each number's hashCode, so equal numbers share one id.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.member.InvoiceResponse

class InvoicePagerAdapter(
    activity: FragmentActivity,
    val invoiceNoList: List<String>,
    private val invoiceStatusList: List<InvoiceResponse.WinningStatus>,
    private val fromPage: String,
    private val enableSelection: Boolean,
) : FragmentStateAdapter(activity) {

    // Stable ids of the pages, checked by containsItem
    private val invoiceIds = invoiceNoList.map { it.hashCode().toLong() }

    override fun getItemCount(): Int = invoiceNoList.size

    /**
     * This must derive ids the same way as invoiceIds, or containsItem would reject ids this
     * method returns.
     */
    override fun getItemId(position: Int): Long = invoiceNoList[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = invoiceIds.contains(itemId)

    override fun createFragment(position: Int): Fragment {
        // getOrNull passes a null status when invoiceStatusList is shorter than invoiceNoList.
        return InvoiceBookDetailFragment.newInstance(
            invoiceNoList.getOrNull(position),
            invoiceStatusList.getOrNull(position),
            fromPage,
            enableSelection,
        )
    }
}
