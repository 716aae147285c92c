package tw.com.weltedor.invoice.ui.analysis

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.home.HomeEvent
import app.home.HomeScreen
import backend.InvoiceBackend
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.databinding.ActivityAnalysisBinding
import tw.com.weltedor.invoice.databinding.ActivityAnalysisDetailBinding
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailItem
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailViewModel
import tw.com.weltedor.invoice.ui.game.settleUntil
import tw.com.weltedor.invoice.util.DateUtils

/** The rules the analysis pages rest on: a month split by time slot, store and category; a member with no invoices. */
@RunWith(RobolectricTestRunner::class)
class AnalysisRulesTest : AppJobTest() {

    /** The analysis home, opened from the home tab. */
    private fun openAnalysis(): AnalysisActivity {
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMoreAnalysis)
        settle()
        return next(main)
    }

    @Test
    fun aMonthIsSplitIntoTimeSlotsStoresAndCategorySlices() {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        for ((no, hour, store, price, category) in listOf(
            Sale("AB00000001", "03", "11111111", 100, "restaurant"), Sale("AB00000002", "09", "11111111", 200, "restaurant"),
            Sale("AB00000003", "10", "11111111", 300, "grocery"), Sale("AB00000004", "20", "22222222", 1000, "grocery"),
        )) backend.issueInvoice(member.barcode, InvoiceBackend.Invoice(no, "$term", "${LocalDate.now()} $hour:00:00 +0800",
            price, "1234", "carrier", member.barcode, "商店$store", store, category))
        val analysis = openAnalysis()
        (analysis.binding as ActivityAnalysisBinding).detailTextD.performClick() // the time analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        val model = ViewModelProvider(detail)[AnalysisDetailViewModel::class.java]

        // four six-hour slots; the busiest is the morning
        settleUntil { model.timeOfDay.value != null }
        val time = model.timeOfDay.value!!.second
        assertEquals(4, time.totalCount)
        assertEquals("06:00 ~ 11:59" to 2, time.topSlotName to time.topSlotCount)
        assertEquals(listOf(25f, 50f, 0f, 25f), time.timeSlots.map { it.y })

        // stores ranked by visits (not by spending), each with its visits by hour
        model.loadDetailRows(0)
        settleUntil { model.listItems.value?.second?.any { it is AnalysisDetailItem.ShopAnalysisItemVO } == true }
        val shops = model.listItems.value!!.second.filterIsInstance<AnalysisDetailItem.ShopAnalysisItemVO>()
        assertEquals(listOf("商店11111111" to 600, "商店22222222" to 1000), shops.map { it.shopName to it.amount })
        assertEquals(listOf(3, 9, 10), shops[0].chartData.filter { it.count == 1 }.map { it.hour }.sorted())

        // categories as shares of the month's spending, the largest first
        model.loadDurationPie(0)
        settleUntil { model.durationPie.value != null }
        val pie = model.durationPie.value!!.second
        assertEquals(1600L, pie.totalSpend)
        assertEquals(listOf(4 to 81.25f, 1 to 18.75f), pie.entries.take(2).map { it.data to it.y })
    }

    private data class Sale(val no: String, val hour: String, val store: String, val price: Int, val category: String)

    @Test
    fun aMemberWithoutInvoicesHasNoMoneyBookAndNoMonths() {
        signInMember()
        val analysis = openAnalysis()
        val screen = analysis.binding as ActivityAnalysisBinding
        settleUntil { screen.analysisMoneyBook.visibility == View.GONE }
        assertEquals(View.GONE, screen.analysisMoneyBook.visibility)
        assertFalse(screen.actionButtonB.isEnabled)

        screen.subtitleText.performClick() // the category analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        val page = detail.binding as ActivityAnalysisDetailBinding
        assertEquals("沒有發票資料", page.subtitleText.text.toString())
        assertEquals(View.VISIBLE, page.analysisDetailEmpty.visibility)
    }
}
