/*
 * Draws a rounded, bordered, clickable field row whose look follows a FieldEnabledState: Disable
 * swaps the background and blocks clicks, and Error swaps the border and label colors.
 * MenuSelector turns the status into flags, passes the style through Style to WithLabelStyle for
 * the text column, and ends the row with a fixed trailing icon. WithLabelStyle shows the label
 * alone as a placeholder when no selection text exists, and otherwise stacks the label over the
 * selection text.
 */
package app.ui.options

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.IconResources

@Composable
fun MenuSelector(
    modifier: Modifier = Modifier,
    style: MenuSelectorStyle,
    status: FieldEnabledState = FieldEnabledState.Enable,
    onClick: () -> Unit = {}
) {
    // Keying remember on status rebuilds both states when the argument changes. Error still counts
    // as enabled, so only Disable turns off clicks and the enabled colors.
    val isError = remember(status) { mutableStateOf(status == FieldEnabledState.Error) }
    val isEnabled = remember(status) { mutableStateOf(status != FieldEnabledState.Disable) }
    val backgroundColor = if (isEnabled.value) {
        ColorRes.fieldBackground
    } else {
        ColorRes.fieldBackgroundDisabled
    }
    val strokeColor = if (isError.value) {
        ColorRes.fieldStrokeError
    } else {
        ColorRes.fieldStroke
    }
    // The caller's modifier is applied first. Background comes before padding, so the fill also
    // covers the 12dp and 8dp insets. Height comes from fillMaxHeight, so the parent's constraints
    // set it.
    Row(
        Modifier
            .then(modifier)
            .clickable(enabled = isEnabled.value) { onClick() }
            .border(1.dp, colorResource(strokeColor), RoundedCornerShape(8.dp))
            .background(color = colorResource(backgroundColor), shape = RoundedCornerShape(8.dp))
            .defaultMinSize(minWidth = 56.dp)
            .padding(start = 12.dp, end = 8.dp)
            .fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all width left beside the 24dp icon, so long text
        // ellipsizes instead of pushing the icon off the row.
        Style(
            modifier = Modifier.weight(1f),
            style = style,
            status = status
        )
        // The tint follows the enabled flag, not any selection, so an Error field still gets the
        // enabled icon color.
        SelectedIcon(isSelected = isEnabled.value)
    }
}

@Composable
private fun Style(modifier: Modifier, style: MenuSelectorStyle, status: FieldEnabledState) {
    // Each MenuSelectorStyle subtype needs a branch here to be drawn.
    when (style) {
        is MenuSelectorStyle.WithLabel -> {
            WithLabelStyle(style = style, modifier = modifier, status = status)
        }
    }
}

@Composable
fun WithLabelStyle(modifier: Modifier, style: MenuSelectorStyle.WithLabel, status: FieldEnabledState) {
    // Error overrides the label color with the style's error color. Every other status uses the
    // selection-dependent label color.
    val iconRes = when(status) {
        FieldEnabledState.Error -> style.iconRes
        else -> style.iconResForLabel
    }
    // Example: with selectedText "", the label uses the primary style and 16dp vertical padding.
    // With "Blue", the label uses the secondary style and 6dp padding, and "Blue" shows beneath
    // it.
    val font = if (style.selectedText.isBlank()) {
        IconResources.primaryTextStyle()
    } else {
        IconResources.secondaryTextStyle()
    }
    // This color applies only to the selection line, so the label never turns muted for Disable.
    val color = if (status == FieldEnabledState.Disable) {
        ColorRes.contentMuted
    } else {
        ColorRes.contentEnabled
    }
    Column(
        modifier = modifier.padding(
            vertical = if (style.selectedText.isBlank()) {
                16.dp
            } else {
                6.dp
            }
        ),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = style.label,
            color = colorResource(iconRes),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = font
        )
        // Whitespace-only text counts as blank, matching the checks above, so no empty second line
        // appears.
        if (style.selectedText.isNotBlank()) {
            Text(
                text = style.selectedText,
                color = colorResource(color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IconResources.primaryTextStyle()
            )
        }
    }
}

@Composable
private fun SelectedIcon(isSelected: Boolean) {
    val color = if (isSelected) {
        ColorRes.contentEnabled
    } else {
        ColorRes.contentMuted
    }
    Icon(
        painter = painterResource(DrawableIds.menuSelectorIcon),
        contentDescription = null,
        modifier = Modifier
            .size(24f.dp),
        tint = colorResource(color)
    )
}
