/*
 * Checks what scanning an invoice's QR codes does to the stored invoices, on an
 * InvoiceScanViewModel built over the app's own invoice repository and a PrizeRepository. Scanned
 * texts go in as one ScanAction.Barcodes action. The tests then read the result from the
 * repository and from the invoices the test backend received for the member. The second test also
 * answers the term-choice dialog the view model opens.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.api.MemberApi
import app.invoice.api.InvoiceRemoteRepository
import app.invoice.entity.Invoice
import app.invoice.repository.PrizeRepository
import app.invoice3.InvoiceCache
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.base.HiltApplication
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.GsonProvider
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.RetrofitProvider
import tw.com.weltedor.invoice.util.SoundPlayer
import tw.com.weltedor.invoice.util.qr
import tw.com.weltedor.invoice.util.VibrationHelper

/** What a scanned invoice's QR codes do to the stored invoices: a stored one, and a date two terms may claim. */
@RunWith(RobolectricTestRunner::class)
class ScanRulesTest : AppJobTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so the cast runs on each access; it fails unless the application is a
     * HiltApplication.
     */
    private val repository get() = (app as HiltApplication).invoiceRepo
    private val term = DateUtils.getRocYearMonthCode(1)

    private fun scanner(): InvoiceScanViewModel {
        val remote = InvoiceRemoteRepository(RetrofitProvider.invoiceRetrofit().create(ApiClient::class.java),
            RetrofitProvider.mdataRetrofit().create(MemberApi::class.java), GsonProvider(), app)
        return InvoiceScanViewModel(PrizeRepository(InvoiceDatabase.getInstance(app).getEventDao(), remote), repository,
            InvoiceHelper(), InvoiceCache(), VibrationHelper(app), SoundPlayer(app))
    }

    /** The left code's text for an invoice of [rocDate] (yyyMMdd), carrying one item. */
    private fun left(number: String, rocDate: String) = number + rocDate + "1234" + "0000005F" + "00000064" + "00000000" +
        "24681357" + "Q".repeat(24) + ":**********:1:1:1:Tea:1:100"

    /**
     * Maps every text through qr and sends them together in one Barcodes action, with null as the
     * second argument.
     */
    private fun InvoiceScanViewModel.scan(vararg values: String) {
        handleAction(ScanAction.Barcodes(values.map(::qr), null))
        settle()
    }

    private fun stored(number: String) = runBlocking { repository.findInvoiceByNumber(number) }
    private fun items(number: String) = runBlocking { repository.queryInvoiceDetails(number) }

    @Test
    fun anInvoiceAlreadyStoredGetsOnlyTheItemsItLacks() {
        val member = signInMember()
        // The first day of the term's month, e.g. term 11408 gives "114" + "08" + "01" =
        // "1140801".
        val date = "$term".take(3) + "%02d".format(term % 100) + "01"
        // One stored without its items (as the book stores an invoice whose items are still to come), one complete.
        runBlocking {
            // The first invoice is stored exactly as parsed; the second is marked with update tag
            // N, has-detail Y and sync COMPLETED, as a complete invoice.
            repository.saveInvoiceEntry(InvoiceHelper().parseQrCode(left("AB11111111", date)))
            repository.saveInvoiceEntry(InvoiceHelper().parseQrCode(left("AB22222222", date)).apply {
                invoUpdateTag = "N"; invoHasDetail = "Y"; detailSyncStatus = Invoice.DetailSyncStatus.COMPLETED
            })
        }

        // The right code is just "**", so the only item, Tea, comes from the left code.
        scanner().scan(left("AB11111111", date), "**")
        assertEquals(listOf("Tea"), items("AB11111111").map { it.detailName })
        // Adding the missing items also moves the invoice's sync status to COMPLETED.
        assertEquals(Invoice.DetailSyncStatus.COMPLETED, stored("AB11111111")?.detailSyncStatus)

        scanner().scan(left("AB22222222", date), "**")
        // The complete invoice gets no items, even though the scan carried Tea.
        assertTrue(items("AB22222222").isEmpty())
        // Neither is sent again: the platform already has them.
        assertTrue(backend.invoices[member.id].isNullOrEmpty())
    }

    @Test
    fun anInvoiceOfAnEvenMonthsLastDayIsStoredInTheTermChosen() {
        val member = signInMember()
        // ROC year plus 1911 gives the Gregorian year, e.g. 114 becomes 2025; lengthOfMonth then
        // supplies the month's last day for the date.
        val month = YearMonth.of("$term".take(3).toInt() + 1911, term % 100)
        val viewModel = scanner()
        viewModel.scan(left("CD12345678", "$term" + month.lengthOfMonth()), "**")

        val dialog = viewModel.uiStateFlow.value.selectTermDialogUiState
        // The dialog is open and nothing is stored until a term is chosen.
        assertTrue(dialog.isOpen.value)
        assertEquals(null, stored("CD12345678"))

        dialog.onConfirm() // the next term
        settle()
        // Two months after the term's code gives the next term's yyymm code.
        val next = InvoiceHelper().addMonths(term, 2).yyymm
        assertEquals(next, stored("CD12345678")?.invoTerm)
        // Exactly one invoice reaches the backend, filed under the chosen term.
        assertEquals(listOf("$next"), backend.invoices[member.id].orEmpty().map { it.term })
    }
}
