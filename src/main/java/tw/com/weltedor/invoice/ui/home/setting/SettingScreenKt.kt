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
import appbar.AppTopBar
import common.BaseScreen
import common.OnLifecycleEvent
import invoice.ui.FeedbackScreen
import invoice.ui.PersonalSettingUiState
import components.SettingSection
import invoice.ui.SubjectPicker
import contract.SettingResultContract
import dialog.MessageDialog
import theme.captionTextStyle
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity
import tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierActivity
import tw.com.weltedor.invoice.ui.home.setting.privacy.PrivacySettingActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.CustomTabsLauncher

@Composable
private fun SettingContent(
    uiState: PersonalSettingUiState,
    scrollState: ScrollState,
    onAction: (PersonalSettingAction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.setting_background))
    ) {
        AppTopBar(
            title = stringResource(R.string.setting_title),
            showNavigationIcon = true,
            onNavigationClick = { onAction(PersonalSettingAction.Back) },
        )
        // Only this inner column scrolls, so the top bar stays fixed above the settings list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            SettingSection(stringResource(R.string.setting_section_member)) {
                SettingRow(
                    iconRes = R.drawable.ic_member_profile,
                    title = stringResource(R.string.setting_member_profile),
                    onClick = { onAction(PersonalSettingAction.MemberProfile) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_mobile_carrier,
                    title = stringResource(R.string.setting_mobile_carrier),
                    onClick = { onAction(PersonalSettingAction.MobileCarrier) },
                    showDivider = false,
                )
            }

            SettingSection(stringResource(R.string.setting_section_display)) {
                SettingRow(
                    iconRes = R.drawable.ic_appearance,
                    title = stringResource(R.string.setting_appearance_style),
                    onClick = { onAction(PersonalSettingAction.AppearanceStyle) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_fan_page,
                    title = stringResource(R.string.setting_fan_page),
                    onClick = { onAction(PersonalSettingAction.FanPage) },
                    showDivider = false,
                )
            }

            SettingSection(stringResource(R.string.setting_section_privacy)) {
                SettingRow(
                    iconRes = R.drawable.ic_privacy,
                    title = stringResource(R.string.setting_privacy_notification),
                    onClick = { onAction(PersonalSettingAction.PrivacyAndNotifications) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_contact_us,
                    title = stringResource(R.string.setting_contact_us),
                    onClick = { onAction(PersonalSettingAction.ContactUs) },
                    showDivider = false,
                )
            }

            SettingSection(stringResource(R.string.setting_section_about)) {
                SettingRow(
                    iconRes = R.drawable.ic_faq,
                    title = stringResource(R.string.setting_faq),
                    onClick = { onAction(PersonalSettingAction.Faq) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_rate_app,
                    title = stringResource(R.string.setting_rate_app),
                    onClick = { onAction(PersonalSettingAction.RateApp) },
                )
                SettingRow(
                    iconRes = R.drawable.ic_terms_policy,
                    title = stringResource(R.string.setting_terms_policy),
                    onClick = { onAction(PersonalSettingAction.TermsAndPolicy) },
                    showDivider = false,
                )
                // The version name sits right-aligned under the last row of the about section,
                // inside that section.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = uiState.versionName,
                        color = colorResource(R.color.setting_version_text),
                        style = captionTextStyle
                    )
                }
            }
            // 登出
            if (uiState.showLogoutComponent) {
                // The logout row sits outside every section and appears only when
                // showLogoutComponent is true, styled as a warning.
                SettingRow(
                    iconRes = R.drawable.ic_logout,
                    title = stringResource(R.string.logout),
                    onClick = { onAction(PersonalSettingAction.Logout) },
                    showDivider = false,
                    style = SettingItemStyle.Warning,
                )
            }
            // Keeps the last row from touching the bottom edge when the list is scrolled to its
            // end.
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
    // Built on first use, so a composition that never opens a URL never creates a
    // CustomTabsLauncher. The lazy delegate is not remembered, so every recomposition starts with
    // a fresh, unbuilt one.
    val detectChrome by lazy { CustomTabsLauncher(context) }
    // Only a successful result reaches the view model; a failed result and the second component of
    // the pair are ignored.
    rememberLauncherForActivityResult(SettingResultContract()) { (isSuccess, _) ->
        if (isSuccess) {
            viewModel.onAction(PersonalSettingAction.ResultReceived)
        }
    }
    val scrollState = rememberScrollState()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val dialogState by viewModel.dialogState.collectAsStateWithLifecycle()
    // One method reference is shared by the content and all overlays, so every action goes through
    // the same viewModel.onAction.
    val onAction = viewModel::onAction

    // Track a page view each time the screen resumes
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // ON_RESUME also fires when returning from any activity this screen starts, so each
            // return from a sub-page logs another page view.
            AnalyticsTracker.logEvent("setting__pageview_")
        }
    }

    // Events from the view model are turned into navigation here, and context comes from
    // LocalContext. The view model only decides what happens, while every activity launch happens
    // in this handler.
    BaseScreen(viewModel, { event ->
        when (event) {
            is SettingViewModel.Event.Back -> onBack()
            is SettingViewModel.Event.EditMember -> EditMemberActivity.start(context)
            is SettingViewModel.Event.MemberCarrier -> MemberCarrierActivity.start(context)
            is SettingViewModel.Event.Appearance -> AppearanceSettingActivity.start(context)
            is SettingViewModel.Event.PrivacySetting -> PrivacySettingActivity.start(context)
            is SettingViewModel.Event.Faq -> FAQWebViewActivity.start(context, event.url)
            is SettingViewModel.Event.PrivacyPolicy -> PrivatePolicyAndTermsDetailActivity.startActivity(
                context,
                type = PrivatePolicyAndTermsDetailActivity.ScreenType.DISPLAY
            )
            is SettingViewModel.Event.OpenUrl -> detectChrome.openUrl(context, event.url)
            is SettingViewModel.Event.PlayStore -> context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=tw.com.weltedor.invoice")
                )
            )
            is SettingViewModel.Event.SendEmail -> {
                // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps, while
                // recipients, subject and body travel as extras.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                // EXTRA_EMAIL is read as a String array, so the recipient list has to be converted
                // first.
                intent.putExtra(Intent.EXTRA_EMAIL, event.mail.recipients.toTypedArray())
                intent.putExtra(Intent.EXTRA_SUBJECT, event.mail.subject)
                intent.putExtra(Intent.EXTRA_TEXT, event.mail.body)
                // Without this check, startActivity throws ActivityNotFoundException when no email
                // app is installed. The view model is told instead, so it can show its own
                // message.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    onAction(PersonalSettingAction.EmailAppNotFound)
                }
            }
        }
    }) {
        // The overlays below are composed after the content, so they draw over it. The dialog from
        // dialogState comes last and draws above the loading dialog.
        SettingContent(
            uiState = uiState,
            scrollState = scrollState,
            onAction = onAction
        )
        MessageDialog(viewModel.loadingState.collectAsState().value)
        FeedbackScreen(
            uiState.feedbackState,
            { onAction(PersonalSettingAction.DismissFeedback) },
            { index -> onAction(PersonalSettingAction.FeedbackSelected(index)) }
        )
        SubjectPicker(
            uiState.subjectPickerState,
            { onAction(PersonalSettingAction.DismissSubjectPicker) },
            { subject -> onAction(PersonalSettingAction.SubjectSelected(subject)) }
        )
        MessageDialog(dialogState)
    }
}
