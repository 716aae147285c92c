/*
 * Defines the advanced-settings menu entries, each pairing a resource id code with a string label.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced

import app.resources2.R
import app.resources2.ResourceIds

sealed class AdvancedSettingAction(val code: Int, val label: Int) {
    data object DeleteAccount : AdvancedSettingAction(ResourceIds.deleteAccount, R.string.delete_account)
}
