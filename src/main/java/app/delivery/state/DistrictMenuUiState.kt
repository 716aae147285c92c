/*
 * District selector state, labelled from app resources at construction; it starts disabled, while
 * the city menu starts enabled.
 */
package app.delivery.state

import app.resources2.ResourceIds2
import app.ui.options.FieldEnabledState
import app.ui.options.MenuSelectorStyle
import tw.com.weltedor.invoice.ui.base.BaseActivity2

data class DistrictMenuUiState(
    val districtStyle: MenuSelectorStyle = MenuSelectorStyle.WithLabel(BaseActivity2.getAppContext().getString(ResourceIds2.districtMenuLabel)),
    val status: FieldEnabledState = FieldEnabledState.Disable
)
