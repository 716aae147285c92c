/*
 * Turns push, in-app and notice-center payloads, FCM intents and dynamic-link parameters into an
 * InvoiceScreenRoute stored in a Bundle, and opens screens for such a route. Raw values go through
 * small getters that read a map first and then intent extras. parseTarget maps the action_type
 * string to a route, and putDeeplinkTarget stores it under "deeplink_target" with an analytics
 * source under "source". navigate is the dispatcher: most branches start MainActivity with one
 * "main_tab_nested_deeplink" extra, and some then start a second activity right after it. The
 * object keeps no state of its own between calls.
 */
package tw.com.weltedor.invoice.util

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.model2.AudienceFilter
import app.carrier.invoice.CarrierFragment.CarrierTab
import analysis.CityData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.reward.home.HomeDestination
import org.json.JSONObject
import app.preferences.AppPreferences
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.analysis.AnalysisActivity
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity
import tw.com.weltedor.invoice.ui.game.GameActivity
import tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.map.CityMapActivity
import tw.com.weltedor.invoice.ui.map.InvoiceMapActivity
import tw.com.weltedor.invoice.ui.map.MapSelectActivity
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import tw.com.weltedor.invoice.ui.scanner.ScannerTab
import tw.com.weltedor.invoice.ui.sharecode.ShareCodeActivity
import tw.com.weltedor.invoice.ui.sharecode.ShareCodeInputActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.util.InvoiceScreenRoute.*
import tw.com.weltedor.invoice.util.Deeplink.*

/**
 * 將推播、公告與 Dynamic Link 的資料轉成帶有導向目標的 Bundle，
 * 並依導向目標開啟對應頁面。
 */
object DeepLinkHandler {

    /**
     * 通知類型，用於決定 analytics source 與行為。
     * - Push: FCM 推播。
     * - InApp: 應用內。
     * - NoticeCenter: 公告中心。
     */
    enum class NotificationType {
        /**
         * Only Push adds the firebase_message_event_* extras; NoticeCenter only sets a source, and
         * InApp gets neither.
         */
        Push,
        InApp,
        NoticeCenter,
    }

    /**
     * 從 FCM 推播的 Intent 產生 Bundle。
     * @param fcmNotificationIntent 帶有推播資料的 Intent。
     * @return 僅在 action_type 存在時回傳 Bundle；否則回傳 null。
     */
    fun fromFcmIntent(fcmNotificationIntent: Intent): Bundle? {
        // The action_type check is the only gate. An intent with push_label or id but no
        // action_type yields null. One whose action_type is unknown still yields a Bundle whose
        // target is null.
        val actionType = getActionType(intent = fcmNotificationIntent)
        return if (actionType != null) {
            // Only the intent is passed, so every getter in putAnalyticsParams reads string
            // extras.
            putAnalyticsParams(bundle = Bundle(), intent = fcmNotificationIntent, notificationType = NotificationType.Push)
        } else {
            null
        }
    }

    /**
     * 將推播／公告的 data 轉為 Bundle，並依類型寫入 notice_id、log、analytics 參數與 DeeplinkTarget。
     * @param data 原始 key-value（如 notice_id、log、action_type、id 等）。
     * @param notificationType Push / InApp / NoticeCenter。
     */
    fun buildNotificationBundle(data: Map<String, String>, notificationType: NotificationType): Bundle {
        val bundle = Bundle()
        // A notice_id with no characters is skipped, so the Bundle only gets the key when it has
        // content.
        data["notice_id"]?.takeIf { it.isNotEmpty() }?.let { bundle.putString("notice_id", it) }
        // Any failure while parsing log, such as malformed JSON or a missing "exchange" field, is
        // caught by runCatching. The Bundle then has no "log" entry and building continues.
        data["log"]?.runCatching {
            val json = JSONObject(this)
            // exchange and supply are JSON strings nested inside the log JSON, so each is read as
            // a string and parsed a second time into a Gson object.
            val exchangeObj = JsonParser.parseString(json.getString("exchange")).asJsonObject
            // supply is optional and becomes an empty object when absent, whereas a missing
            // exchange aborts the whole log step.
            val supplyObj = if (json.has("supply")) JsonParser.parseString(json.getString("supply")).asJsonObject else JsonObject()
            bundle.putParcelable("log", AudienceFilter(exchangeObj, supplyObj))
        }
        // notice_id and log are written first, and the target and analytics fields are then added
        // to the same Bundle.
        return putAnalyticsParams(bundle, data, notificationType = notificationType)
    }

