package app.prize.state

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.invoice.PrizeType
import app.invoice.api.ScannerLogRepository
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.book.InvoiceBookFragment
import tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel2

/** J11: a term is drawn where the member's cloud (carrier) invoice won; the book's prize check shows the result and shares it as an image. */
@RunWith(RobolectricTestRunner::class)
class PrizeResultShareTest : AppJobTest() {

    /** The member's carrier got one invoice in term 11512 (the backend lives for the class: draws start empty). */
    @Before
    fun memberWithACloudInvoice() {
        backend.prizeDraws.clear()
        backend.invoices.clear()
        signInMember()
        backend.issueInvoice("/AB12+CD", InvoiceBackend.Invoice("QQ12345678", "11512", "2026-12-05 12:00:00 +0800", 300,
            "1234", "carrier", "/AB12+CD", "Corner shop", "12345678", "restaurant"))
    }

    /** The invoice tab of the main screen, with its book view model. */
    private fun openBook(): Triple<MainActivity, InvoiceBookFragment, InvoiceBookViewModel2> {
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        // the book syncs the carrier's invoices in the background; its one term is titled once that is done
        settleUntil { "11-12 月" in ComposeScreen.texts(main.window.decorView).joinToString() }
        val book = main.supportFragmentManager.fragments.filterIsInstance<InvoiceBookFragment>().single()
        val bookModel = ViewModelProvider(book)[InvoiceBookViewModel2::class.java]
        return Triple(main, book, bookModel)
    }

    /** What the chooser that Share opened hands on (screens started before it are passed over; the image is written off the main thread). */
    @Suppress("DEPRECATION")
    private fun MainActivity.sharedIntent(): Intent {
        repeat(10) {
            generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
                ?.let { return it.getParcelableExtra(Intent.EXTRA_INTENT)!! }
            settle()
        }
        error("Share opened no chooser")
    }

    @Test
    fun cloudInvoiceWinsAndTheResultIsShared() {
        val (main, book, bookModel) = openBook()
        backend.drawPrizes(11512, listOf("first_number" to "99999678"))

        // The term's "check prizes" card sends this.
        bookModel.checkPrizeType(11512, PrizeType.PRIZE)
        settle()
        val stored = runBlocking {
            ScannerLogRepository(InvoiceDatabase.getInstance(main).getProductDataPlanDao()).isGetInvoA("QQ12345678")
        }
        assertEquals(200, stored!!.winningAmount)
        val dialog = bookModel.agreementViewModel.countFlow.value
        assertEquals(listOf(true, 11512), listOf(dialog.isShow, dialog.term))

        val result = ViewModelProvider(book)[SharingActivityViewModel::class.java]
        assertEquals(200, result.uiState2.value.winningState.winningAmount)
        result.onAction(SharingAction.OnShare)
        settle()
        val share = main.sharedIntent()
        assertEquals("image/png", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(main.getString(R.string.share_message_3)))
    }

    /** Before the term is drawn the check says the numbers are not out; once drawn with no win, the result says so. */
    @Test
    fun undrawnTermThenNoWin() {
        val (_, book, bookModel) = openBook()

        bookModel.checkPrizeType(11512, PrizeType.PRIZE)
        settle()
        assertTrue(bookModel.prizeUiState.value.openDialog.value)
        assertEquals(false, bookModel.agreementViewModel.countFlow.value.isShow)

        backend.drawPrizes(11512, listOf("first_number" to "99999111"))
        bookModel.checkPrizeType(11512, PrizeType.PRIZE)
        settle()
        val result = ViewModelProvider(book)[SharingActivityViewModel::class.java]
        assertEquals(0, result.uiState2.value.winningState.winningAmount)
        assertTrue(result.uiState2.value.rollingAmountState.last() is PrizeDisplay.NotWin)
    }
}
