/*
 * Builds the settings page: a fixed top bar over a scrolling list of titled sections whose rows,
 * back button and bottom sheets all report user intent as SettingEvent actions to
 * SettingViewModel.onAction. The view model answers through three state flows, which drive the
 * content and dialogs, and through one-off navigation events that the handler passed to BaseScreen
 * turns into activity launches, browser or store intents, and a feedback email. So a tap travels
 * from row to view model to handler, and the handler can send a follow-up action back when no
 * email app is found.
 */
package tw.com.weltedor.invoice.ui.home.setting

import analytics.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.backbar.topAppBar
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent
import invoice.ui.FeedbackDialog
import invoice.ui.PersonalSettingUiState
import invoice.ui.TitledSection
import invoice.ui.SubjectDialog
import app.login.LoginResultContract
import app.dialog.showDialogState
import app.theme2.captionTextStyle
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity
import tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierActivity
import tw.com.weltedor.invoice.ui.home.setting.privacy.PrivacySettingActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.CustomTabsLauncher

/**
 * Stateless body: draws only from uiState and reports every tap through onAction, so which screen
 * opens for a row is decided by the view model and SettingScreen's handler, not here.
 */
@Composable
private fun SettingContent(
    uiState: PersonalSettingUiState,
    scrollState: ScrollState,
    onAction: (SettingEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.setting_background))
    ) {
        // Sits outside the scrolling Column, so the bar stays put while the sections scroll
        // underneath it.
        topAppBar(
            title = stringResource(R.string.setting_title),
            backIcon = true,
            onBackPressed = { onAction(SettingEvent.NavigateBack) },
        )
        // Scroll position lives in the caller's remembered ScrollState, which lets the list keep
        // its offset across recompositions of this function.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            TitledSection(stringResource(R.string.setting_section_member)) {
                SettingRow(
                    iconRes = R.drawable.ic_member_profile,
                    title = stringResource(R.string.setting_member_profile),
                    onRowClick = { onAction(SettingEvent.MemberProfile) },
                )
                // The last row of each section passes isShowDivider = false so no divider is drawn
                // below the section's final entry.
                SettingRow(
                    iconRes = R.drawable.ic_mobile_carrier,
                    title = stringResource(R.string.setting_mobile_carrier),
                    onRowClick = { onAction(SettingEvent.MobileCarrier) },
                    isShowDivider = false,
                )
            }

            TitledSection(stringResource(R.string.setting_section_display)) {
                SettingRow(
                    iconRes = R.drawable.ic_appearance,
                    title = stringResource(R.string.setting_appearance_style),
                    onRowClick = { onAction(SettingEvent.AppearanceStyle) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_fan_page,
                    title = stringResource(R.string.setting_fan_page),
                    onRowClick = { onAction(SettingEvent.FanPage) },
                    isShowDivider = false,
                )
            }

            TitledSection(stringResource(R.string.setting_section_privacy)) {
                SettingRow(
                    iconRes = R.drawable.ic_privacy,
                    title = stringResource(R.string.setting_privacy_notification),
                    onRowClick = { onAction(SettingEvent.PrivacyAndNotifications) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_contact_us,
                    title = stringResource(R.string.setting_contact_us),
                    onRowClick = { onAction(SettingEvent.ContactUs) },
                    isShowDivider = false,
                )
            }

            TitledSection(stringResource(R.string.setting_section_about)) {
                SettingRow(
                    iconRes = R.drawable.ic_faq,
                    title = stringResource(R.string.setting_faq),
                    onRowClick = { onAction(SettingEvent.FAQ) },
                )
                // The rate-app row raises GiveFeedback rather than opening the store directly; the
                // view model decides what follows, such as showing the feedback sheet or emitting
                // OpenGooglePlayStore.
                SettingRow(
                    iconRes = R.drawable.ic_rate_app,
                    title = stringResource(R.string.setting_rate_app),
                    onRowClick = { onAction(SettingEvent.GiveFeedback) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_terms_policy,
                    title = stringResource(R.string.setting_terms_policy),
                    onRowClick = { onAction(SettingEvent.TermsAndPolicy) },
                    isShowDivider = false,
                )
                // The version string is right-aligned under the last row of the about section,
                // with extra bottom padding separating it from the logout row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = uiState.version,
                        color = colorResource(R.color.setting_version_text),
                        style = captionTextStyle
                    )
                }
            }
            // 登出
            if (uiState.isShowLogoutComponent) {
                // isBelongToLogout is passed only here, giving this row its own treatment inside
                // SettingRow.
                SettingRow(
                    iconRes = R.drawable.ic_logout,
                    title = stringResource(R.string.logout),
                    onRowClick = { onAction(SettingEvent.Logout) },
                    isShowDivider = false,
                    isBelongToLogout = true,
                )
            }
            // Bottom gap so the final row is not flush against the end of the scroll area.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun SettingScreen(
    viewModel: SettingViewModel = viewModel(),
    onBack: () -> Unit = {}
) {
    val context = LocalContext.current
    // Lazy, so the CustomTabsLauncher is only built if the fan-page branch of the event handler
    // actually runs.
    val detectChrome by lazy { CustomTabsLauncher(context) }
    // Only the success flag of the login result is used; on failure nothing is sent to the view
    // model.
    rememberLauncherForActivityResult(LoginResultContract()) { (isSuccess, _) ->
        if (isSuccess) {
            viewModel.onAction(SettingEvent.LoginSuccess)
        }
    }
    val scrollState = rememberScrollState()
    // Lifecycle-aware collection stops reading these flows while the screen is below STARTED and
    // resumes with the latest values afterwards.
    val uiState by viewModel.aboutStateFlow.collectAsStateWithLifecycle()
    val dialogState by viewModel.settingsStateFlow.collectAsStateWithLifecycle()
    val feedbackDialogState by viewModel.feedbackStateFlow.collectAsStateWithLifecycle()
    // One method reference shared by the rows, the sheets and the event handler, so every path
    // into the view model goes through onAction.
    val onAction = viewModel::onAction

    // Track a page view each time the screen resumes
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            AnalyticsTracker.logEvent("setting__pageview_")
        }
    }

    // The handler receives one-off SettingViewModel.SettingEvent navigation events, separate from
    // the SettingEvent actions sent upward; each branch starts an activity or intent with the
    // composition's context.
    BaseScreen(viewModel, { event ->
        when (event) {
            is SettingViewModel.SettingEvent.NavigateBack -> onBack()
            is SettingViewModel.SettingEvent.NavigateToMemberProfile -> EditMemberActivity.start(context)
            is SettingViewModel.SettingEvent.NavigateToMobileCarrier -> MemberCarrierActivity.start(context)
            is SettingViewModel.SettingEvent.NavigateToAppearanceStyle -> AppearanceSettingActivity.start(context)
            is SettingViewModel.SettingEvent.NavigateToPrivacySettings -> PrivacySettingActivity.launch(context)
            is SettingViewModel.SettingEvent.NavigateToFAQ -> FAQWebViewActivity.launch(context, event.url)
            is SettingViewModel.SettingEvent.NavigateToTermsAndPolicy -> PrivatePolicyAndTermsDetailActivity.startActivity(
                context,
                type = PrivatePolicyAndTermsDetailActivity.ScreenType.DISPLAY
            )
            is SettingViewModel.SettingEvent.NavigateToFanPage -> detectChrome.openUrl(context, event.url)
            is SettingViewModel.SettingEvent.OpenGooglePlayStore -> context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=tw.com.weltedor.invoice")
                )
            )
            is SettingViewModel.SettingEvent.SendFeedbackEmail -> {
                // ACTION_SENDTO with a bare mailto: URI narrows the matching apps to email
                // clients, while the address, subject and body travel as extras.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                // EXTRA_EMAIL takes a string array, hence the list-to-array conversion; an empty
                // recipients list yields an empty array.
                intent.putExtra(Intent.EXTRA_EMAIL, event.emailData.recipients.toTypedArray())
                intent.putExtra(Intent.EXTRA_SUBJECT, event.emailData.subject)
                intent.putExtra(Intent.EXTRA_TEXT, event.emailData.body)
                // Checking for a handler first avoids starting an intent nothing can receive; when
                // no app matches, NotFoundEmailApp goes back to the view model so it can tell the
                // user.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    onAction(SettingEvent.NotFoundEmailApp)
                }
            }
        }
    }) {
        // The content is drawn first, then the dialogs; each dialog decides from its own state
        // whether anything appears.
        SettingContent(
            uiState = uiState,
            scrollState = scrollState,
            onAction = onAction
        )
        // Renders whatever dialog the feedback flow currently describes.
        showDialogState(feedbackDialogState)
        // The feedback sheet's visibility comes from uiState; dismissing it sends
        // DismissFeedbackBottomSheet, and choosing an option sends SubmitFeedback with that
        // option's index.
        FeedbackDialog(
            uiState.isFeedbackBottomSheetVisible,
            { onAction(SettingEvent.DismissFeedbackBottomSheet) },
            { index -> onAction(SettingEvent.SubmitFeedback(index)) }
        )
        // The contact-us sheet works the same way but submits the chosen subject instead of an
        // index.
        SubjectDialog(
            uiState.isContactUsBottomSheetVisible,
            { onAction(SettingEvent.DismissContactUsBottomSheet) },
            { subject -> onAction(SettingEvent.SubmitContactUs(subject)) }
        )
        // The general settings dialog state is rendered last, after both sheets.
        showDialogState(dialogState)
    }
}
