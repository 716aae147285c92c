/*
 * Checks the figures that the analysis pages compute from a member's invoices in the test backend.
 * openAnalysis reaches the analysis screen by sending ClickMoreAnalysis to the home screen's view
 * model instead of tapping. The tests then read AnalysisDetailViewModel's LiveData (timeOfDay,
 * listItems and durationPie) or a chart's centre text. Each waits with settleUntil, because the
 * values arrive only after queued loads run.
 */
package tw.com.weltedor.invoice.ui.analysis

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.home.HomeEvent
import app.home.HomeScreen
import backend.InvoiceBackend
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.databinding.ActivityAnalysisBinding
import tw.com.weltedor.invoice.databinding.ActivityAnalysisDetailBinding
import tw.com.weltedor.invoice.databinding.FragmentAnalysisCategoryBinding
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailFragment2
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailItem
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailViewModel
import tw.com.weltedor.invoice.util.DateUtils

/** The analysis home, opened from the home tab. */
internal fun AppJobTest.openAnalysis(): AnalysisActivity {
    val main = launchMain()
    // single() requires exactly one HomeScreen among the main screen's fragments.
    main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMoreAnalysis)
    settle()
    return next(main)
}

/** The rules the analysis pages rest on: a month split by time slot, store and category; the week's and the year's sums; a member with no invoices. */
@RunWith(RobolectricTestRunner::class)
class AnalysisRulesTest : AppJobTest() {

    @Before
    fun noInvoicesYet() = backend.invoices.clear() // the backend lives as long as the class

    @Test
    fun aMonthIsSplitIntoTimeSlotsStoresAndCategorySlices() {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        // Hours are 03, 09, 10 and 20. Store 11111111 has three visits totalling 600 and store
        // 22222222 has one of 1000, while categories total 300 for restaurant and 1300 for
        // grocery.
        for ((no, hour, store, price, category) in listOf(
            Sale("AB00000001", "03", "11111111", 100, "restaurant"), Sale("AB00000002", "09", "11111111", 200, "restaurant"),
            Sale("AB00000003", "10", "11111111", 300, "grocery"), Sale("AB00000004", "20", "22222222", 1000, "grocery"),
        )) backend.issueInvoice(member.barcode, InvoiceBackend.Invoice(no, "$term", "${LocalDate.now()} $hour:00:00 +0800",
            price, "1234", "carrier", member.barcode, "商店$store", store, category))
        val analysis = openAnalysis()
        tap((analysis.binding as ActivityAnalysisBinding).detailTextD) // the time analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        // The view model comes from the detail activity's own store, so it is the instance its
        // pages fill.
        val model = ViewModelProvider(detail)[AnalysisDetailViewModel::class.java]

        // four six-hour slots; the busiest is the morning
        settleUntil { model.timeOfDay.value != null }
        val time = model.timeOfDay.value!!.second
        assertEquals(4, time.totalCount)
        // In six-hour slots, hours 09 and 10 both fall in 06:00–11:59, which gives 2 of the 4
        // invoices.
        assertEquals("06:00 ~ 11:59" to 2, time.topSlotName to time.topSlotCount)
        // Each slot's share of the count: 1/4 = 25 for 03, 2/4 = 50 for the morning, 0 for the
        // afternoon and 1/4 = 25 for 20.
        assertEquals(listOf(25f, 50f, 0f, 25f), time.timeSlots.map { it.y })

        // stores ranked by visits (not by spending), each with its visits by hour
        model.loadDetailRows(0)
        settleUntil { model.listItems.value?.second?.any { it is AnalysisDetailItem.ShopAnalysisItemVO } == true }
        val shops = model.listItems.value!!.second.filterIsInstance<AnalysisDetailItem.ShopAnalysisItemVO>()
        // Three visits outrank one, so the store with 600 comes before the one with 1000.
        assertEquals(listOf("商店11111111" to 600, "商店22222222" to 1000), shops.map { it.shopName to it.amount })
        // Each of the first store's three invoices adds one visit at its own hour.
        assertEquals(listOf(3, 9, 10), shops[0].chartData.filter { it.count == 1 }.map { it.hour }.sorted())

        // categories as shares of the month's spending, the largest first
        model.loadDurationPie(0)
        settleUntil { model.durationPie.value != null }
        val pie = model.durationPie.value!!.second
        // 100 + 200 + 300 + 1000 = 1600.
        assertEquals(1600L, pie.totalSpend)
        // Grocery 1300 / 1600 = 81.25 percent and restaurant 300 / 1600 = 18.75 percent.
        assertEquals(listOf(4 to 81.25f, 1 to 18.75f), pie.entries.take(2).map { it.data to it.y })
    }

