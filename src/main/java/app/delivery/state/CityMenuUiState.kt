/*
 * City selector state: a label style read from app resources at construction, and an enabled
 * status that defaults to enabled.
 */
package app.delivery.state

import app.ui.options.FieldEnabledState
import app.ui.options.MenuSelectorStyle
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.BaseActivity2

data class CityMenuUiState(
    val cityStyle: MenuSelectorStyle = MenuSelectorStyle.WithLabel(BaseActivity2.getAppContext().getString(ResourceIds2.cityMenuLabel)),
    val status: FieldEnabledState = FieldEnabledState.Enable
)
