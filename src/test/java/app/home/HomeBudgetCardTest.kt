package app.home

import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen

/** J16: the main screen opens on the home tab, whose budget card shows the member's monthly budget from the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeBudgetCardTest : AppJobTest() {

    private fun MainActivity.select(tab: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = tab
        settle()
    }

    /** A store's invoice of [date] to the member's carrier, in that date's two-month term. */
    private fun issue(member: InvoiceBackend.Member, number: String, date: LocalDate, price: Int) =
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice(number, "%d%02d".format(date.year - 1911, (date.monthValue + 1) / 2 * 2),
            "$date 12:00:00 +0800", price, "1234", "carrier", member.barcode, "測試商店", "12345678", "restaurant"))

    @Test
    fun budgetCardShowsTheMembersBudget() {
        signInMember().budget = JsonObject().apply { addProperty("id", 7); addProperty("threshold", 12000) }

        val activity = launchMain()

        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
        val finance = home.viewModel.uiState.sectionUis.filterIsInstance<HomeSection.FinanceSection>().single()
        val budget = finance.pages.filterIsInstance<HomePage.BudgetPage>().single().budgetInfo.value as BudgetSummary.Active
        assertEquals("$12,000", budget.totalText)
        assertEquals(BudgetSummary.BudgetStatus.INIT, budget.budgetStatus)
    }

    @Test
    fun aTabShownAgainShowsItsContent() {
        signInMember()
        val main = launchMain()
        main.select(R.id.nb_invoice)
        main.select(R.id.nb_home)

        assertTrue(ComposeScreen.texts(main.window.decorView).containsAll(listOf("金幣", "手機條碼")))
    }

    @Test
    fun theCardsSumThisCalendarMonth() {
        val member = signInMember().apply { budget = JsonObject().apply { addProperty("id", 7); addProperty("threshold", 3000) } }
        val today = LocalDate.now()
        val termMate = if (today.monthValue % 2 == 0) today.minusMonths(1) else today.plusMonths(1) // the term's other month
        issue(member, "AB00000001", today, 320)
        issue(member, "AB00000002", today, 1180)
        issue(member, "AB00000003", termMate.withDayOfMonth(20), 500)
        val main = launchMain()

        // the month's figures come once the sync has stored the invoices (on other threads)
        settleUntil { "本月共 2 張發票" in ComposeScreen.texts(main.window.decorView) }
        val shown = ComposeScreen.texts(main.window.decorView)
        // last month is the term's other month in an even month; in an odd one it is the term before, which the start doesn't sync
        val more = if (today.monthValue % 2 == 0) "$1,000" else "$1,500"
        assertTrue(shown.toString(), shown.containsAll(listOf("本月共 2 張發票", "已花 $1,500 / 預算 $3,000，剩餘 $1,500", "比上月多花 $more")))
    }

    @Test
    fun theCoinsAreTheMembers() {
        signInMember().coins = 15
        val main = launchMain()

        val shown = ComposeScreen.texts(main.window.decorView)
        assertEquals(shown.toString(), "15", shown[shown.indexOf("金幣") - 1])
    }

    @Test
    fun aTapOpensTheCarrierSheetToTheBarcodeAndAnotherClosesIt() {
        signInMember(barcode = "/AB12+CD")
        val main = launchMain()
        assertFalse("/AB12+CD" in ComposeScreen.shownTexts(main.window.decorView))

        ComposeScreen.click(main.window.decorView, "手機條碼", 1) // the sheet's title (the first is the quick service)
        settle()
        assertTrue("/AB12+CD" in ComposeScreen.shownTexts(main.window.decorView))

        ComposeScreen.click(main.window.decorView, "手機條碼", 1)
        settle()
        assertFalse("/AB12+CD" in ComposeScreen.shownTexts(main.window.decorView))
    }
}
