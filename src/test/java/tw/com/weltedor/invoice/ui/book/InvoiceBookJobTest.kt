package tw.com.weltedor.invoice.ui.book

import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.util.DateUtils

/** J5: a member whose carrier received invoices opens the invoice tab and sees the term's invoices with their prize. */
@RunWith(RobolectricTestRunner::class)
class InvoiceBookJobTest : AppJobTest() {

    @Test
    fun theInvoiceTabShowsTheTermsInvoicesWithTheirPrize() {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "$term", "2026-11-05 12:00:00 +0800",
            120, "1234", "carrier", member.barcode, "測試商店", "12345678", "restaurant"))
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("CD87654321", "$term", "2026-11-06 12:00:00 +0800",
            80, "4321", "carrier", member.barcode, "早餐店", "87654321", "restaurant"))
        backend.drawPrizes(term, listOf("first_number" to "11111321"))
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        settle()

        val shown = ComposeScreen.texts(main.window.decorView)
        // Both rows; the one whose last three digits match the first prize number reads 六獎 (NT$200), the other no prize.
        assertTrue(shown.toString(), shown.containsAll(listOf("測試商店", "AB-12345678", "早餐店", "CD-87654321", "六獎")))
        assertFalse(shown.toString(), "中獎" in shown)
    }
}
