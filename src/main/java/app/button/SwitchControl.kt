/*
 * Wraps the Material 3 switch with the app's colors and passes checked state and changes straight
 * through, keeping no local state. The disabled colors match the enabled ones, so a disabled
 * switch differs only by the 0.4 alpha set on its modifier.
 */
package app.button

import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import app.resources2.ColorRes
import app.theme2.getPrimary

@Composable
fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {

    // The fully qualified name is needed because an unqualified Switch call here would resolve to
    // this same function. The checked state is whatever the caller passes, so the switch shows a
    // new position only after the caller updates checked.
    androidx.compose.material3.Switch(
        modifier = modifier.alpha(if (enabled) 1f else 0.4f),
        checked = checked,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = getPrimary().value,
            checkedThumbColor = colorResource(ColorRes.thumbChecked),
            uncheckedThumbColor = colorResource(ColorRes.thumbUnchecked),
            uncheckedBorderColor = colorResource(ColorRes.borderUnchecked),
            uncheckedTrackColor = colorResource(ColorRes.trackUnchecked),
            disabledCheckedThumbColor = colorResource(ColorRes.thumbChecked),
            disabledCheckedTrackColor = getPrimary().value,
            disabledUncheckedThumbColor = colorResource(ColorRes.thumbUnchecked),
            disabledUncheckedTrackColor = colorResource(ColorRes.trackUnchecked),
            disabledUncheckedBorderColor = colorResource(ColorRes.borderUnchecked)
        ),
        onCheckedChange = { onCheckedChange(it) }
    )
}
