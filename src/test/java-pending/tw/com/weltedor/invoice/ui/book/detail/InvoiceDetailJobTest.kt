package tw.com.weltedor.invoice.ui.book.detail

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.invoice.InvoiceDetailIntentData
import app.invoice.api.ScannerLogRepository
import app.invoice.entity.Invoice
import app.member.InvoiceResponse
import app.preferences.AppPreferences
import backend.InvoiceBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.db.InvoiceDatabase

/** J8: the detail page of a stored invoice shows its store in the header and its rows (title, total, memo). */
@RunWith(RobolectricTestRunner::class)
class InvoiceDetailJobTest {

    private val backend = InvoiceBackend()

    @Before
    fun start() {
        AppPreferences.clearPreferences()
        AppPreferences.updateMemberId("1001")
        backend.start()
    }

    @After
    fun stop() {
        backend.stop()
    }

    @Test
    fun storedInvoiceShowsHeaderAndRows() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val invoice = Invoice(
            invoNo = "AB12345678", syncStatus = 0, invoTerm = 11410, invoDate = 1141003,
            invoSellerName = "測試商店", winningAmount = 0, invoPrice = 120L, invoQr = "",
            invoType = 0, memo = "午餐", detailSyncStatus = Invoice.DetailSyncStatus.COMPLETED,
        )
        runBlocking {
            ScannerLogRepository(InvoiceDatabase.getInstance(app).getProductDataPlanDao()).invoiceInfoAfterOCR(invoice)
        }
        val data = InvoiceDetailIntentData(
            arrayListOf("AB12345678"), 0, "myinvoice", arrayListOf(InvoiceResponse.WinningStatus.UNCHECKED), false
        )
        val activity = Robolectric.buildActivity(
            InvoiceBookDetailActivity::class.java, InvoiceBookDetailActivity.buildIntent(app, data, false)
        ).setup().get()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals("測試商店", activity.requireViewById<TextView>(R.id.merchant_name).text.toString())
        // 購買品項 title, the total row, the memo row.
        assertEquals(3, activity.requireViewById<RecyclerView>(R.id.bookmark_recycler_view).adapter?.itemCount)
    }
}
