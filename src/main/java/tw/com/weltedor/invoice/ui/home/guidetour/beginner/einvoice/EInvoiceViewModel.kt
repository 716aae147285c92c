/*
 * Drives an onboarding web page that lets the user turn on invoice notifications. An enable
 * request first checks the system notification switch. If the switch is off, the dialog flag is
 * raised, the request is remembered and the next resume retries it. Once notifications are
 * allowed, the server subscription is sent only when the cached user is not already subscribed.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice

import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import app.invoice.repository.InvoiceRepository2
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2

class EInvoiceViewModel(
    private val memberRepository: InvoiceRepository2,
) : ApiViewModel() {

    /**
     * Lazy because showPermissionDialog is declared below. The UI state holds that same state
     * object, so setting its value shows the dialog.
     */
    private val uiState = lazy {
        WebViewUiState(
            "https://cdn.example/production-asia-east1-cdn/onboardings/onboarding_tutorial/einvoice.html",
            showPermissionDialog
        )
    }
    /**
     * True only between a deferred enable request and the next resume; repeated deferrals keep it
     * true rather than queuing more retries.
     */
    private var pendingPermissionRequest = false
    private val showPermissionDialog = mutableStateOf(false)

    sealed class EInvoiceAction : ApiViewModel.ViewEvent() {
        data object OpenSystemNotificationSetting : EInvoiceAction()
        data object EnableNotificationSuccess : EInvoiceAction()
    }

    // Runs the action only when notifications are enabled; otherwise shows the dialog and defers it
    private fun runWithNotificationPermission(action: () -> Unit) {
        val hasPermission = NotificationManagerCompat.from(BaseActivity2.getAppContext()).areNotificationsEnabled()
        if (hasPermission) {
            action.invoke()
        } else {
            showPermissionDialog.value = true
            pendingPermissionRequest = true
        }
    }

    private fun requestNotificationPermission() {
        runWithNotificationPermission {
            enableNotifications()
        }
    }

    private fun enableNotifications() {
        val cache = memberRepository.getCachedUser()
        // A cached user who is already subscribed skips the network call; a null cache or an
        // unsubscribed user goes to the server.
        if (cache != null && cache.isInvoiceNotificationSubscribed) {
            emitEvent(EInvoiceAction.EnableNotificationSuccess)
        } else {
            sendApiWithLoading(
                apiAction = {
                    memberRepository.updateMemberProfile(
                        subscribed = true,
                    )
                },
                successAction = {
                    emitEvent(EInvoiceAction.EnableNotificationSuccess)
                }
            )
        }
    }

    /**
     * Called on resume after the user may have changed settings. The flag is cleared before the
     * call, so a call that defers again sets it anew.
     */
    private fun retryPendingEnable() {
        if (pendingPermissionRequest) {
            pendingPermissionRequest = false
            requestNotificationPermission()
        }
    }

    fun getUiState() = uiState.value

    fun onAction(action: EInvoiceTourEvent) {
        when (action) {
            is EInvoiceTourEvent.EnableNotification -> {
                requestNotificationPermission()
            }

            is EInvoiceTourEvent.OnResume -> {
                retryPendingEnable()
            }

            is EInvoiceTourEvent.OpenSystemNotificationSetting -> {
                emitEvent(EInvoiceAction.OpenSystemNotificationSetting)
            }
        }
    }
}
