/*
 * Drives the appearance settings screen by reading the dark-mode and start-page preferences into a
 * screen state and two picker dialog states, then routing UI actions through onAction. Selecting
 * an option writes the preference, hides the dialog, updates both flows and logs an analytics
 * event. Showing a dialog re-reads the stored preference. Navigation goes out as one-off events
 * via emitEvent, and themeSetting snapshots the night mode so a declined ThemeSettingConfirm can
 * reapply the stored mode.
 */
package app.appearance

import analytics.Analytics
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.options.IconTextSelectorItem
import app.ui.options.IconTextSelectorUiState
import app.ui.options.MenuSelectorItem
import app.ui.options.MenuSelectorUiState
import app.preferences.AppPreferences
import app.resources.ResourceIds
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import app.theme3.ThemeMode
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity

// App Appearance Setting Screen ViewModel
class SettingsViewModel : ApiViewModel() {

    // Events
    sealed class Action : ViewEvent() {
        data class OpenMyItemPage(val page: MyItemsActivity.MyItemsStartPage) : Action()
        data object NavigateBack : Action()
    }

    // Major State
    private val _uiState = MutableStateFlow(AppearanceSettingUiState(
        darkModeOption = DarkModeOption.fromThemeMode(AppPreferences.nightModeSetting),
        startPageOption = StartPage.fromCode(AppPreferences.initialFragmentPosition)
    ))
    val uiState: StateFlow<AppearanceSettingUiState> = _uiState.asStateFlow()

    // Dark Mode States
    private val _darkModeState = MutableStateFlow(
        MenuSelectorUiState(
            show = mutableStateOf(false),
            titleRes = ResourceIds.DARK_MODE_TITLE,
            dataList = listOf(
                MenuSelectorItem(DarkModeOption.SYSTEM_DEFAULT.labelRes),
                MenuSelectorItem(DarkModeOption.ENABLED.labelRes),
                MenuSelectorItem(DarkModeOption.DISABLED.labelRes),
            ),
            selectedIndex = DarkModeOption.fromThemeMode(AppPreferences.nightModeSetting).index
        )
    )
    val darkModeState = _darkModeState.asStateFlow()

    private fun selectDarkMode(index: Int) {
        val option = DarkModeOption.fromIndex(index)
        // Persisted before the flows update, so showDarkModeDialog and ThemeSettingConfirm read
        // the new value.
        AppPreferences.nightModeSetting = option.themeMode
        // The same Compose state object is kept and only its value is flipped, so the visibility
        // change reaches the UI through that state even if the flow sees an equal value.
        _darkModeState.update {
            it.copy(show = it.show.also { s -> s.value = false }, selectedIndex = index)
        }
        _uiState.update {
            it.copy(darkModeOption = option)
        }
        // Analytics
        val darkModeStatus = when(option) {
            DarkModeOption.SYSTEM_DEFAULT -> "system"
            DarkModeOption.ENABLED -> "on"
            DarkModeOption.DISABLED -> "off"
        }
        Analytics.logEvent("setting_darkMode_switch_", "status" to darkModeStatus)
    }

    private fun showDarkModeDialog() {
        // A snapshot is taken on every open, and ThemeSettingConfirm compares against it later.
        themeSetting = AppPreferences.nightModeSetting
        // Re-read from preferences rather than from the current selectedIndex, so the dialog
        // always opens on the saved choice; for example, a null stored value opens on row 0.
        val index = DarkModeOption.fromThemeMode(AppPreferences.nightModeSetting).index
        _darkModeState.update {
            it.copy(show = it.show.also { s -> s.value = true }, selectedIndex = index)
        }
    }

    // Start Page Pick List State
    private val _startPageState = MutableStateFlow(
        IconTextSelectorUiState(
            show = mutableStateOf(false),
            titleRes = ResourceIds.START_PAGE_TITLE,
            dataList = StartPage.entries.map {
                // Rows follow enum declaration order, which matches each entry's index, so
                // selectedIndex points at the right row.
                IconTextSelectorItem(it.iconRes, it.titleRes)
            },
            selectedIndex = StartPage.fromCode(AppPreferences.initialFragmentPosition).index
        )
    )
    val startPageState = _startPageState.asStateFlow()

    private fun selectStartPage(index: Int) {
        val page = StartPage.fromIndex(index)
        // Stores the page's code, not its index; for example, REWARD saves 36, which fromCode maps
        // back.
        AppPreferences.initialFragmentPosition = page.code
        _startPageState.update {
            it.copy(show = it.show.also { s -> s.value = false }, selectedIndex = index)
        }
        _uiState.update {
            it.copy(startPageOption = page)
        }
        // Analytics
        val startPageStatus = when(page) {
            StartPage.MY_INVOICE -> "myinvoice"
            StartPage.REWARD -> "reward"
            StartPage.SCANNER -> "scanner"
            StartPage.CARRIER -> "carrier"
            StartPage.HOME -> "home"
        }
        Analytics.logEvent("setting_startPage_switch_", "status" to startPageStatus)
    }

    private fun showStartPageDialog() {
        // Converts the saved code back to a row index; an unknown code opens the dialog on HOME,
        // row 4.
        val index = StartPage.fromCode(AppPreferences.initialFragmentPosition).index
        _startPageState.update {
            it.copy(show = it.show.also { s -> s.value = true }, selectedIndex = index)
        }
    }

    /**
     * The night mode is captured at creation and at each dark-mode dialog open; otherwise only
     * ThemeSettingConfirm resyncs it, after reapplying.
     */
    private var themeSetting = AppPreferences.nightModeSetting

    // onAction Dispatcher
    fun onAction(action: AppearanceSettingAction) {
        // Each action runs in its own coroutine on viewModelScope, so handling is cancelled along
        // with the ViewModel.
        viewModelScope.launch {
            when(action) {
                AppearanceSettingAction.DarkModeClick -> {
                    Analytics.logEvent("setting_darkMode_click_")
                    showDarkModeDialog()
                }
                is AppearanceSettingAction.SelectDarkMode -> {
                    selectDarkMode(action.index)
                }
                AppearanceSettingAction.ThemeSettingClick -> {
                    Analytics.logEvent("setting_themeSetting_click_")
                    emitEvent(Action.OpenMyItemPage(MyItemsActivity.MyItemsStartPage.AppTheme))
                }
                is AppearanceSettingAction.ThemeSettingConfirm -> {
                    // Acts only when confirmation was declined and the stored night mode differs
                    // from the snapshot. It then applies the stored mode, treating null as
                    // SYSTEM_DEFAULT, and updates the snapshot so a repeat does nothing.
                    if (!action.confirmed && themeSetting != AppPreferences.nightModeSetting) {
                        BaseActivity2.getInstance().setNightMode(AppPreferences.nightModeSetting ?: ThemeMode.SYSTEM_DEFAULT)
                        themeSetting = AppPreferences.nightModeSetting
                    }
                }
                is AppearanceSettingAction.StartPageClick -> {
                    Analytics.logEvent("setting_startPage_click_")
                    showStartPageDialog()
                }
                is AppearanceSettingAction.SelectStartPage -> {
                    selectStartPage(action.index)
                }
                AppearanceSettingAction.NavigateBack -> {
                    emitEvent(Action.NavigateBack)
                }
            }
        }
    }
}
