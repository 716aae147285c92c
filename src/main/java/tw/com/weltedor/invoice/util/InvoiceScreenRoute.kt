/*
 * Each subtype is @Parcelize, so a route can be put in an Intent or Bundle and read back after
 * process death or activity recreation. Data classes carry the arguments a screen opens with, and
 * their defaults give the plain open. Data objects are screens that take no arguments.
 */
package tw.com.weltedor.invoice.util

import android.os.Parcelable
import app.carrier.invoice.CarrierFragment.CarrierTab
import app.reward.home.HomeDestination
import kotlinx.parcelize.Parcelize
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity.MyItemsStartPage
import tw.com.weltedor.invoice.ui.scanner.ScannerTab

/**
 * The screens a push, a notice, a link or a widget can open. [DeepLinkHandler.parseTarget] makes
 * one from an action_type, [DeepLinkHandler.navigate] opens it; it travels in Intents under
 * "deeplink_target".
 */
sealed class InvoiceScreenRoute : Parcelable {
    /**
     * An all-default instance asks for no barcode password check and carries no switchTerm.
     */
    @Parcelize
    data class InvoiceBookTabRoute(
        val shouldCheckBarcodePasswordStatus: Boolean = false,
        val switchTerm: Int? = null,
    ) : InvoiceScreenRoute()

    /**
     * Every argument is optional; null means the route names no destination, task or category.
     */
    @Parcelize
    data class IBHomeTabRoute(
        val destination: HomeDestination? = null,
        val taskId: String? = null,
        val categoryId: Int? = null,
    ) : InvoiceScreenRoute()

    /**
     * A null startPage means the route picks no scanner tab.
     */
    @Parcelize
    data class ScannerInvoiceTabRoute(
        val startPage: ScannerTab? = null,
        val needCheckPrize: Boolean = false,
    ) : InvoiceScreenRoute()

    /**
     * startPage cannot be null, so a route built without arguments always names the Barcode tab.
     */
    @Parcelize
    data class CarrierTabRoute(
        val startPage: CarrierTab = CarrierTab.Barcode,
    ) : InvoiceScreenRoute()

    /**
     * Neither field has a default, so every caller passes both, even when they are null.
     */
    @Parcelize
    data class WebViewRoute(val url: String?, val action: String?) : InvoiceScreenRoute()

    @Parcelize
    data class MemberCityRoute(val city: String) : InvoiceScreenRoute()

    @Parcelize
    data class ShopRecordRoute(
        val startPage: MyItemsStartPage = MyItemsStartPage.Ticket,
    ) : InvoiceScreenRoute()

    /**
     * taskId is required and cannot be null, unlike the optional taskId of IBHomeTabRoute.
     */
    @Parcelize
    data class MissionDetailRoute(val taskId: String) : InvoiceScreenRoute()

    /** The missions of the reward home, where coins are earned. */
    @Parcelize
    class EarnCoin : InvoiceScreenRoute()

    /**
     * Data objects are singletons with a readable toString, so they can be compared with == or
     * matched in a when branch.
     */
    @Parcelize
    data object HomeTabRoute : InvoiceScreenRoute()

    @Parcelize
    data object AddBankRoute : InvoiceScreenRoute()

    @Parcelize
    data object CoinRecordRoute : InvoiceScreenRoute()

    @Parcelize
    data object INCoinRecordRoute : InvoiceScreenRoute()

    @Parcelize
    data object OfferTicketPickupRoute : InvoiceScreenRoute()

    @Parcelize
    data object OfferTicketGiftRoute : InvoiceScreenRoute()

    @Parcelize
    data object AnalysisNoticeBoardRoute : InvoiceScreenRoute()

    @Parcelize
    data object MemberGeoRoute : InvoiceScreenRoute()

    @Parcelize
    data object MemberSelectCityRoute : InvoiceScreenRoute()

    @Parcelize
    data object SettingRoute : InvoiceScreenRoute()

    @Parcelize
    data object ShareCodeRoute : InvoiceScreenRoute()

    @Parcelize
    data object ShareCodeInputRoute : InvoiceScreenRoute()

    @Parcelize
    data object BirdGameRoute : InvoiceScreenRoute()

    @Parcelize
    data object CarrierLoginRoute : InvoiceScreenRoute()

    @Parcelize
    data object BillPaymentRoute : InvoiceScreenRoute()

    @Parcelize
    data object BillPaymentRecordRoute : InvoiceScreenRoute()
}
