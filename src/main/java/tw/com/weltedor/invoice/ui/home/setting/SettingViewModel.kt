/*
 * Backs the settings screen: the UI passes user actions into onAction, which logs an analytics
 * event for most of them and then either changes one of three state flows or emits a one-shot
 * SettingEvent for the screen to carry out. The about flow holds the version label, whether the
 * logout entry shows, and the visibility of the review and contact bottom sheets. The settings
 * flow drives the logout confirmation dialog, and the feedback flow drives both the feedback and
 * no-email-app dialogs, which overwrite each other's fields. Dialog buttons call back into private
 * handlers, so logout and feedback e-mail take two steps: show the dialog, then act on confirm.
 */
package tw.com.weltedor.invoice.ui.home.setting

import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.button.ConfirmButtonType
import app.dialog.DialogType
import app.dialog.DialogUiState
import app.invoice.repository.AuthRepository
import app.invoice3.InvoiceSyncManager
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import email.EmailData
import email.EmailInfo
import invoice.ui.PersonalSettingUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.MessageFormatter
import tw.com.weltedor.invoice.util.VersionProvider
import tw.com.weltedor.invoice.ui.home.setting.SettingEvent as SettingAction

/**
 * Uses the VersionProvider for the version name, the MessageFormatter to turn a subject resource
 * id into text, and the sync manager only for the login-success case.
 */
