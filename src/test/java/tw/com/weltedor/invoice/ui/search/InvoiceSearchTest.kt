package tw.com.weltedor.invoice.ui.search

import android.view.View
import androidx.lifecycle.ViewModelProvider
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity
import tw.com.weltedor.invoice.util.DateUtils

/**
 * J9: the invoice tab's search icon opens the search; a keyword finds the stored invoices of a seller, is kept in the
 * search history, and a result opens the invoice.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceSearchTest : AppJobTest() {

    @Test
    fun aKeywordFindsTheSellersInvoices() {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "$term", "2026-11-05 12:00:00 +0800",
            150, "1234", "carrier", member.barcode, "星巴克信義店", "12345678", "restaurant"))
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("CD87654321", "$term", "2026-11-06 12:00:00 +0800",
            45, "4321", "carrier", member.barcode, "全家便利商店", "87654321", "grocery"))
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        // the book syncs the carrier's invoices into the phone's store in the background; its rows show once that is done
        settleUntil { "全家便利商店" in ComposeScreen.texts(main.window.decorView) }

        tap(main.findViewById<View>(R.id.fab_screen_background_image)!!)
        val activity = next<InvoiceSearchActivity>(main)
        val viewModel = ViewModelProvider(activity)[InvoiceSearchViewModel::class.java]
        viewModel.handleAction(SearchAction.QueryChanged("星巴克"))
        settle()
        assertEquals(listOf("星巴克信義店$150"), viewModel.getUiState().results.map { it.sellerAndAmount })
        assertEquals(listOf("星巴克"), viewModel.getUiState().searchHistory.toList())

        viewModel.handleAction(SearchAction.OpenInvoiceDetail(0))
        settle()
        assertEquals(InvoiceBookDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