    @Test
    fun theWeekAndTheYearSumTheirOwnInvoices() {
        val member = signInMember()
        val today = LocalDate.now()
        // dayOfWeek % 7 is 0 on a Sunday, so a week back from a Friday (value 5) steps five days
        // back to that Sunday, and adding 3 reaches its Wednesday.
        val lastWeek = today.minusDays(7).let { it.minusDays(it.dayOfWeek.value % 7L) }.plusDays(3) // last week's Wednesday
        val sales = listOf(lastWeek to 300, today to 500, today.minusYears(1) to 700)
        sales.forEachIndexed { i, (day, price) ->
            backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB0000000$i", "%03d%02d".format(day.year - 1911, (day.monthValue + 1) / 2 * 2),
                "$day 12:00:00 +0800", price, "1234", "carrier", member.barcode, "商店", "11111111", "restaurant"))
        }
        val analysis = openAnalysis()
        tap((analysis.binding as ActivityAnalysisBinding).subtitleText) // the category analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        // shownTotal opens the range menu, fires the chosen item through the popup's listener, and
        // waits for the resumed page's pie centre text.
        val page = detail.binding as ActivityAnalysisDetailBinding
        // the range menu's item, then the total that the shown page's chart holds
        val shownTotal = { range: Int ->
            tap(page.rangeButton)
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(range))
            val chart = { detail.supportFragmentManager.fragments.filterIsInstance<AnalysisDetailFragment2>().singleOrNull { it.isResumed }
                ?.view?.let { FragmentAnalysisCategoryBinding.bind(it).pieChart.centerText.toString() } }
            settle()
            settleUntil { chart().orEmpty().isNotEmpty() }
            chart()
        }
        // range_1 must hold only last week's Wednesday sale, 300, without today's 500.
        assertEquals("總消費金額\n$300元", shownTotal(R.id.range_1))
        // range_3 sums only this year's sales: today's 500, plus 300 when last week's Wednesday
        // falls in this year, but never the year-old 700.
        assertEquals("總消費金額\n$${sales.filter { it.first.year == today.year }.sumOf { it.second }}元", shownTotal(R.id.range_3))
    }

    /**
     * The fields are destructured by position in the loop above, so their order matters.
     */
    private data class Sale(val no: String, val hour: String, val store: String, val price: Int, val category: String)

    @Test
    fun aMemberWithoutInvoicesHasNoMoneyBookAndNoMonths() {
        signInMember()
        val analysis = openAnalysis()
        val screen = analysis.binding as ActivityAnalysisBinding
        /**
         * The money-book block hides only after the load finishes.
         */
        settleUntil { screen.analysisMoneyBook.visibility == View.GONE }
        assertEquals(View.GONE, screen.analysisMoneyBook.visibility)
        assertFalse(screen.actionButtonB.isEnabled)

        tap(screen.subtitleText) // the category analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        val page = detail.binding as ActivityAnalysisDetailBinding
        /**
         * With no invoices, the detail page shows the empty text and the empty view.
         */
        assertEquals("沒有發票資料", page.subtitleText.text.toString())
        assertEquals(View.VISIBLE, page.analysisDetailEmpty.visibility)
    }
}
