/*
 * Shows a popup described by remote config at most once while the config keeps it enabled, and
 * exposes its content as dialogState. The decision is made once at construction and uses the
 * persistent AppPreferences.hasRalvoNexShowed flag. onAction logs analytics for popup views and
 * clicks. A Go click may emit a one-shot Navigate effect. Cancel and Go both close the dialog.
 */
package app.myinvoice

import app.analytics.Analytics
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceScreenRoute

class MyRalvoNexViewModel(
  private val remoteConfigManager: InvoiceRemoteConfig,
) : ApiViewModel() {

  private val _state = MutableStateFlow(InvoiceFeatureDialogState())

  val dialogState = _state.asStateFlow()

  init {
    applyRemoteConfig()
  }

  private fun applyRemoteConfig() {
    // A null config leaves the state at the default InvoiceFeatureDialogState, so no popup opens.
    remoteConfigManager.getRalvoNexContent()?.let { config ->
      if (!config.isShow) AppPreferences.hasRalvoNexShowed = false

      // Only open the popup once while the remote config keeps it enabled
      val shouldShowPopup = config.isShow && !AppPreferences.hasRalvoNexShowed
      // The flag is set as soon as the popup is chosen, not when the user taps it. Example: isShow
      // true and the flag false opens the popup and sets the flag, so the next launch stays
      // closed. Turning isShow off resets the flag, so switching it back on shows the popup once
      // more.
      if (shouldShowPopup) {
        AppPreferences.hasRalvoNexShowed = true
      }
      // The content is copied even when openDialog is false, so PopupGo always finds the
      // configured button.
      _state.update {
        it.copy(
          openDialog = shouldShowPopup,
          title = config.title,
          description = config.message,
          imageUrl = config.image,
          primaryButton = config.primaryButton,
        )
      }
    }
  }

  private fun resetState() {
    // Only openDialog is cleared; the title, image and button stay in the state.
    _state.update { it.copy(openDialog = false) }
  }

  fun onAction(action: MyInvoiceAction) {
    when (action) {
      MyInvoiceAction.PopupView -> {
        Analytics.logEvent("myinvoice_popup_view_")
      }

      MyInvoiceAction.PopupCancel -> {
        Analytics.logEvent("myinvoice_popupCancel_click_")
        resetState()
      }

      MyInvoiceAction.PopupGo -> {
        Analytics.logEvent("myinvoice_popupGo_click_")
        // The button is read from the current state, which holds the default button if no config
        // was applied.
        val button = dialogState.value.primaryButton.action

        // When parseTarget returns null, no navigation is emitted, but the dialog still closes.
        DeepLinkHandler.parseTarget(button.type, id = button.id)?.let {
          emitEvent(Effect.Navigate(deeplinkTarget = it))
        }
        resetState()
      }
    }
  }

  sealed class Effect : ViewEvent() {
    data class Navigate(val deeplinkTarget: InvoiceScreenRoute) : Effect()
  }
}
