package tw.com.weltedor.invoice.ui.home.setting.advanced

/**
 * The advanced-setting screen's rows, in the order they are shown.
 */
data class AdvancedSettingState(val items: List<AdvancedSettingAction>)
