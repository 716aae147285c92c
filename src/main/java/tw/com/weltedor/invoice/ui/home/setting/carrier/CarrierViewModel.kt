/*
 * Holds the carrier settings state in a StateFlow and turns user actions into one-shot events.
 * Construction clears the repository session, and carrier data appears in the state only after
 * observeMember's syncInvoices call returns a Member that has a carrier. Each tap in onAction logs
 * an analytics event before emitting its CarrierEvent, while a wrapped AppEvent yields a snackbar
 * event only for CarrierListUpdated. Loading display and event delivery come from ApiViewModel
 * through sendApiWithLoading and emitEvent.
 */
package tw.com.weltedor.invoice.ui.home.setting.carrier

import analytics.Analytics
import app.resources2.AppEvent
import app.resources2.ResourceIds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.member.Member
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository2
import app.member2.MemberCarrierUiState
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.util.MessageFormatter

class CarrierViewModel(
    private val memberRepository: InvoiceRepository2,
    private val stringProvider: MessageFormatter,
) : ApiViewModel() {
    /**
     * Starts from the barcode saved in AppPreferences, so the first emitted state already carries
     * it; the other fields keep MemberCarrierUiState defaults until onMemberUpdated runs.
     */
    private val _uiState = MutableStateFlow(
        value = MemberCarrierUiState(
            barcode = AppPreferences.barcode
        )
    )
    val uiStateFlow: StateFlow<MemberCarrierUiState> = _uiState.asStateFlow()

    init {
        loadMember()
    }

    /**
     * Runs syncInvoices with loading shown and passes the result to onMemberUpdated, which ignores
     * anything that is not a Member.
     */
    fun observeMember() {
        sendApiWithLoading(
            apiAction = { memberRepository.syncInvoices() },
            successAction = {
                onMemberUpdated(it)
            }
        )
    }

    fun onAction(action: CarrierAction) {
        when (action) {
            CarrierAction.ExportInvoice -> {
                Analytics.logEvent("setting_invoiceExport_click_")
                emitEvent(
                    CarrierEvent.OpenMyItemPage(
                        page = MyItemsActivity.MyItemsStartPage.DataExport
                    )
                )
            }
            CarrierAction.OnUpdatePassword -> {
                Analytics.logEvent("setting_passwordSetting_click_")
                emitEvent(CarrierEvent.UpdateCarrierPassword)
            }
            CarrierAction.SetPrizeWinningAccount -> {
                Analytics.logEvent("setting_setBankAccount_click_")
                emitEvent(CarrierEvent.StartAddBankWebView)
            }
            CarrierAction.CarrierBinding -> {
                Analytics.logEvent("setting_carrierBinding_click_")
                emitEvent(CarrierEvent.OpenCarrierBinding)
            }
            CarrierAction.WidgetSetting -> {
                Analytics.logEvent("setting_widgetSetting_click_")
                emitEvent(CarrierEvent.OpenWidgetSetting)
            }
            is CarrierAction.HandleAppEvent -> handleAppEvent(action.appEvent)
        }
    }

    private fun handleAppEvent(appEvent: AppEvent) {
        if (appEvent == AppEvent.CarrierListUpdated) {
            emitEvent(CarrierEvent.ShowCarrierUpdateSnackbar)
        }
    }

    /**
     * Only calls clearSession on the repository; init runs it once per ViewModel instance.
     */
    private fun loadMember() {
        memberRepository.clearSession()
    }

    /**
     * The result is untyped, so a null or non-Member value, or a Member without a carrier, leaves
     * the state unchanged.
     */
    private fun onMemberUpdated(result: Any?) {
        val member = result as? Member ?: return
        member.carrier?.let {
            // A valid carrier puts its code in the password field with normal color; an invalid
            // one puts the localized invalid hint there and sets showPasswordWarningColor.
            val password = if (it.isValid()) {
                it.code.orEmpty()
            } else {
                stringProvider.formatMessage(app.resources.ResourceIds.carrierInvalidHint)
            }
            // Retry until the state update is not overwritten by a concurrent one
            while (true) {
                val previousValue = _uiState.value
                val newValue = previousValue.copy(
                    barcode = it.barcode,
                    password = password,
                    showPasswordWarningColor = !it.isValid(),
                )
                // compareAndSet compares by equality, so if another update changed the state after
                // previousValue was read, the loop rereads it and applies the copy again.
                if (_uiState.compareAndSet(previousValue, newValue)) break
            }
        }
    }

    /**
     * One-shot events for the view; only onAction and handleAppEvent emit them.
     */
    sealed class CarrierEvent: ApiViewModel.ViewEvent() {
        data class OpenMyItemPage(val page: MyItemsActivity.MyItemsStartPage): CarrierEvent()
        data object UpdateCarrierPassword: CarrierEvent()
        data object ShowCarrierUpdateSnackbar: CarrierEvent()
        data object StartAddBankWebView: CarrierEvent()
        data object OpenCarrierBinding : CarrierEvent()
        data object OpenWidgetSetting: CarrierEvent()
    }
}