    /**
     * 將推播／公告的字串參數與導向目標寫入同一個 Bundle。
     * @param bundle 已可含 notice_id、log 等參數。
     * @param notificationType 決定是否寫入 firebase_message_event_* 欄位與 source。
     */
    private fun putAnalyticsParams(bundle: Bundle, data: Map<String, String>? = null, intent: Intent? = null, notificationType: NotificationType): Bundle {
        // Callers pass either data or intent. The getters read data first and use the intent only
        // where the map gives null.
        val eventActionType = getActionType(data = data, intent = intent)
        val eventId = getId(data = data, intent = intent)
        val eventLabel = getPushLabel(data = data, intent = intent)
        // Besides choosing the source string, the Push branch writes the three raw values into the
        // Bundle, even when they are null.
        val analyticsSource = when (notificationType) {
            NotificationType.Push -> {
                bundle.putString("firebase_message_event_action_type", eventActionType)
                bundle.putString("firebase_message_event_label", eventLabel)
                bundle.putString("firebase_message_event_data_id", eventId)
                "push_notification"
            }

            NotificationType.NoticeCenter -> {
                "notice_center"
            }

            else -> null
        }

        // The target is computed even for an unknown or null action_type; the Bundle then holds a
        // null deeplink_target next to the source.
        bundle.putDeeplinkTarget(
            target = eventActionType.parseTarget(
                eventId = eventId,
                webUrl = getWebviewUrl(data = data, intent = intent),
                webAction = getAct(data = data, intent = intent),
                city = getCity(data = data, intent = intent),
                post_id = getPostId(data = data, intent = intent),
                label = eventLabel,
            ),
            source = analyticsSource,
        )
        return bundle
    }

    /**
     * 從 key-value 或 Intent extras 取得 action_type。
     */
    private fun getActionType(data: Map<String, String>? = null, intent: Intent? = null): String? {
        return data?.get("action_type") ?: intent?.getStringExtra("action_type")
    }

    /**
     * 從 key-value 或 Intent extras 取得 id（支援 "id" 與 "tid" 鍵）；有 key-value 時只查 key-value。
     */
    private fun getId(data: Map<String, String>? = null, intent: Intent? = null): String? {
        // Unlike the other getters, this one never consults the intent when data is non-null, so a
        // map with neither key gives null even if the intent has an id. Example: data {tid=7}
        // gives "7", and data {id=3, tid=7} gives "3".
        return if (data != null) {
            data["id"] ?: data["tid"]
        } else {
            // Without a map, id is still preferred over tid in the extras.
            intent?.getStringExtra("id") ?: intent?.getStringExtra("tid")
        }
    }

    /**
     * 從 key-value 或 Intent extras 取得 post_id。
     */
    private fun getPostId(data: Map<String, String>? = null, intent: Intent? = null): String? {
        return data?.get("post_id") ?: intent?.getStringExtra("post_id")
    }

    /**
     * 從 key-value 或 Intent extras 取得 push_label（用於分析與發票列表分支）。
     */
    private fun getPushLabel(data: Map<String, String>? = null, intent: Intent? = null): String? {
        return data?.get("push_label") ?: intent?.getStringExtra("push_label")
    }

    /**
     * 從 key-value 或 Intent extras 取得 act（開啟 webview 時的動作）。
     */
    private fun getAct(data: Map<String, String>? = null, intent: Intent? = null): String? {
        return data?.get("act") ?: intent?.getStringExtra("act")
    }

