/*
 * A closed set of actions the settings UI can raise. Most are payload-free singletons, while
 * SubmitFeedback carries a rating and SubmitContactUs carries a chosen subject, so a when over
 * SettingEvent can be exhaustive without an else branch.
 */
package tw.com.weltedor.invoice.ui.home.setting

import invoice.ui.ContactSubject

sealed interface SettingEvent {

    data object NavigateBack: SettingEvent

    data object MemberProfile: SettingEvent

    data object PrivacyAndNotifications: SettingEvent

    data object AppearanceStyle: SettingEvent

    data object MobileCarrier : SettingEvent

    data object GiveFeedback : SettingEvent

    data object TermsAndPolicy : SettingEvent

    data object ContactUs : SettingEvent

    data object FanPage : SettingEvent

    data object Logout: SettingEvent

    data object OpenPlayStore: SettingEvent

    data object FAQ: SettingEvent

    /**
     * The rating range is not checked here; any Int is accepted.
     */
    data class SubmitFeedback(val rating: Int) : SettingEvent

    data class SubmitContactUs(val subject: ContactSubject) : SettingEvent

    data object DismissFeedbackBottomSheet : SettingEvent

    data object DismissContactUsBottomSheet : SettingEvent

    data object NotFoundEmailApp: SettingEvent

    data object LoginSuccess: SettingEvent
}
