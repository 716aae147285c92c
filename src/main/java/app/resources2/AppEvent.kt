/*
 * Defines the closed set of app-wide events. Objects carry no data, while data classes carry the
 * values or identifiers a handler needs.
 */
package app.resources2

import android.content.Intent

/**
 * Being sealed, a when over AppEvent can cover every subtype without an else branch.
 */
sealed class AppEvent {
    data object CarrierListUpdated : AppEvent()
    data object LocalVipCardListUpdated : AppEvent()
    data object PaymentAttentionConfirmed : AppEvent()
    data object ProfileModified : AppEvent()
    data object InvoiceListUpdated : AppEvent()
    data object ReloadDonateBarcodeView : AppEvent()

    data object UserLoggedIn : AppEvent()

    data class PinAppWidgetSuccess(val message: String) : AppEvent()
    data object ReloadBarcodePasswordStatus : AppEvent()
    data object AgreePolicyStatement : AppEvent()

    data object OfferItemUpdated : AppEvent()
    /**
     * Both fields default to null, so the event can be sent without naming a particular item.
     */
    data class ShopItemUpdated(val tid: Int? = null, val invoiceNo: String? = null) : AppEvent()
    data class MissionItemUpdated(val tid: Int? = null, val invoiceNo: String? = null) : AppEvent()

    data object ThemePackUpdated : AppEvent()
    data class IsShowAgreePolicyStatement(val isShow: Boolean) : AppEvent()
    data object NewInvoiceBadgeCountUpdated : AppEvent()
    data class NewInvoiceClicked(val invoiceNo: String) : AppEvent()

    data class InvoiceInput(val invoiceTerm: Int, val invoiceNo: String) : AppEvent()

    data class InvoiceDeleted(val invoiceTerm: Int) : AppEvent()
    /**
     * Carries the Intent itself, so a handler can read its action and extras directly.
     */
    data class DeepLinkIntent(val intent: Intent) : AppEvent()
    /**
     * The two counts travel together, so one event updates both values at once.
     */
    data class OnCoinsUpdated(val iBCoin: Int, val iNCoin: Int) : AppEvent()

}
