/*
 * Builds the appearance settings screen in Compose: a scrollable list of three setting rows plus
 * two selector dialogs, all driven by state flows collected from SettingsViewModel. User taps
 * become AppearanceSettingAction values passed to viewModel.onAction. One-off events from the view
 * model arrive through BaseScreen's onEvent and either open the my-items page or call onBack.
 * Three flows are collected separately: one for the row subtitles, and one each for the dark mode
 * and start page dialogs, whose open state follows their own show flag.
 */
package app.appearance

import analytics.Analytics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.backbar.topAppBarFromStringRes as BackBar
import app.ui.options.IconTextSelector
import app.ui.options.IconTextSelectorUiState
import app.ui.options.MenuSelectorUiState
import app.ui.options.dialogWithCallbacks
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources.StringIds
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent
import app.sheet.DragHandleType
import tw.com.weltedor.invoice.ui.home.setting.SettingItem
import tw.com.weltedor.invoice.ui.home.setting.SettingRow
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity

@Composable
fun AppearanceSettingScreen(
    viewModel: SettingsViewModel = viewModel(),
    onBack: () -> Unit = {},
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so these
    // values stop updating while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val darkModeSelectorUiState by viewModel.darkModeState.collectAsStateWithLifecycle()
    val startPageSelectorUiState by viewModel.startPageState.collectAsStateWithLifecycle()

    // Log a page view every time the screen is resumed
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            Analytics.logPageView("appearanceSetting__pageview_")
        }
    }

    // onEvent receives the view model's one-off actions; OpenMyItemPage starts MyItemsActivity
    // with the page carried by the event, using the composition's context, and NavigateBack calls
    // onBack.
    BaseScreen(
        viewModel = viewModel,
        onEvent = { themeEvent ->
            when (themeEvent) {
                is SettingsViewModel.Action.OpenMyItemPage -> MyItemsActivity.start(context, themeEvent.page)
                is SettingsViewModel.Action.NavigateBack -> onBack()
            }
        }
    ) {
        // Each selector gets its own state slice rather than uiState, so a dialog opens and closes
        // independently of the row list.
        DarkModeSelector(darkModeSelectorUiState, viewModel)
        StartPageSelector(startPageSelectorUiState, viewModel)
        // The layout only reads uiState and hands every action straight to viewModel.onAction; its
        // defaults let it be called with no arguments.
        AppearanceSettingLayout(uiState) { action ->
            viewModel.onAction(action)
        }
    }
}

@Composable
private fun AppearanceSettingLayout(
    uiState: AppearanceSettingUiState = AppearanceSettingUiState(),
    onAction: (AppearanceSettingAction) -> Unit = {},
) {
    // The Surface and the inner Column both paint screenBackground, so the scrolling area keeps
    // the same colour as the screen behind it.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(ColorRes.screenBackground),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The back arrow does not call onBack directly; it sends NavigateBack to the view
            // model, and in this file onBack is invoked only from the event handler above.
            BackBar(StringIds.appearanceSettingTitle, backIcon = true) {
                onAction(AppearanceSettingAction.NavigateBack)
            }

            // rememberScrollState keeps the scroll position across recompositions.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(colorResource(ColorRes.screenBackground))
            ) {
                SettingRow(
                    iconRes = DrawableIds.appInfoIcon,
                    title = stringResource(StringIds.appInfoTitle),
                    subtitle = stringResource(StringIds.appInfoSubtitle),
                    onRowClick = { onAction(AppearanceSettingAction.ThemeSettingClick) },
                    isShowDivider = true,
                    trailing = SettingItem.Normal,
                )
                // The subtitle is the label of the current darkModeOption, so it changes whenever
                // uiState does; with the default SYSTEM_DEFAULT it shows that option's label.
                SettingRow(
                    iconRes = DrawableIds.darkModeIcon,
                    title = stringResource(StringIds.darkModeTitle),
                    subtitle = stringResource(uiState.darkModeOption.labelRes),
                    onRowClick = { onAction(AppearanceSettingAction.DarkModeClick) },
                    isShowDivider = true,
                    trailing = SettingItem.WithButton(buttonTextRes = StringIds.settingButtonText),
                )
                // The last row sets isShowDivider to false, so no divider is drawn below the list.
                SettingRow(
                    iconRes = DrawableIds.startPageIcon,
                    title = stringResource(StringIds.startPageTitle),
                    subtitle = stringResource(uiState.startPageOption.titleRes),
                    onRowClick = { onAction(AppearanceSettingAction.StartPageClick) },
                    isShowDivider = false,
                    trailing = SettingItem.WithButton(buttonTextRes = StringIds.settingButtonText),
                )
            }
        }
    }
}

@Composable
private fun DarkModeSelector(
    darkModeSelectorUiState: MenuSelectorUiState,
    viewModel: SettingsViewModel
) {
    // The title uses the titleRes string when it is set and falls back to the plain title field
    // otherwise.
    dialogWithCallbacks(
        isOpen = darkModeSelectorUiState.show,
        titleStyle = DragHandleType.Start(
            darkModeSelectorUiState.titleRes?.let { stringResource(it) } ?: darkModeSelectorUiState.title
        ),
        list = darkModeSelectorUiState.dataList as List<app.ui.options.SelectorItem>,
        selectedIndex = darkModeSelectorUiState.selectedIndex,
        onClick = { index -> viewModel.onAction(AppearanceSettingAction.SelectDarkMode(index)) },
        onToggle = { isChecked -> viewModel.onAction(AppearanceSettingAction.ThemeSettingConfirm(isChecked)) }
    )
}

@Composable
private fun StartPageSelector(
    startPageSelectorUiState: IconTextSelectorUiState,
    viewModel: SettingsViewModel
) {
    // The state's selectedIndex is passed as the initial highlight, and each pick is sent back as
    // SelectStartPage with its index.
    IconTextSelector(
        isOpen = startPageSelectorUiState.show,
        list = startPageSelectorUiState.dataList,
        defaultIndex = startPageSelectorUiState.selectedIndex,
        titleStyle = DragHandleType.Start(
            startPageSelectorUiState.titleRes?.let { stringResource(it) } ?: startPageSelectorUiState.title
        ),
        onClick = { index -> viewModel.onAction(AppearanceSettingAction.SelectStartPage(index)) }
    )
}