class SettingViewModel(
    private val authRepository: AuthRepository,
    private val appInfoProvider: VersionProvider,
    private val stringProvider: MessageFormatter,
    private val invoiceSyncManager: InvoiceSyncManager
) : ApiViewModel() {

    /**
     * Built once at construction: a versionName of "3.2.0" becomes "v.3.2.0", and the logout entry
     * shows only if a member id was stored at that moment; afterwards only LoginSuccess changes
     * it, and nothing here sets it back to false.
     */
    private val _aboutState = MutableStateFlow(
        PersonalSettingUiState(
            version = "v.${appInfoProvider.versionName}",
            isShowLogoutComponent = AppPreferences.hasMemberId()
        )
    )
    val aboutStateFlow = _aboutState.asStateFlow()

    /**
     * Holds only the logout confirmation dialog.
     */
    private val _settingsState = MutableStateFlow(DialogUiState())
    val settingsStateFlow = _settingsState.asStateFlow()

    /**
     * Shared by the feedback dialog and the no-email dialog, so showing one replaces the other's
     * texts and callbacks.
     */
    private val _feedbackState = MutableStateFlow(DialogUiState())
    val feedbackStateFlow = _feedbackState.asStateFlow()

    /**
     * Nullable contact fields go through orEmpty so a missing carrier, e-mail or phone shows as an
     * empty value rather than the text "null"; the leading separator leaves blank space above the
     * account details for the user to write in.
     */
    private fun buildEmailBody(info: EmailInfo): String = buildString {
        append("\n\n--------------------\n\n")
        append("請詳細描述您的問題，或附上app截圖及操作影片，讓我們更快地為您解決問題。\n\n")
        append("我們會在信件預設帶入您的帳號資料作為參考，請不要刪除，謝謝。\n\n")
        append("[User] ${info.userId}\n")
        append("[Carrier] ${info.carrierBarcode.orEmpty()}\n")
        append("[Email] ${info.email.orEmpty()}\n")
        append("[Phone] ${info.phone.orEmpty()}\n")
        append("[Device] ${info.deviceBrand} ${info.deviceModel}\n")
        append("[System] Android ${info.systemVersion}\n")
        append("[Version] ${info.appVersion}")
    }

    /**
     * Unlike the feedback dialogs, this creates a fresh open flag each time; confirming runs the
     * logout request, cancelling only logs, and the dialog is marked not cancelable.
     */
    private fun showLogoutConfirm() {
        _settingsState.update {
            it.copy(
                openDialog = mutableStateOf(true),
                titleRes = ResourceIds2.logoutTitle,
                messageRes = ResourceIds2.logoutMessage,
                confirmTextRes = ResourceIds2.logoutConfirm,
                cancelTextRes = ResourceIds2.cancel,
                onConfirm = ::onLogoutConfirmClick,
                onCancel = ::onLogoutCancelClick,
                dialogType = DialogType.Danger,
                cancelable = false
            )
        }
    }

    private fun onLogoutConfirmClick() {
        Analytics.logEvent("setting_logoutConfirm_click_")
        logout()
    }

    private fun onLogoutCancelClick() {
        Analytics.logEvent("setting_logoutCancel_click_")
    }

    private fun openGooglePlayStore() {
        emitEvent(SettingEvent.OpenGooglePlayStore)
    }

    /**
     * Reads the stored member details and device build info at call time, so the body reflects the
     * account when the user confirms, not when the screen opened; the subject puts the formatted
     * resource text in brackets after a fixed prefix.
     */
    private fun buildFeedbackEmail(subjectRes: Int): EmailData {
        val subject = "發票存摺 [${stringProvider.formatMessage(subjectRes)}]"
        val preferences = AppPreferences
        val emailInfo = EmailInfo(
            userId = preferences.memberId,
            carrierBarcode = preferences.carrier?.barcode,
            email = preferences.memberEmail,
            phone = preferences.memberPhone,
            deviceBrand = Build.BRAND,
            deviceModel = Build.MODEL,
            systemVersion = Build.VERSION.RELEASE,
            appVersion = appInfoProvider.versionName
        )
        val body = buildEmailBody(emailInfo)
        return EmailData(body = body, recipients = listOf("support@app.example"), subject = subject)
    }

    /**
     * Turns the rating into an analytics label with the singular for one: 1 gives "1star", 4 gives
     * "4stars".
     */
    private fun sendScore(rating: Int) {
        val type = if (rating == 1) "1star" else "${rating}stars"
        Analytics.logEvent("appReview_sendScore_click_", "type" to type)
    }


    /**
     * Sets value on the existing open flag instead of replacing it, so the dialog opens through
     * the Compose state even if the copied state equals the previous one and the StateFlow skips
     * emitting it.
     */
    private fun showFeedbackDialog() {
        _feedbackState.update {
            it.copy(
                openDialog = it.openDialog.apply { value = true },
                titleRes = ResourceIds2.feedbackTitle,
                messageRes = ResourceIds2.feedbackMessage,
                confirmTextRes = ResourceIds2.feedbackConfirm,
                cancelTextRes = ResourceIds2.feedbackCancel,
                onConfirm = ::onFeedbackConfirmClick,
                onCancel = ::onFeedbackCancelClick,
                confirmButtonType = ConfirmButtonType.Primary
            )
        }
    }

    private fun onFeedbackConfirmClick() {
        Analytics.logEvent("appReview_feedbackConfirm_click_")
        // Uses the dialog's own title resource as the e-mail subject.
        val emailData = buildFeedbackEmail(ResourceIds2.feedbackTitle)
        emitEvent(SettingEvent.SendFeedbackEmail(emailData))
    }

    private fun onFeedbackCancelClick() {
        Analytics.logEvent("appReview_feedbackCancel_click_")
    }

    /**
     * Passing null as the cancel text removes the cancel label; both handlers only log or do
     * nothing, so the user's choice leads to no further action.
     */
    private fun showNoEmailDialog() {
        _feedbackState.update {
            it.copy(
                openDialog = it.openDialog.apply { value = true },
                titleRes = ResourceIds2.noEmailAppTitle,
                messageRes = ResourceIds2.noEmailAppMessage,
                confirmTextRes = ResourceIds2.noEmailAppConfirm,
                cancelTextRes = null,
                onConfirm = ::onNoEmailConfirmClick,
                onCancel = ::onNoEmailCancelClick,
                confirmButtonType = ConfirmButtonType.Neutral
            )
        }
    }

    private fun onNoEmailConfirmClick() {
        Analytics.logEvent("csmail_noEmailAppConfirm_click_")
    }

    private fun onNoEmailCancelClick() { /* no-op */
    }

    /**
     * Flips the contact-us sheet's existing MutableState in place, as the dialog methods do, so
     * the sheet follows the value even when copy yields an equal state.
     */
    private fun setCsmailEnabled(enabled: Boolean) {
        _aboutState.update {
            it.copy(
                isContactUsBottomSheetVisible = it.isContactUsBottomSheetVisible.apply { value = enabled }
            )
        }
    }

    private fun setAppReviewEnabled(enabled: Boolean) {
        _aboutState.update {
            it.copy(
                isFeedbackBottomSheetVisible = it.isFeedbackBottomSheetVisible.apply { value = enabled }
            )
        }
    }

    /**
     * Shows loading while the session request runs; the logout and redirect happen only in the
     * success callback.
     */
    private fun logout() {
        sendApiWithLoading(apiAction = { authRepository.fetchSession() }, successAction = ::onLogoutFinished)
    }

    /**
     * The Unit parameter only matches the success callback shape of sendApiWithLoading; the
     * redirect runs before the analytics event is logged.
     */
    private fun onLogoutFinished(data: Unit) {
        BaseActivity2.getInstance().logoutAndRedirect()
        Analytics.logEvent("setting__logout_")
    }

    /**
     * Takes the top-level SettingEvent through its SettingAction alias, which keeps it apart from
     * the nested SettingEvent this class emits. Every branch runs in a coroutine on
     * viewModelScope; the back, dismiss, no-email, store and login-success actions log nothing
     * here.
     */
    fun onAction(action: SettingAction) {
        viewModelScope.launch {
            when (action) {
                SettingAction.GiveFeedback -> {
                    Analytics.logEvent("setting_appReview_click_")
                    setAppReviewEnabled(true)
                }

                SettingAction.Logout -> {
                    Analytics.logEvent("setting_logout_click_")
                    showLogoutConfirm()
                }

                SettingAction.MemberProfile -> {
                    Analytics.logEvent("setting_profileSetting_click_")
                    emitEvent(SettingEvent.NavigateToMemberProfile)
                }

                SettingAction.MobileCarrier -> {
                    Analytics.logEvent("setting_carrierSetting_click_")
                    emitEvent(SettingEvent.NavigateToMobileCarrier)
                }

                SettingAction.AppearanceStyle -> {
                    Analytics.logEvent("setting_appearance_click_")
                    emitEvent(SettingEvent.NavigateToAppearanceStyle)
                }

                SettingAction.PrivacyAndNotifications -> {
                    Analytics.logEvent("setting_privacyAndPush_click_")
                    emitEvent(SettingEvent.NavigateToPrivacySettings)
                }

                SettingAction.FAQ -> {
                    Analytics.logEvent("setting_faq_click_")
                    emitEvent(SettingEvent.NavigateToFAQ("https://app.example/faq/"))
                }

                SettingAction.ContactUs -> {
                    Analytics.logEvent("setting_csmail_click_")
                    setCsmailEnabled(true)
                }

                SettingAction.TermsAndPolicy -> {
                    Analytics.logEvent("setting_privacyPolicy_click_")
                    emitEvent(SettingEvent.NavigateToTermsAndPolicy)
                }

                SettingAction.FanPage -> {
                    Analytics.logEvent("setting_fb_click_")
                    emitEvent(SettingEvent.NavigateToFanPage("https://app.example/fanpage/"))
                }

                SettingAction.NavigateBack -> emitEvent(SettingEvent.NavigateBack)

                is SettingAction.SubmitFeedback -> {
                    // Closes the rating sheet before choosing the follow-up: rating 3 logs
                    // "3stars" and opens the feedback dialog, while rating 5 logs "5stars" and
                    // opens the store.
                    sendScore(action.rating)
                    setAppReviewEnabled(false)
                    // Ratings below five ask for feedback by e-mail, five stars go to the store
                    if (action.rating < 5) {
                        showFeedbackDialog()
                    } else {
                        openGooglePlayStore()
                    }
                }

                SettingAction.DismissFeedbackBottomSheet -> setAppReviewEnabled(false)
                SettingAction.DismissContactUsBottomSheet -> setCsmailEnabled(false)
                is SettingAction.SubmitContactUs -> {
                    // Logs the chosen subject's value, then closes the sheet and sends an e-mail
                    // whose subject comes from that subject's title resource, with no confirmation
                    // dialog in between.
                    Analytics.logEvent("csmail_subjectConfirm_click_", "type" to action.subject.value)
                    setCsmailEnabled(false)
                    val emailData = buildFeedbackEmail(action.subject.titleRes)
                    emitEvent(SettingEvent.SendFeedbackEmail(emailData))
                }

                // Sent by the screen when no app could take the e-mail; it reuses the feedback
                // dialog state.
                SettingAction.NotFoundEmailApp -> showNoEmailDialog()
                SettingAction.OpenPlayStore -> emitEvent(SettingEvent.OpenGooglePlayStore)
                SettingAction.LoginSuccess -> {
                    // Tells the sync manager about the login first, then reveals the logout entry,
                    // which stayed hidden if no member id existed at construction.
                    invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.Login)
                    _aboutState.update { it.copy(isShowLogoutComponent = true) }
                }
            }
        }
    }

    /**
     * One-shot outputs for the screen to act on; the FAQ and fan page cases carry the URL chosen
     * in onAction, and the e-mail case carries the finished message data.
     */
    sealed class SettingEvent : ViewEvent() {
        data object NavigateBack : SettingEvent()
        data object NavigateToMemberProfile : SettingEvent()
        data object NavigateToMobileCarrier : SettingEvent()
        data object NavigateToAppearanceStyle : SettingEvent()
        data object NavigateToPrivacySettings : SettingEvent()
        data object NavigateToTermsAndPolicy : SettingEvent()
        data object OpenGooglePlayStore : SettingEvent()
        data class NavigateToFAQ(val url: String) : SettingEvent()
        data class NavigateToFanPage(val url: String) : SettingEvent()
        data class SendFeedbackEmail(val emailData: EmailData) : SettingEvent()
    }

}
