package app.appearance

/** What the appearance settings screen asks of SettingsViewModel. */
sealed class AppearanceSettingAction {
    data object NavigateBack : AppearanceSettingAction()
    data object ThemeSettingClick : AppearanceSettingAction()
    /** The theme page returned; confirmed is false when it closed without applying a theme. */
    data class ThemeSettingConfirm(val confirmed: Boolean) : AppearanceSettingAction()
    data object DarkModeClick : AppearanceSettingAction()
    data class SelectDarkMode(val index: Int) : AppearanceSettingAction()
    data object StartPageClick : AppearanceSettingAction()
    data class SelectStartPage(val index: Int) : AppearanceSettingAction()
}