    /**
     * 從 key-value 或 Intent extras 取得 webview_url。
     */
    private fun getWebviewUrl(data: Map<String, String>? = null, intent: Intent? = null): String? {
        return data?.get("webview_url") ?: intent?.getStringExtra("webview_url")
    }

    /**
     * 從 key-value 或 Intent extras 取得 city。
     */
    private fun getCity(data: Map<String, String>? = null, intent: Intent? = null): String? {
        return data?.get("city") ?: intent?.getStringExtra("city")
    }

    /**
     * 將 action_type、零碎參數、URL 轉為 [InvoiceScreenRoute]。
     * @receiver 推播／Link 中的 action_type。
     * @param webUrl webview_url。
     * @param eventId 任務或商品 id（id 或 tid）。
     * @param label 推播 label（如 barcode_verify_failed 等，影響發票列表 shouldCheckBarcodePasswordStatus）。
     * @return 對應的路由目標，無法解析則回傳 null；可交由 [navigate] 執行導航。
     */
    fun String?.parseTarget(
        eventId: String? = null,
        webUrl: String? = null,
        webAction: String? = null,
        city: String? = null,
        post_id: String? = null,
        label: String? = null,
    ): InvoiceScreenRoute? {
        // Matching is exact and case-sensitive, so "iN_record" must arrive with that casing. Any
        // other string, or null, returns null.
        val action_type = this
        // Example: "invoice_list" with label "barcode_verify_failed" sets
        // shouldCheckBarcodePasswordStatus only if both hasMemberId and hasBarcode are true.
        // "task" with eventId "12" gives MissionDetailRoute("12"), but with a null eventId it
        // gives null, as do "export", "theme", "task_limited" and "ib_home". "open_city" passes an
        // empty string when city is null.
        return when (action_type) {
            "barcode" -> AddBankRoute
            "delete_user", "member" -> HomeTabRoute
            "carrier_cardlist", "carrier" -> CarrierTabRoute(CarrierTab.CarrierManagement)
            "carrier_member_card", "vippage" -> CarrierTabRoute(CarrierTab.MemberShipCardManagement)
            "invoice_list" -> InvoiceBookTabRoute(
                shouldCheckBarcodePasswordStatus = AppPreferences.hasMemberId() && AppPreferences.hasBarcode() && (
                        label == "barcode_verify_failed" ||
                                label == "carrier_password_error" ||
                                label == "barcode_verify_success"
                        ),
            )

            "carrier_barcode" -> CarrierTabRoute(CarrierTab.Barcode)
            "coin_record" -> CoinRecordRoute
            "invoice" -> InvoiceBookTabRoute()
            "cam" -> ScannerInvoiceTabRoute()
            "win" -> ScannerInvoiceTabRoute(needCheckPrize = true)
            "shop" -> IBHomeTabRoute(HomeDestination.Shop)
            "offers_pickup" -> OfferTicketPickupRoute
            "offers_gift" -> OfferTicketGiftRoute
            "prize" -> ScannerInvoiceTabRoute(ScannerTab.PrizeNumber)
            "noticeboard" -> AnalysisNoticeBoardRoute
            "geo" -> MemberGeoRoute
            "city" -> MemberSelectCityRoute
            "open_city" -> MemberCityRoute(city.orEmpty())
            "open_webview" -> WebViewRoute(url = webUrl, action = webAction)
            "profile" -> SettingRoute
            "export", "task", "theme", "task_limited", "ib_home" -> eventId?.let { MissionDetailRoute(it) }
            "recommend_count", "sgroup" -> ShareCodeRoute

            "recommend_input", "myrecmd" -> ShareCodeInputRoute
            "shop_record" -> ShopRecordRoute()
            "shop_limited" -> IBHomeTabRoute(HomeDestination.Shop, eventId)
            "game", "bird_game" -> BirdGameRoute
            "iN_record" -> INCoinRecordRoute
            "member_login" -> CarrierLoginRoute
            "bill_payment" -> BillPaymentRoute
            "bill_payment_record" -> BillPaymentRecordRoute
            else -> null
        }
    }

