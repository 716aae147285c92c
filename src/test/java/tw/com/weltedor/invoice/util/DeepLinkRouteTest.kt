package tw.com.weltedor.invoice.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.carrier.invoice.CarrierFragment.CarrierTab
import app.preferences.AppPreferences
import app.reward.home.HomeDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler.parseTarget
import tw.com.weltedor.invoice.util.InvoiceScreenRoute.*

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouteTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun signOut() {
        AppPreferences.updateMemberId("0")
        AppPreferences.barcode = ""
    }

    private val host = Robolectric.buildActivity(Activity::class.java).create().get()

    private fun startedActivities(): List<Intent> =
        generateSequence { shadowOf(host).nextStartedActivity }.toList().asReversed()

    @Test
    fun actionTypesOpenTheirScreens() {
        assertEquals(AddBankRoute, "barcode".parseTarget())
        assertEquals(HomeTabRoute, "member".parseTarget())
        assertEquals(CarrierTabRoute(CarrierTab.CarrierManagement), "carrier".parseTarget())
        assertEquals(CarrierTabRoute(CarrierTab.MemberShipCardManagement), "vippage".parseTarget())
        assertEquals(ScannerInvoiceTabRoute(needCheckPrize = true), "win".parseTarget())
        assertEquals(MemberCityRoute("100"), "open_city".parseTarget(city = "100"))
        assertEquals(WebViewRoute("https://x.example/a", "login"), "open_webview".parseTarget(webUrl = "https://x.example/a", webAction = "login"))
        assertEquals(MissionDetailRoute("12"), "task".parseTarget(eventId = "12"))
        assertEquals(BillPaymentRecordRoute, "bill_payment_record".parseTarget())
        // A task link without its id, a wrongly cased type and an unknown type open nothing.
        assertNull("task".parseTarget())
        assertNull("in_record".parseTarget())
        assertNull("unknown".parseTarget())
    }

    @Test
    fun barcodeCheckIsAskedOnlyOfAMemberWithABarcode() {
        val failed = "invoice_list".parseTarget(label = "barcode_verify_failed") as InvoiceBookTabRoute
        assertFalse(failed.shouldCheckBarcodePasswordStatus)

        AppPreferences.updateMemberId("12")
        AppPreferences.barcode = "/ABC1234"
        assertTrue((("invoice_list".parseTarget(label = "barcode_verify_failed")) as InvoiceBookTabRoute).shouldCheckBarcodePasswordStatus)
        assertFalse((("invoice_list".parseTarget(label = "other")) as InvoiceBookTabRoute).shouldCheckBarcodePasswordStatus)
    }

    @Test
    fun billRecordsOpenOnlyForAMember() {
        DeepLinkHandler.navigate(host, BillPaymentRecordRoute)
        assertEquals(listOf(MainActivity::class.java.name), startedActivities().map { it.component!!.className })

        AppPreferences.updateMemberId("12")
        DeepLinkHandler.navigate(host, BillPaymentRecordRoute)
        assertEquals(
            listOf(MainActivity::class.java.name, PaymentActivity::class.java.name),
            startedActivities().map { it.component!!.className }
        )
    }

    @Test
    fun dynamicLinkCarriesItsTargetToTheMainScreen() {
        val intent = Intent(app, MainActivity::class.java)
        with(DeepLinkHandler) {
            intent.applyDynamicLink("shop_limited", null, null, "7", null)
        }
        assertEquals("dynamiclink", intent.action)
        assertEquals(
            IBHomeTabRoute(HomeDestination.Shop, "7"),
            intent.getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java)
        )
    }
}
