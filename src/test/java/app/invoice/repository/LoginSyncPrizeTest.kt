/*
 * Tests that build the app's repositories directly on its Retrofit providers against an
 * InvoiceBackend started before each test, with a carrier registered. One test chains login, a
 * page query stored in the local database, and the prize sync, each step relying on the state the
 * previous one left. The other checks that a wrong code is refused. Afterwards the database
 * singleton is closed and cleared.
 */
package app.invoice.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.api.MemberApi
import app.invoice.api.InvoiceRemoteApi
import app.invoice.api.InvoiceRemoteRepository
import app.invoice.api.InvoiceSubmitRepository
import app.invoice.api.ScannerLogRepository
import app.network.result.ApiResult
import app.preferences.AppPreferences
import backend.InvoiceBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.util.GsonProvider
import tw.com.weltedor.invoice.util.RetrofitProvider

/** Login, invoice sync and cloud prize check through the app's repositories against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginSyncPrizeTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend.
     */
    private val backend = InvoiceBackend()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startBackend() {
        backend.start()
        backend.registerCarrier(phone = "0912345678", verifyCode = "8642", barcode = "/ABC1234")
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Closes the private INSTANCE singleton and sets it to null by reflection, so the next
        // getDatabase builds a fresh one.
        val field = InvoiceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as InvoiceDatabase?)?.close()
        field.set(null, null)
    }

    /**
     * Getters, so each use creates a new API proxy from the provider's Retrofit.
     */
    private val memberApi get() = RetrofitProvider.mdataRetrofit().create(MemberApi::class.java)
    private val oldApi get() = RetrofitProvider.invoiceRetrofit().create(ApiClient::class.java)

    @Test
    fun loginSyncsInvoicesAndFindsTheirPrizes() = runBlocking {
        backend.issueInvoice("/ABC1234", InvoiceBackend.Invoice("AB12345678", "11406", "2025-06-10 12:30:00 +0800",
            120, "1234", "carrier", "/ABC1234", "Noodle shop", "12345678", "restaurant"))
        backend.issueInvoice("/ABC1234", InvoiceBackend.Invoice("CD00000001", "11406", "2025-06-11 09:00:00 +0800",
            45, "5678", "carrier", "/ABC1234", "Bakery", "87654321", "grocery"))
        // AB12345678 shares its last six digits, 345678, with the first-prize number 99345678;
        // CD00000001 matches neither drawn number.
        backend.drawPrizes(11406, listOf("special_number" to "11111111", "first_number" to "99345678"))

        val login = AuthRepository(InvoiceSubmitRepository(memberApi)).sendPhoneCode("0912345678", "8642")
        assertTrue(login is ApiResult.Success)
        // A successful login must also store the carrier's barcode.
        assertEquals("/ABC1234", AppPreferences.barcode)

        val page = InvoiceRemoteApi(memberApi, oldApi, GsonProvider()).queryPage("11406", false, 1)
        val invoices = (page as ApiResult.Success).data.getInvoiceList()
        val local = ScannerLogRepository(InvoiceDatabase.getDatabase(app).getProductDataPlanDao())
        // Stores the page's invoices as entities, then reads them back to check that both numbers
        // were saved.
        local.upsertInvoices(invoices.map { it.toInvoiceEntity() }.toTypedArray())
        assertEquals(setOf("AB12345678", "CD00000001"), local.loadAllInvoices().map { it.invoNo }.toSet())

        val prizes = PrizeRepository(InvoiceDatabase.getDatabase(app).getEventDao(),
            InvoiceRemoteRepository(oldApi, memberApi, GsonProvider(), app))
        assertTrue(prizes.syncPrizes() is ApiResult.Success)
        // syncPrizes must record 11406 as the latest prize term that fetchPrizeList reads below.
        assertEquals(11406, prizes.fetchLastPrizeId())
        val cloud = prizes.fetchPrizeList(11406)
        @Suppress("UNCHECKED_CAST")
        val won = (cloud as ApiResult.Success).data.map { it.invoiceNumber to it.prizeAmount }
        // Six matching last digits of a first-prize number pay the sixth tier.
        assertEquals(listOf("AB12345678" to 10_000), won)
    }

    @Test
    fun wrongCarrierCodeIsRefusedAndStoresNoToken() = runBlocking {
        // Clears the token first, so a null afterwards shows the refused login stored none.
        AppPreferences.accessToken = null
        val login = AuthRepository(InvoiceSubmitRepository(memberApi)).sendPhoneCode("0912345678", "0000")
        assertTrue(login is ApiResult.Error)
        assertEquals("驗證碼錯誤", (login as ApiResult.Error).exception.message)
        assertEquals(null, AppPreferences.accessToken)
    }
}