    /**
     * 依 Dynamic Link 的參數寫入導向目標，設定 action 為 dynamiclink 並記錄事件。
     * @param action_type action_type；為 null 時不寫入導向目標。
     * @param webUrl webview_url。
     * @param city 城市名稱。
     * @param eventId id 或 tid。
     * @param post_id post_id。
     */
    fun Intent.applyDynamicLink(
        action_type: String?,
        webUrl: String?,
        city: String?,
        eventId: String?,
        post_id: String?,
    ) {
        // With a null action_type no target extra is added, yet the action is still set and an
        // event is still logged.
        if (action_type != null) {
            // Only these four values are forwarded, so label and webAction stay null. An
            // "invoice_list" link therefore never asks for the barcode password check, and
            // "open_webview" gets a null action.
            val target = action_type.parseTarget(eventId = eventId, webUrl = webUrl, city = city, post_id = post_id)
            // putExtras merges into the intent's existing extras, so an earlier deeplink_target is
            // replaced and "source" is written as null.
            putExtras(Bundle().putDeeplinkTarget(target))
        }
        action = "dynamiclink"
        // Example: action_type "shop" with eventId "5" logs "dynamic_link_shop_tid"; with no
        // eventId it logs "dynamic_link_shop".
        Analytics.logEvent("dynamic_link_${action_type}${if (eventId != null) "_tid" else ""}")
    }

    /**
     * 將 [InvoiceScreenRoute] 與 analytics source 寫入 Bundle。
     */
    fun Bundle.putDeeplinkTarget(target: InvoiceScreenRoute?, source: String? = null): Bundle {
        // A null target is stored under the key as null, not left out.
        putParcelable("deeplink_target", target)
        putString("source", source)
        // Returning the receiver lets callers chain this onto a new Bundle, as putAnalyticsParams
        // and applyDynamicLink do.
        return this
    }

