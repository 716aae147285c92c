/*
 * Checks two paging rules of the invoice book without any screen. First,
 * InvoiceHelper.buildTermList turns the terms of the stored invoices into the term codes the book
 * offers. The codes are compared with DateUtils.getRocYearMonthCode at offsets counted back from
 * the current term. Second, invoices stored through ScannerLogRepository are read back per term
 * with each InvoiceFilter. The filter is first converted by toScanFilter.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.test.core.app.ApplicationProvider
import app.invoice.api.ScannerLogRepository
import app.invoice.entity.Invoice
import app.invoice2.toScanFilter
import filter.InvoiceFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceHelper

/** The rules the invoice book pages by: the terms it offers, and which invoices of a term each filter shows. */
@RunWith(RobolectricTestRunner::class)
class BookTermsAndFilterTest : AppJobTest() {

    @Test
    fun theBookOffersSevenTermsBackFromTheCurrentOneOrBackToTheOldestInvoice() {
        val current = DateUtils.getRocYearMonthCode(0)
        val sevenBack = (0 until 7).map { DateUtils.getRocYearMonthCode(it) }
        // With only the current term stored, the list still holds seven codes: offsets 0 to 6,
        // newest first.
        assertEquals(sevenBack, InvoiceHelper.buildTermList(listOf(current)))
        // An invoice of ten terms ago keeps every term down to its own; the year boundary steps from 01-02 to 11-12.
        val tenBack = DateUtils.getRocYearMonthCode(10)
        // An invoice older than the seven-term floor stretches the list to reach it: offset 10
        // gives eleven codes, 0 to 10.
        assertEquals((0..10).map { DateUtils.getRocYearMonthCode(it) }, InvoiceHelper.buildTermList(listOf(current, tenBack)))
    }

    @Test
    fun eachFilterShowsItsInvoicesOfTheTermOnly() {
        val term = DateUtils.getRocYearMonthCode(0)
        // Only the number, term, invoice type and category vary. The date and the price are fixed,
        // and the seller name repeats the number.
        fun invoice(no: String, term: Int, type: Int, category: Int) = Invoice(
            invoNo = no, syncStatus = 0, invoTerm = term, invoDate = 1151201, invoSellerName = no,
            winningAmount = 0, invoPrice = 10, invoQr = "", invoType = type, cateId = category,
        )
        // Stores and reads go through the same database instance of the application context, so a
        // stored invoice is visible to currInvInfoAll.
        val repository = ScannerLogRepository(InvoiceDatabase.getInstance(ApplicationProvider.getApplicationContext()).getProductDataPlanDao())
        runBlocking {
            repository.invoiceInfoAfterOCR(invoice("AA00000001", term, 1, 1))    // carrier, restaurant
            repository.invoiceInfoAfterOCR(invoice("AA00000002", term, 0, 4))    // scanned, grocery
            repository.invoiceInfoAfterOCR(invoice("AA00000003", term, 2, 1))    // manual, restaurant
            // This carrier restaurant invoice is in the previous term, so every filter must leave
            // it out. That is why FILTER_ALL expects three numbers, not four.
            repository.invoiceInfoAfterOCR(invoice("AA00000004", DateUtils.getRocYearMonthCode(1), 1, 1)) // last term
        }
        // The numbers are sorted, so the expectations don't depend on the order the repository
        // returns rows in.
        fun shown(filter: InvoiceFilter) = runBlocking {
            repository.currInvInfoAll(term, filter.toScanFilter()) as List<*>
        }.map { (it as Invoice).invoNo }.sorted()

        assertEquals(listOf("AA00000001", "AA00000002", "AA00000003"), shown(InvoiceFilter.FILTER_ALL))
        assertEquals(listOf("AA00000001"), shown(InvoiceFilter.FILTER_CARRIER))
        assertEquals(listOf("AA00000002"), shown(InvoiceFilter.FILTER_SCAN))
        // Food keeps category 1 of this term only: 001 (carrier) and 003 (manual), whatever their
        // type.
        assertEquals(listOf("AA00000001", "AA00000003"), shown(InvoiceFilter.FILTER_FOOD))
        assertEquals(emptyList<String>(), shown(InvoiceFilter.FILTER_HOME))
    }
}
