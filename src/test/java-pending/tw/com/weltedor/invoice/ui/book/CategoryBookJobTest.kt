package tw.com.weltedor.invoice.ui.book

import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailActivity
import tw.com.weltedor.invoice.util.DateUtils

/**
 * J12 (parked): the invoices of one category, from the home tab's category row. Passes alone; in the whole suite the
 * home tab showed this month as having no invoices (state left by an earlier test class, not found yet).
 */
@RunWith(RobolectricTestRunner::class)
class CategoryBookJobTest : AppJobTest() {

    @Before
    fun restartCompose() = ComposeScreen.restartDispatcher()

    private fun memberWithInvoices(): InvoiceBackend.Member {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "$term", "${LocalDate.now()} 12:00:00 +0800",
            120, "1234", "carrier", member.barcode, "測試商店", "12345678", "restaurant"))
        return member
    }

    @Test
    fun aCategoryShowsItsInvoices() {
        memberWithInvoices()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_home
        settle()
        ComposeScreen.click(main.window.decorView, main.getString(R.string.categoryEat)) // the month's 餐飲 row
        settle()

        val category = next<InvoiceCategoryDetailActivity>(main).also { ComposeScreen.settle(it) }
        val shown = ComposeScreen.texts(category.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("測試商店")))
    }
}