    /**
     * 依導向目標開啟對應頁面；deepLinkProcessed 為 true 時，開啟任務頁前先呼叫 MainActivity 處理。
     */
    fun navigate(
        context: Context,
        target: InvoiceScreenRoute,
        source: String? = null,
        deepLinkProcessed: Boolean = false,
    ) {
        // source reaches only the branches that go through openMainTabWithDeeplink, and every
        // other branch ignores it. deepLinkProcessed matters only for MissionDetailRoute.
        when (target) {
            is InvoiceBookTabRoute -> openInvoiceTab(
                context = context,
                route = target,
            )

            is IBHomeTabRoute -> openMainTabWithDeeplink(
                context = context,
                source = source,
                startPage = target.destination,
                eventId = target.taskId,
                categoryId = target.categoryId,
            )

            is EarnCoin -> openMainTabWithDeeplink(
                context = context,
                source = source,
                startPage = HomeDestination.Mission,
            )

            is ScannerInvoiceTabRoute -> openScannerTab(
                context = context,
                scannerTab = target.startPage,
                needCheckPrize = target.needCheckPrize,
            )

            is CarrierTabRoute -> openMainTabWithNested(
                context = context,
                carrierTab = target.startPage,
            )

            // Opens MainActivity with HomeDeeplink and nothing more.
            HomeTabRoute -> openMainTab(
                context = context,
            )

            is WebViewRoute -> {
                // MainActivity is started first, and the URL is then handed to CustomTabsLauncher.
                // A null url leaves only MainActivity started.
                openMainTab(
                    context = context,
                )
                target.url?.let { url ->
                    CustomTabsLauncher(context).openUrl(
                        context = context,
                        url = url,
                    )
                }
            }

            is MemberCityRoute -> {
                // Three starts in sequence: MainActivity, then AnalysisActivity, then
                // CityMapActivity. The last runs only if CityData.findCity returns a city for the
                // route's value, which is passed as postCode; otherwise the chain stops at
                // AnalysisActivity.
                openMainTab(
                    context = context,
                )
                AnalysisActivity.start(context)
                CityData.findCity(
                    postCode = target.city,
                )?.let { city ->
                    CityMapActivity.start(
                        context,
                        city,
                    )
                }
            }

            // The same chain as the city route, but it always ends with InvoiceMapActivity.
            MemberGeoRoute -> {
                openMainTab(
                    context = context,
                )
                AnalysisActivity.start(context)
                InvoiceMapActivity.start(context)
            }

            // The same chain again, always ending with MapSelectActivity.
            MemberSelectCityRoute -> {
                openMainTab(
                    context = context,
                )
                AnalysisActivity.start(context)
                MapSelectActivity.start(context)
            }

            // The chain stops at AnalysisActivity.
            AnalysisNoticeBoardRoute -> {
                openMainTab(
                    context = context,
                )
                AnalysisActivity.start(context)
            }

            is ShopRecordRoute -> MyItemsActivity.start(
                context = context,
                page = target.startPage,
            )

            is CoinRecordRoute -> {
                // MainActivity gets an IBHomeDeeplink with only source set, and the record screen
                // is started right after it. The share-code, game and iN record branches below
                // follow the same pattern.
                openMainTabWithDeeplink(
                    context = context,
                    source = source,
                )
                CoinRecordActivity.start(context)
            }

            ShareCodeRoute -> {
                openMainTabWithDeeplink(
                    context = context,
                    source = source,
                )
                ShareCodeActivity.start(context)
            }

            ShareCodeInputRoute -> {
                openMainTabWithDeeplink(
                    context = context,
                    source = source,
                )
                ShareCodeInputActivity.start(context)
            }

            AddBankRoute -> {
                openMainTabWithNested(
                    context = context,
                    carrierTab = CarrierTab.Barcode,
                )
                // The carrier barcode tab is opened before this check. Without a barcode the user
                // still gets that tab and the toast, but not the add-bank page.
                if (!AppPreferences.hasBarcode()) {
                    ToastUtil.show(
                        context = context,
                        text = "使用此功能需要申請載具。",
                    )
                    return
                }
                WebNavigator.openAddBank(
                    context = context,
                )
            }

            SettingRoute -> {
                openMainTab(
                    context = context,
                )
                PersonalSettingActivity.launch(context)
            }

            // Gift and pickup routes open the same Ticket page of MyItemsActivity without starting
            // MainActivity.
            OfferTicketGiftRoute,
            OfferTicketPickupRoute,
                -> MyItemsActivity.start(
                context = context,
                page = MyItemsActivity.MyItemsStartPage.Ticket,
            )

            is BillPaymentRecordRoute -> {
                openMainTab(
                    context = context,
                )
                // Without a member id only MainActivity is opened, and no message is shown.
                if (AppPreferences.hasMemberId()) {
                    PaymentActivity.start(
                        context = context,
                        step = 6,
                    )
                }
            }

            BillPaymentRoute -> {
                openMainTab(
                    context = context,
                )
                // Unlike the record route, this starts PaymentActivity without checking for a
                // member id.
                PaymentActivity.start(
                    context = context,
                    step = 8,
                )
            }

            is BirdGameRoute -> {
                openMainTabWithDeeplink(
                    context = context,
                    source = source,
                )
                GameActivity.start(context)
            }

            is INCoinRecordRoute -> {
                openMainTabWithDeeplink(
                    context = context,
                    source = source,
                )
                INCoinRecordActivity.start(context)
            }

            CarrierLoginRoute -> {
                // Starts the carrier login directly, with no MainActivity start in this call.
                LoginContainerActivity.startCarrierLogin(
                    context = context,
                )
            }

            is MissionDetailRoute -> target.taskId.toIntOrNull()?.let { taskId ->
                if (deepLinkProcessed) MainActivity.launch(context)
                // Reached only when taskId parses as an Int, for example "12"; a value such as
                // "abc" opens nothing at all. MainActivity.launch runs before the detail screen
                // starts, and only when deepLinkProcessed is true.
                MissionDetailActivity.start(
                    context = context,
                    taskId = taskId,
                )
            }
        }
    }

