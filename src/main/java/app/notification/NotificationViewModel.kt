/*
 * Drives the in-app notification banner. visible is set to true by flashNotification and to false
 * by its timer or by HideNotification. onAction turns clicks into one-shot Effects for the screen.
 * New-invoice notifications also log view and click analytics. Navigation notifications only
 * forward their Intent and log nothing.
 */
package app.notification

import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import app.analytics.Analytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class NotificationViewModel : ApiViewModel() {

  private val _visible: MutableStateFlow<Boolean> = MutableStateFlow(false)
  val visible: StateFlow<Boolean> = _visible.asStateFlow()

  private fun handleNotificationClick(notification: Notification) {
    when (notification) {
      is Notification.NewInvoice -> {
        // The same term goes to the page effect and, as a string, to the analytics value.
        emitEvent(Effect.OpenMyInvoicePage(notification.term))
        Analytics.logEvent(
          "inAppNotification__click_",
          "type" to "new_invoice",
          "value" to notification.term.toString(),
        )
      }

      is Notification.Navigation -> emitEvent(Effect.StartNavigatorIntent(notification.intent))
    }
  }

  private fun setVisible(isVisible: Boolean) {
    _visible.update { isVisible }
  }

  fun onAction(action: NotificationAction) {
    when (action) {
      is NotificationAction.OnNotificationClick -> handleNotificationClick(action.notification)

      is NotificationAction.SendViewEvent -> when (action.notification) {
        is Notification.NewInvoice -> Analytics.logEvent(
          "inAppNotification__view_",
          "type" to "new_invoice",
          "value" to action.notification.term.toString(),
        )

        is Notification.Navigation -> {}
      }

      // This only hides the banner; a pending flashNotification timer still runs and sets visible
      // to false again.
      NotificationAction.HideNotification -> setVisible(false)
    }
  }

  /**
   * Shows the banner for 3 s on the main thread. Each call starts its own independent timer.
   */
  fun flashNotification() {
    viewModelScope.launch(Dispatchers.Main) {
      setVisible(true)
      delay(3000)
      setVisible(false)
    }
  }

  /**
   * Emitted through emitEvent for the screen to handle once.
   */
  sealed class Effect : ViewEvent() {
    data class OpenMyInvoicePage(val term: Int) : Effect()

    data class StartNavigatorIntent(val intent: Intent) : Effect()
  }
}
