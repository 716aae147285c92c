package tw.com.weltedor.invoice.ui.search

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.invoice.entity.Invoice
import app.preferences.AppPreferences
import backend.InvoiceBackend
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.base.HiltApplication
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity

/** J9: a keyword finds the stored invoices of a seller, is kept in the search history, and a result opens the invoice. */
@RunWith(RobolectricTestRunner::class)
class InvoiceSearchTest {

    @Before
    fun clearPreferences() {
        AppPreferences.clearPreferences()
    }

    /** The app's InvoiceDatabase stays open per process: forget it so the rows added here don't reach later tests. */
    @After
    fun forgetDatabase() {
        val field = InvoiceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as InvoiceDatabase?)?.close()
        field.set(null, null)
        ApplicationProvider.getApplicationContext<HiltApplication>().deleteDatabase("invoice.db")
    }

    companion object {
        // The app's API clients read the backend's address when the Application starts, before @Before.
        private val backend = InvoiceBackend()

        @JvmStatic @BeforeClass
        fun startBackend() {
            // Under Robolectric the Firebase sessions service binds with no binder and its background send
            // throws; Crashlytics then exits the JVM unless a default handler is there to pass it on to.
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in $t: $e") }
            backend.start()
        }

        @JvmStatic @AfterClass
        fun stopBackend() {
            backend.stop()
        }
    }

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    private fun invoice(number: String, seller: String, price: Long) = Invoice(
        invoNo = number, syncStatus = 0, invoTerm = 11410, invoDate = 1141105, invoSellerName = seller,
        winningAmount = 0, invoPrice = price, invoQr = "",
    )

    @Test
    fun aKeywordFindsTheSellersInvoices() {
        val repository = ApplicationProvider.getApplicationContext<HiltApplication>().invoiceRepo
        runBlocking {
            repository.saveInvoiceEntry(invoice("AB12345678", "星巴克信義店", 150))
            repository.saveInvoiceEntry(invoice("CD87654321", "全家便利商店", 45))
        }
        val activity = Robolectric.buildActivity(InvoiceSearchActivity::class.java).setup().get()
        settle()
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