    /** [parseTarget] for callers that hold the action_type apart from the receiver. */
    fun parseTarget(actionType: String?, id: String? = null, city: String? = null): InvoiceScreenRoute? =
        actionType.parseTarget(eventId = id, city = city)

    /** A task link is an action_type. */
    fun parse(link: String?): InvoiceScreenRoute? = link.parseTarget()

    // Forwards with deepLinkProcessed left false, so a mission route never launches MainActivity
    // before the detail screen.
    fun handleDeepLink(context: Context, target: InvoiceScreenRoute, source: String? = null) =
        navigate(context = context, target = target, source = source)

    // This public overload differs from the private openMainTabWithDeeplink by taking a route.
    // Despite its name, it dispatches through navigate like any target and passes no source.
    fun openMainTabWithDeeplink(context: Context, target: InvoiceScreenRoute) =
        navigate(context = context, target = target)

    /** MainActivity opens the target of a deep link it was started with. */
    fun openDeepLinkTarget(activity: Activity, target: InvoiceScreenRoute, source: String? = null) =
        navigate(context = activity, target = target, source = source)

    /** Opens the target from an activity that only forwards; with finishCallerActivity it is closed afterwards. */
    fun Activity.navigate(target: InvoiceScreenRoute, source: String? = null, finishCallerActivity: Boolean = true) {
        // Navigation runs before finish, so the new activities are started from this activity's
        // context before it closes.
        navigate(context = this, target = target, source = source)
        if (finishCallerActivity) finish()
    }

    // Each private helper below starts MainActivity with a fresh Bundle holding one value under
    // "main_tab_nested_deeplink". The key is shared, so only the value's type and fields tell the
    // routes apart.
    private fun openMainTabWithNested(
        context: Context,
        carrierTab: CarrierTab,
    ) {
        context.startActivity(
            Intent(context, MainActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putParcelable("main_tab_nested_deeplink", CarrierDeeplink(carrierTab))
                    },
                )
            },
        )
    }

    private fun openMainTab(
        context: Context,
    ) {
        context.startActivity(
            Intent(context, MainActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putParcelable("main_tab_nested_deeplink", HomeDeeplink)
                    },
                )
            },
        )
    }

    // startPage, eventId and categoryId default to null for routes that only need the home tab
    // with a source.
    private fun openMainTabWithDeeplink(
        context: Context,
        source: String?,
        startPage: HomeDestination? = null,
        eventId: String? = null,
        categoryId: Int? = null,
    ) {
        context.startActivity(
            Intent(context, MainActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putParcelable(
                            "main_tab_nested_deeplink",
                            IBHomeDeeplink(
                                source = source,
                                startPage = startPage,
                                taskId = eventId,
                                categoryId = categoryId,
                            ),
                        )
                    },
                )
            },
        )
    }

    private fun openInvoiceTab(
        context: Context,
        route: InvoiceBookTabRoute,
    ) {
        context.startActivity(
            Intent(context, MainActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        // Both flags are copied from the route. parseTarget never passes
                        // switchTerm, so only shouldCheckBarcodePasswordStatus varies for parsed
                        // links.
                        putParcelable(
                            "main_tab_nested_deeplink",
                            InvoiceBookDeeplink(
                                shouldCheckBarcodePasswordStatus = route.shouldCheckBarcodePasswordStatus,
                                switchTerm = route.switchTerm,
                            ),
                        )
                    },
                )
            },
        )
    }

    private fun openScannerTab(
        context: Context,
        scannerTab: ScannerTab?,
        needCheckPrize: Boolean,
    ) {
        // scannerTab is nullable and is passed through to ScannerInvoiceDeeplink as it is.
        context.startActivity(
            Intent(context, MainActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putParcelable(
                            "main_tab_nested_deeplink",
                            ScannerInvoiceDeeplink(
                                startPage = scannerTab,
                                needCheckPrize = needCheckPrize,
                            ),
                        )
                    },
                )
            },
        )
    }
}
