package tw.com.weltedor.invoice.ui.home.setting

sealed interface SettingItem {
    data object NoTrailing : SettingItem
    data object Normal : SettingItem
    /**
     * Carries a literal buttonText and an optional string resource id for the button label.
     */
    data class WithButton(
        val buttonText: String = "",
        val buttonTextRes: Int? = null,
    ) : SettingItem
    /**
     * Holds no state of its own; isChecked and onCheckedChange come from whoever builds the row.
     */
    data class SwitchButton(
        val isChecked: Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    ) : SettingItem
}
