package tw.com.weltedor.invoice.util

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.carrier.invoice.CarrierFragment.CarrierTab
import app.preferences.AppPreferences
import app.reward.home.HomeDestination
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import notification.NotificationRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import tw.com.weltedor.invoice.AppJobTest
import app.ui.binding.BottomNavigationBinding
import tw.com.weltedor.invoice.firebase.fcm.MyFirebaseMessagingService
import tw.com.weltedor.invoice.ui.base.HiltApplication
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.scanner.ScannerTab
import tw.com.weltedor.invoice.util.InvoiceScreenRoute.*

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouteTest : AppJobTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** One action_type: the push data, the route it makes, and the screens a tap opens (oldest first). */
    private class Row(val data: Map<String, String>, val route: InvoiceScreenRoute?, vararg val screens: String)

    private fun row(type: String, route: InvoiceScreenRoute?, vararg screens: String, extra: Map<String, String> = emptyMap()) =
        Row(mapOf("title" to type, "body" to type, "action_type" to type) + extra, route, *screens)

    /** "MainActivity:Tab" for the main screen (the tab its nested deep link picks), else the screen's class or the url. */
    private fun Intent.screen(): String {
        val name = component?.className?.substringAfterLast('.') ?: return dataString.orEmpty()
        val nested = extras?.getParcelable("main_tab_nested_deeplink", Deeplink::class.java) ?: return name
        return "$name:${MainActivity.Tab.findByIndex(nested.type)}"
    }

    private fun startedScreens(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()

    /**
     * The push is delivered to the app's messaging service and its notification tapped while the app is open
     * (NotificationClickActionActivity hands the tap to the router; PushDeliveryTest follows a tap on a closed app).
     */
    private fun tap(data: Map<String, String>): Pair<InvoiceScreenRoute?, List<Intent>> {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@test").setData(data).build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val tap = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        startedScreens()
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        NotificationRouter((app as HiltApplication).sessionManager).route(host, tap.extras, finishCurrent = false)
        return tap.getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java) to startedScreens()
    }

    /** Opens [intent]'s screen; it must stay open (the main screen on the tab it was sent to). */
    private fun assertOpens(intent: Intent, label: String) {
        val activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle(5)
        assertFalse("$label: ${activity.javaClass.simpleName} closed", activity.isFinishing)
        val nested = intent.getParcelableExtra("main_tab_nested_deeplink", Deeplink::class.java)
        if (activity is MainActivity && nested != null) {
            val checked = (activity.binding as BottomNavigationBinding).bottomNavigation.selectedItemId
            assertEquals(label, MainActivity.Tab.findByIndex(nested.type).menuId, checked)
        }
        activity.finish()
    }

    @Test
    fun actionTypesOpenTheirScreens() {
        // What a device has and the host lacks: media to play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        signInMember()
        val main = "MainActivity:Home"
        val reward = "MainActivity:RewardHome"
        val memberRows = listOf(
            row("barcode", AddBankRoute, "MainActivity:Carrier", "AddBankWebActivity"),
            row("member", HomeTabRoute, main),
            row("carrier", CarrierTabRoute(CarrierTab.CarrierManagement), "MainActivity:Carrier"),
            row("vippage", CarrierTabRoute(CarrierTab.MemberShipCardManagement), "MainActivity:Carrier"),
            row("invoice", InvoiceBookTabRoute(), "MainActivity:InvoiceBook"),
            row("invoice_list", InvoiceBookTabRoute(shouldCheckBarcodePasswordStatus = true), "MainActivity:InvoiceBook",
                extra = mapOf("push_label" to "barcode_verify_failed")),
            row("invoice_list", InvoiceBookTabRoute(), "MainActivity:InvoiceBook", extra = mapOf("push_label" to "other")),
            row("cam", ScannerInvoiceTabRoute(), "MainActivity:ScannerInvoice"),
            row("win", ScannerInvoiceTabRoute(needCheckPrize = true), "MainActivity:ScannerInvoice"),
            row("prize", ScannerInvoiceTabRoute(ScannerTab.PrizeNumber), "MainActivity:ScannerInvoice"),
            row("coin_record", CoinRecordRoute, reward, "CoinRecordActivity"),
            row("iN_record", INCoinRecordRoute, reward, "INCoinRecordActivity"),
            row("shop", IBHomeTabRoute(HomeDestination.Shop), reward),
            row("offers_pickup", OfferTicketPickupRoute, "MyItemsActivity"),
            row("offers_gift", OfferTicketGiftRoute, "MyItemsActivity"),
            row("noticeboard", AnalysisNoticeBoardRoute, main, "AnalysisActivity"),
            row("geo", MemberGeoRoute, main, "AnalysisActivity", "InvoiceMapActivity"),
            row("city", MemberSelectCityRoute, main, "AnalysisActivity", "MapSelectActivity"),
            row("open_city", MemberCityRoute("100"), main, "AnalysisActivity", "CityMapActivity", extra = mapOf("city" to "100")),
            row("open_webview", WebViewRoute("https://x.example/a", "login"), main, "https://x.example/a",
                extra = mapOf("webview_url" to "https://x.example/a", "act" to "login")),
            row("profile", SettingRoute, main, "PersonalSettingActivity"),
            row("task", MissionDetailRoute("12"), "MissionDetailActivity", extra = mapOf("id" to "12")),
            row("recommend_count", ShareCodeRoute, reward, "ShareCodeActivity"),
            row("recommend_input", ShareCodeInputRoute, reward, "ShareCodeInputActivity"),
            row("game", BirdGameRoute, reward, "GameActivity"),
            row("member_login", CarrierLoginRoute, "LoginContainerActivity"),
            row("bill_payment", BillPaymentRoute, main, "PaymentActivity"),
            row("bill_payment_record", BillPaymentRecordRoute, main, "PaymentActivity"),
            // A task link without its id, a wrongly cased type and an unknown type open only the main screen.
            row("task", null, "MainActivity"),
            row("in_record", null, "MainActivity"),
        )
        // Member-only links for a guest (no member id, no barcode): the screen behind them stays shut.
        val guestRows = listOf(
            row("bill_payment_record", BillPaymentRecordRoute, main),
            row("barcode", AddBankRoute, "MainActivity:Carrier"),
            row("invoice_list", InvoiceBookTabRoute(), "MainActivity:InvoiceBook", extra = mapOf("push_label" to "barcode_verify_failed")),
        )
        val opened = mutableSetOf<String>()
        for ((rows, member) in listOf(memberRows to true, guestRows to false)) {
            if (!member) { AppPreferences.updateMemberId("0"); AppPreferences.barcode = "" }
            for (row in rows) {
                val label = "${row.data["action_type"]} (${if (member) "member" else "guest"})"
                val (route, started) = tap(row.data)
                assertEquals(label, row.route, route)
                assertEquals(label, row.screens.toList(), started.map { it.screen() })
                // Each screen a link ends on is opened once (a member's; the guest's screens are the same main tabs).
                started.lastOrNull { it.component != null }?.takeIf { member && opened.add(it.screen()) }?.let { assertOpens(it, label) }
            }
        }
    }

    @Test
    fun aLinkTheMainScreenOpenedIsNotOpenedAgainWhenTheScreenTurns() {
        signInMember()
        // the main screen as sign-in hands it a link: the link's screen opens over it
        val link = Intent(app, MainActivity::class.java).putExtras(Bundle().apply { putParcelable("deeplink_target", CoinRecordRoute) })
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        settle(5)
        assertEquals(listOf("CoinRecordActivity"), startedScreens().map { it.screen() }.filter { it == "CoinRecordActivity" })

        main.recreate() // the phone turned
        settle(5)
        assertEquals(emptyList<String>(), startedScreens().map { it.screen() }.filter { it == "CoinRecordActivity" })
        main.pause().stop().destroy()
    }

    @Test
    fun appLinkOpensItsScreenOverTheMainScreen() {
        signInMember()
        val main = launchMain()
        // The attribution SDK found a link while the main screen is open: its listener hands it to the app's dispatcher.
        val link = DeepLink.AFInAppEventType(JSONObject(mapOf("deep_link_value" to "task", "deep_link_sub1" to """{"tid":"12"}""")))
        deeplink.DeepLinkHandler(app).apply { setListener((app as HiltApplication).deepLinkRepository) }
            .onDeepLinking(DeepLinkResult(link, null))
        settle(5)

        val detail = next<Activity>(main)
        assertEquals(MissionDetailActivity::class.java, detail.javaClass)
        assertEquals(12, detail.intent.getIntExtra("task_id", -1))
    }
}
