package tw.com.weltedor.invoice.ui.analysis

import app.home.HomeEvent
import app.home.HomeScreen
import backend.InvoiceBackend
import backend.sellerAreas
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.databinding.ActivityAnalysisBinding
import tw.com.weltedor.invoice.databinding.ActivityInvoiceMapBinding
import tw.com.weltedor.invoice.databinding.FragmentAnalysisCarrierBinding
import tw.com.weltedor.invoice.databinding.FragmentAreaMapBinding
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailFragment
import tw.com.weltedor.invoice.ui.game.settleUntil
import tw.com.weltedor.invoice.ui.map.AreaMapFragment
import tw.com.weltedor.invoice.ui.map.InvoiceMapActivity
import tw.com.weltedor.invoice.ui.map.MapSelectActivity
import tw.com.weltedor.invoice.util.DateUtils

/** J18: the home tab's analysis opens the member's spending from the backend, a carrier page and the invoice map. */
@RunWith(RobolectricTestRunner::class)
class AnalysisJobTest : AppJobTest() {

    /** Three carrier invoices of this month at two stores, in two towns of Taipei. */
    private fun memberWithInvoices(): InvoiceBackend.Member {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        for ((no, price, store) in listOf(Triple("AB00000001", 300, "11111111"), Triple("AB00000002", 500, "11111111"), Triple("AB00000003", 400, "22222222")))
            backend.issueInvoice(member.barcode, InvoiceBackend.Invoice(no, "$term", "${LocalDate.now()} 12:00:00 +0800",
                price, "1234", "carrier", member.barcode, "商店$store", store, "restaurant"))
        backend.sellerAreas["11111111"] = "100" to "中正區"
        backend.sellerAreas["22222222"] = "100" to "大安區"
        return member
    }

    @Test
    fun analysisShowsTheMembersSpendingACarrierPageAndTheMap() {
        memberWithInvoices()
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMoreAnalysis)
        settle()
        val analysis = next<AnalysisActivity>(main)
        val screen = analysis.binding as ActivityAnalysisBinding
        settleUntil { screen.valueText.text.isNotEmpty() }
        assertEquals("總支出  $ 1,200", screen.valueText.text.toString())

        screen.titleText.performClick() // the carrier analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        val page = { detail.supportFragmentManager.fragments.filterIsInstance<AnalysisDetailFragment>().firstOrNull()?.view }
        settleUntil { page()?.let { FragmentAnalysisCarrierBinding.bind(it).titleText.text.isNotEmpty() } == true }
        val carrier = FragmentAnalysisCarrierBinding.bind(page()!!)
        assertEquals("已歸戶載具共1組", carrier.titleText.text.toString())

        screen.labelText.performClick() // the map
        val select = next<MapSelectActivity>(analysis)
        val area = FragmentAreaMapBinding.bind(select.supportFragmentManager.fragments.filterIsInstance<AreaMapFragment>().first().requireView())
        area.itemList.measure(0, 0); area.itemList.layout(0, 0, 1000, 1000)
        area.itemList.getChildAt(0).performClick() // 全台灣
        val map = next<InvoiceMapActivity>(select)
        val shown = map.binding as ActivityInvoiceMapBinding
        settleUntil { shown.tabLayout.text.isNotEmpty() }
        assertEquals("2", shown.tabLayout.text.toString())
    }
}
