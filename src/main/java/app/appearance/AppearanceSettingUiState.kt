/*
 * Holds the settings rows' values, defaulting to system dark mode and the home start page.
 */
package app.appearance

import app.ui.options.IconTextSelectorUiState

data class AppearanceSettingUiState(
    val darkModeOption: DarkModeOption = DarkModeOption.SYSTEM_DEFAULT,
    val startPageOption: StartPage = StartPage.HOME,
    val startPageSelectorUiState: IconTextSelectorUiState = IconTextSelectorUiState(),
)
