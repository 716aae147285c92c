/*
 * Runs two journeys through the app under Robolectric, both starting from one carrier invoice that
 * the backend issues to a signed-in member for the current term. The first goes from the carrier
 * tab's list to that card's invoice book. The other two go from the home tab's 餐飲 row to the
 * category detail and its month picker. Each journey picks a bottom navigation item, settles the
 * main looper and taps a Compose text through ComposeScreen. It then takes the started activity
 * with next and lays out its Compose hosts before reading their texts.
 */
package tw.com.weltedor.invoice.ui.book

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailActivity
import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailViewModel
import tw.com.weltedor.invoice.util.DateUtils

/** J12: the invoices of one carrier card (from the carrier tab's list) and of one category (the home tab's row). */
@RunWith(RobolectricTestRunner::class)
class CarrierAndCategoryBookJobTest : AppJobTest() {

    /**
     * The invoice's date uses LocalDate.now() and its term uses offset 0, so both follow the clock
     * on which the test runs.
     */
    private fun memberWithInvoices(): InvoiceBackend.Member {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "$term", "${LocalDate.now()} 12:00:00 +0800",
            120, "1234", "carrier", member.barcode, "測試商店", "12345678", "restaurant"))
        return member
    }

    /**
     * Depth-first search for a tab bar. It returns the view itself when it is a TabLayout,
     * otherwise the first one found among its children in order, or null when there is none.
     */
    private fun tabs(view: View): TabLayout? = view as? TabLayout
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tabs(g.getChildAt(it)) } }

    @Test
    fun aCarrierCardShowsItsInvoices() {
        memberWithInvoices()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()
        // The !! fails the test at once when no tab bar or no second tab exists. This happens
        // before any later tap is tried.
        tabs(main.window.decorView)!!.getTabAt(1)!!.select() // the carriers tab
        settle()
        // ComposeScreen.click finds the text, then climbs to its nearest clickable ancestor. It
        // errors when the text or a clickable ancestor is missing, or when that ancestor is
        // disabled.
        ComposeScreen.click(main.window.decorView, "手機條碼")
        settle()

        // The new activity's Compose hosts must be measured and laid out before their texts can be
        // read, since no frame draws here.
        val book = next<CarrierInvoiceBookActivity>(main).also { ComposeScreen.settle(it) }
        val shown = ComposeScreen.texts(book.window.decorView)
        // The number reads with a dash after its two-letter prefix: AB12345678 shows as
        // AB-12345678.
        assertTrue(shown.toString(), shown.containsAll(listOf("手機條碼", "測試商店", "AB-12345678")))
    }

    @Test
    fun aCategoryShowsItsInvoices() {
        memberWithInvoices()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_home
        // the month's rows come once the sync has stored the invoices (on other threads)
        settleUntil { main.getString(R.string.categoryEat) in ComposeScreen.texts(main.window.decorView) }
        ComposeScreen.click(main.window.decorView, main.getString(R.string.categoryEat)) // the month's 餐飲 row
        settle()

        // The category screen is reached only through the tap on the home row, so finding it here
        // also proves that the row is clickable.
        val category = next<InvoiceCategoryDetailActivity>(main).also { ComposeScreen.settle(it) }
        val shown = ComposeScreen.texts(category.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("測試商店")))
    }

    @Test
    fun aCategorysMonthPickerStaysOpen() {
        memberWithInvoices()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_home
        settleUntil { main.getString(R.string.categoryEat) in ComposeScreen.texts(main.window.decorView) }
        ComposeScreen.click(main.window.decorView, main.getString(R.string.categoryEat))
        settle()
        val category = next<InvoiceCategoryDetailActivity>(main).also { ComposeScreen.settle(it) }

        // the month between the arrows opens the picker, which stays up (its sheet and scrim) for a month to be chosen
        val today = LocalDate.now()
        // The label between the arrows is built from today's date with spaces around 年 and 月. For
        // month 3 it reads "<year> 年 3 月".
        ComposeScreen.click(category.window.decorView, "${today.year} 年 ${today.monthValue} 月")
        settle()
        // The picker shows the month numbers "1" to "12" as texts once it has been laid out.
        assertTrue(ComposeScreen.texts(category.window.decorView).containsAll((1..12).map { "$it" }))
        // The view model's flag confirms that the picker is still open after the looper has
        // settled, not just drawn for one round.
        assertTrue(ViewModelProvider(category)[InvoiceCategoryDetailViewModel::class.java].uiState.value.showMonthPicker)
    }
}
