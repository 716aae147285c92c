package tw.com.weltedor.invoice.ui.home.setting.advanced

/**
 * What the advanced-setting list reports to its view model: a tap on one of its items.
 */
sealed class AdvancedSettingUiAction {
    data class ItemClick(val action: AdvancedSettingAction) : AdvancedSettingUiAction()
}
