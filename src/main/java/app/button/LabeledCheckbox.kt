/*
 * Draws a small rounded checkbox and, in a second composable, lays it out in a row beside an
 * annotated text field. Checkbox keeps its own checked and error flags, seeded from the caller's
 * values and reseeded whenever those values change. A click flips the local flag, clears the
 * error, then reports the new value through onCheckedChange. Colors follow that local state and
 * animate between values. ConfigCheckbox passes its flags straight to Checkbox and takes the text,
 * colors, spans and style from the given config.
 */
package app.button

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.highlight.AnnotatedTextConfig
import app.ui.highlight.AnnotatedTextField
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.getOnPrimary
import app.theme2.getPrimary

@Composable
fun Checkbox(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    error: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {

    // Local copies that are reset whenever the caller passes new values
    var isCheck by remember(checked) { mutableStateOf(checked) }
    // Reseeded only when the caller's error value changes, so a click hides the error until the
    // caller passes a different value.
    var errorState by remember(error) { mutableStateOf(error) }

    // Checked boxes fill with the theme primary, unchecked ones with surface.
    val backgroundColor = if (isCheck) getPrimary().value
    else colorResource(ColorRes.surface)
    val bg by animateColorAsState(backgroundColor, label = "")
    // Priority is checked, then error, then plain: with error=true and unchecked the border uses
    // the error color, and after one click it switches to onPrimary. This color is used only for
    // the border.
    val contentColor = if (isCheck) getOnPrimary().value
    else if (errorState) colorResource(ColorRes.error)
    else colorResource(ColorRes.outline)
    val border by animateColorAsState(contentColor, label = "")

    Box(
        modifier = modifier
            .clickable(enabled) {
                // The flag is flipped before the callback runs, so onCheckedChange receives the
                // new value; errorState is cleared in the same click.
                isCheck = !isCheck
                errorState = false
                onCheckedChange(isCheck)
            }
            .alpha(if (enabled) 1f else 0.4f)
            .clip(RoundedCornerShape(4.dp))
            .border(2.dp, border, RoundedCornerShape(4.dp))
            .size(20.dp)
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        // The check icon is drawn only while the local flag is true, so it appears as soon as the
        // box is clicked.
        if (isCheck) {
            Icon(painterResource(DrawableIds.check), "check", tint = colorResource(ColorRes.checkmark))
        }
    }
}

@Composable
fun ConfigCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    error: Boolean = false,
    enabled: Boolean = true,
    config: AnnotatedTextConfig,
    onCheckedChange: (Boolean) -> Unit,
    onAnnotationClick: (String) -> Unit = {},
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 2 dp top padding offsets the box within a row aligned to Alignment.Top.
        Checkbox(
            modifier = Modifier.padding(top = 2.dp),
            checked = checked,
            error = error,
            enabled = enabled,
            onCheckedChange = onCheckedChange
        )

        // Disabled text gets the same 0.4 alpha as the box, but onClick is passed on whatever the
        // value of enabled.
        AnnotatedTextField(
            modifier = Modifier.alpha(if (enabled) 1f else 0.4f),
            fullText = config.fullText,
            spanColor = config.spanColor,
            descriptionColor = config.descriptionColor,
            spanTexts = config.spanTexts,
            style = config.style,
            onClick = { annotation ->
                onAnnotationClick(annotation)
            }
        )
    }
}
