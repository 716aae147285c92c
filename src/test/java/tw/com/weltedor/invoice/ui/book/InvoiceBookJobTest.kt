package tw.com.weltedor.invoice.ui.book

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import firebase.server.FirebaseServer
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.util.DateUtils

/**
 * J5: a member whose carrier received invoices opens the invoice tab and sees the term's invoices with their prize
 * and the platform's warning banner; the menu's filter keeps one category's invoices, and the filter's toolbar icon
 * opens the filter again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // a phone's height: the list, between its toolbar and banner, composes only the rows on screen
class InvoiceBookJobTest : AppJobTest() {

    private val firebase = FirebaseServer()

    @After
    fun stopFirebase() {
        System.clearProperty("firebase.firestore.host")
        firebase.close()
    }

    /**
     * A member's book on the invoice tab with two of this term's invoices: the carrier's AB12345678 from 測試商店 (NT$120)
     * and CD87654321 from 超市 (NT$80) of [secondType].
     */
    private fun openBook(secondType: String): MainActivity {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "$term", "2026-11-05 12:00:00 +0800",
            120, "1234", "carrier", member.barcode, "測試商店", "12345678", "restaurant"))
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("CD87654321", "$term", "2026-11-06 12:00:00 +0800",
            80, "4321", secondType, member.barcode, "超市", "87654321", "grocery"))
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        // the book syncs the carrier's invoices in the background; its rows show once that is done
        settleUntil { "超市" in ComposeScreen.texts(main.window.decorView) }
        return main
    }

    @Test
    fun theInvoiceTabShowsTheTermsInvoicesWithTheirPrize() {
        backend.drawPrizes(DateUtils.getRocYearMonthCode(0), listOf("first_number" to "11111321"))
        System.setProperty("firebase.firestore.host", firebase.host())
        val day = 24 * 3600_000L
        firebase.putDocument("warnings/invos_warning", mapOf("message" to "財政部系統維護中",
            "start_date" to Date(System.currentTimeMillis() - day), "end_date" to Date(System.currentTimeMillis() + day)))
        val main = openBook(secondType = "carrier")

        val shown = ComposeScreen.texts(main.window.decorView)
        // Both rows; the one whose last three digits match the first prize number reads 六獎 (NT$200), the other no prize.
        assertTrue(shown.toString(), shown.containsAll(listOf("測試商店", "AB-12345678", "超市", "CD-87654321", "六獎", "財政部系統維護中")))
        assertFalse(shown.toString(), "中獎" in shown)

        // Menu -> filter -> food: only the restaurant's invoice stays.
        tap(main.findViewById<View>(R.id.fab_screen_badge_image)!!)
        settle() // the pop-up is laid out on the next frame, as a finger waits to see it
        tap(shadowOf(main.application).latestPopupWindow.contentView.findViewById<View>(R.id.fiveButtonBarThird)!!)
        settle()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.radioOption4Id)!!)
        settle()
        val filtered = ComposeScreen.texts(main.window.decorView)
        assertTrue(filtered.toString(), "測試商店" in filtered && "超市" !in filtered)

        // While a filter is on, its icon on the toolbar opens the filter again: all invoices come back.
        tap(main.findViewById<View>(R.id.fab_screen_icon_primary)!!)
        settle()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.radioOption9Id)!!)
        settle()
        val all = ComposeScreen.texts(main.window.decorView)
        assertTrue(all.toString(), all.containsAll(listOf("測試商店", "超市")))
    }

    /**
     * Menu -> 刪除全部發票 asks first; its confirm deletes the term's scanned and manual invoices from the book and the
     * backend, and the carrier's invoices stay.
     */
    @Test
    fun theMenusDeleteAllRemovesTheTermsOwnInvoices() {
        val main = openBook(secondType = "manual")
        val member = backend.members["1001"]!!

        tap(main.findViewById<View>(R.id.fab_screen_badge_image)!!)
        settle() // the pop-up is laid out on the next frame, as a finger waits to see it
        tap(shadowOf(main.application).latestPopupWindow.contentView.findViewById<View>(R.id.fiveButtonBarFirst)!!)
        settle()
        ComposeScreen.click(ComposeScreen.windows().last { "刪除本期發票" in ComposeScreen.texts(it) }, "刪除")
        settleUntil { "超市" !in ComposeScreen.texts(main.window.decorView) }

        assertEquals(listOf("AB12345678"), backend.invoices[member.barcode]!!.map { it.number })
        val shown = ComposeScreen.texts(main.window.decorView)
        assertTrue(shown.toString(), "測試商店" in shown && "超市" !in shown)
    }

    /**
     * Paging to the earlier term and back again: each term's list follows the book's changes through one observer
     * while it is in the pager, not one more for every time it was shown.
     */
    @Test
    fun aTermsListFollowsTheBookOnceHoweverOftenItIsShown() {
        signInMember()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        settle()
        val page = main.supportFragmentManager.fragments.filterIsInstance<InvoiceBookFragment>().single()
        val summary = ViewModelProvider(page)[InvoiceBookViewModel2::class.java].summary
        fun observers() = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(summary)
            .let { it.javaClass.getMethod("size").invoke(it) as Int }
        // the pager composes its page as it is laid out
        settleUntil { ComposeScreen.texts(main.window.decorView).isNotEmpty() && observers() > 0 }
        val following = observers()
        repeat(3) {
            ComposeScreen.clickDescribed(main.window.decorView, "previous page")
            settle()
            ComposeScreen.clickDescribed(main.window.decorView, "next page")
            settle()
        }
        assertEquals(following, observers())
    }

    /** Menu -> the cloud-invoice exclusive prize check, with the last two terms drawn: the dialog tells each term's wins. */
    @Test
    fun theExclusivePrizeCheckTellsEachTermsWins() {
        val member = signInMember()
        val (newer, older) = DateUtils.getRocYearMonthCode(1) to DateUtils.getRocYearMonthCode(2)
        for ((number, term) in listOf("AB11111111" to newer, "CD22222222" to older, "EF33333333" to older, "GH44444444" to older))
            backend.issueInvoice(member.barcode, InvoiceBackend.Invoice(number, "$term", "${term / 100 + 1911}-%02d-05 12:00:00 +0800".format(term % 100),
                100, "1234", "carrier", member.barcode, "商店", "12345678", "other"))
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        settle()
        // The book syncs each earlier term as it is shown, before the terms are drawn.
        repeat(2) { ComposeScreen.clickDescribed(main.window.decorView, "previous page"); settle() }
        for (term in listOf(newer, older)) backend.drawPrizes(term, listOf("first_number" to "00000000"))
        backend.drawExclusivePrizes(newer, listOf("AB11111111" to 2000))
        backend.drawExclusivePrizes(older, listOf("CD22222222" to 500, "EF33333333" to 800))

        tap(main.findViewById<View>(R.id.fab_screen_badge_image)!!)
        settle() // the pop-up is laid out on the next frame, as a finger waits to see it
        tap(shadowOf(main.application).latestPopupWindow.contentView.findViewById<View>(R.id.fiveButtonBarSecond)!!)
        settle(80)
        val shown = ComposeScreen.texts(ComposeScreen.windows().last())
        fun label(term: Int) = "${term / 100}年${term % 100 - 1}-${term % 100}月："
        assertTrue(shown.toString(), "雲端發票專屬獎" in shown)
        assertTrue(shown.toString(), shown.any { "共對中 3 張" in it && "${label(newer)}1張(共2000元)" in it && "${label(older)}2張(共1300元)" in it })
    }
}
