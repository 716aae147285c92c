package tw.com.weltedor.invoice.ui.analysis

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import backend.InvoiceBackend
import backend.sellerAreas
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.databinding.ActivityAnalysisBinding
import tw.com.weltedor.invoice.databinding.ActivityCityMapBinding
import tw.com.weltedor.invoice.databinding.ActivityInvoiceMapBinding
import tw.com.weltedor.invoice.databinding.FragmentAnalysisCarrierBinding
import tw.com.weltedor.invoice.databinding.FragmentAnalysisCategoryBinding
import tw.com.weltedor.invoice.databinding.FragmentAreaMapBinding
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailFragment
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailFragment2
import tw.com.weltedor.invoice.ui.map.AreaMapFragment
import tw.com.weltedor.invoice.ui.map.CityMapActivity
import tw.com.weltedor.invoice.ui.map.InvoiceMapActivity
import tw.com.weltedor.invoice.ui.map.MapSelectActivity
import tw.com.weltedor.invoice.util.DateUtils

/** J18: the home tab's analysis opens the member's spending from the backend, a carrier page, the invoice map and a city's map; pages are shared as pictures. */
@RunWith(RobolectricTestRunner::class)
class AnalysisJobTest : AppJobTest() {

    @Before
    fun noInvoicesYet() = backend.invoices.clear() // the backend lives as long as the class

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
        val analysis = openAnalysis()
        val screen = analysis.binding as ActivityAnalysisBinding
        settleUntil { screen.valueText.text.isNotEmpty() }
        assertEquals("總支出  $ 1,200", screen.valueText.text.toString())

        tap(screen.titleText) // the carrier analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        val page = { detail.supportFragmentManager.fragments.filterIsInstance<AnalysisDetailFragment>().firstOrNull()?.view }
        settleUntil { page()?.let { FragmentAnalysisCarrierBinding.bind(it).titleText.text.isNotEmpty() } == true }
        val carrier = FragmentAnalysisCarrierBinding.bind(page()!!)
        assertEquals("已歸戶載具共1組", carrier.titleText.text.toString())
        tapFirstRow(carrier.recyclerList)

        val map = openMapRow<InvoiceMapActivity>(analysis, 0) // 全台灣
        val shown = map.binding as ActivityInvoiceMapBinding
        settleUntil { shown.tabLayout.text.isNotEmpty() }
        assertEquals("2", shown.tabLayout.text.toString())
    }

    @Test
    fun aChartPageAndACityMapAreSharedAsPictures() {
        memberWithInvoices()
        val analysis = openAnalysis()
        tap((analysis.binding as ActivityAnalysisBinding).subtitleText) // the category analysis
        val detail = next<AnalysisDetailActivity>(analysis)
        settleUntil { detail.supportFragmentManager.fragments.any { it is AnalysisDetailFragment2 && it.isResumed } }
        val page = detail.supportFragmentManager.fragments.filterIsInstance<AnalysisDetailFragment2>().single { it.isResumed }
        val category = FragmentAnalysisCategoryBinding.bind(page.requireView())
        tapFirstRow(category.itemList)
        tap(category.actionButton)
        assertSharesAPicture(detail)

        val city = openMapRow<CityMapActivity>(analysis, 1) // 臺北市
        val map = city.binding as ActivityCityMapBinding
        settleUntil { map.textFour.text.isNotEmpty() }
        assertEquals(listOf("臺北市制霸", "${LocalDate.now().year - 1911}", "3"), listOf(map.textOne, map.textTwo, map.textFour).map { it.text.toString() })
        tap(map.textFive) // share
        assertSharesAPicture(city)
    }

    /** Taps a page's first row under its chart, which a finger reaches only if it is laid out with a height. */
    private fun tapFirstRow(list: RecyclerView) {
        settleUntil { list.childCount > 0 }
        tap(checkNotNull(list.getChildAt(0)) { "the page lays out no row under its chart" })
    }

    /** The analysis' map select, and the screen its [row]-th row (of the northern cities) opens. */
    private fun <T : Activity> openMapRow(analysis: AnalysisActivity, row: Int): T {
        tap((analysis.binding as ActivityAnalysisBinding).labelText)
        val select = next<MapSelectActivity>(analysis)
        val area = FragmentAreaMapBinding.bind(select.supportFragmentManager.fragments.filterIsInstance<AreaMapFragment>().first().requireView())
        area.itemList.measure(0, 0); area.itemList.layout(0, 0, 1000, 1000)
        tap(area.itemList.getChildAt(row))
        return next(select)
    }

    /** The chooser [from] opened hands on a PNG picture (the city map's share waits for a layout; the notification
     *  permission's prompt, asked for meanwhile, is passed over). */
    @Suppress("DEPRECATION")
    private fun assertSharesAPicture(from: Activity) {
        var chooser: Intent? = null
        settleUntil {
            chooser = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        val share = chooser?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals(Intent.ACTION_SEND to "image/png", share?.action to share?.type)
        assertNotNull(share!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
