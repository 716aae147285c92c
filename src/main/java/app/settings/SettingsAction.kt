/*
 * Sealed, so a when in the view model can cover every action without an else branch. The switch
 * actions carry the new toggle value; the rest carry no data.
 */
package app.settings

/** What the privacy and notification settings screen asks of SettingsViewModel. */
sealed class SettingsAction {
    data object Back : SettingsAction()
    data class BiometricSwitch(val enabled: Boolean) : SettingsAction()
    data object BiometricConfirmed : SettingsAction()
    data object RefreshBiometric : SettingsAction()
    data class InvoicePushSwitch(val enabled: Boolean) : SettingsAction()
    data object SystemPushClick : SettingsAction()
    data object AccountSettingClick : SettingsAction()
    data object PageView : SettingsAction()
}
