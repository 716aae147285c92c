/*
 * Draws a full-width row with an optional leading icon, a text label and an optional trailing
 * icon, all styled by a ButtonVariant and a ButtonWidth. The composable takes one content color
 * from the variant and uses it to tint both icons and the text. It gets its background color from
 * the variant and its corner radius from the width, through the extension functions below.
 */
package ui.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.theme2.IconResources
import app.theme2.getOnBackground
import app.theme2.getOnSurface

@Composable
fun TextActionButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int? = null,
    trailingIcon: Int? = null,
    width: ButtonWidth = ButtonWidth.DEFAULT,
    variant: ButtonVariant = ButtonVariant.PRIMARY,
    onClick: () -> Unit = {},
) {
    // Computed once so that both icons and the label share the same tint.
    val textColor = variant.contentColor()

    // The background comes before padding in the modifier chain, so the colored shape also covers
    // the 12 dp horizontal and 8 dp vertical padding.
    Row(
        modifier = modifier
            .background(color = variant.backgroundColor(), shape = RoundedCornerShape(width.horizontalInset()))
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon is drawn only when a resource id is given; null leaves just the text
        // and the trailing icon.
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = "notice",
                tint = textColor
            )
        }
        // weight(1f) gives the label all leftover width, which pushes any trailing icon to the far
        // end.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            text = text,
            color = textColor,
            style = IconResources.textStyle()
        )
        if (trailingIcon != null) {
            Icon(
                painter = painterResource(trailingIcon),
                contentDescription = "chevron_right",
                tint = textColor
            )
        }
    }
}

/**
 * Used as the corner radius: DEFAULT gives 8 dp rounded corners, FULL_WIDTH gives square corners.
 */
fun ButtonWidth.horizontalInset(): Dp {
    return when (this) {
        ButtonWidth.DEFAULT -> 8.dp
        ButtonWidth.FULL_WIDTH -> 0.dp
    }
}

/**
 * Composable because colorResource reads the current composition; PRIMARY instead takes the value
 * of the theme's getOnBackground state.
 */
@Composable
fun ButtonVariant.backgroundColor(): Color {
    return when (this) {
        ButtonVariant.PRIMARY -> getOnBackground().value
        ButtonVariant.NEUTRAL -> colorResource(ColorRes.neutral_background)
        ButtonVariant.SUCCESS -> colorResource(ColorRes.success_background)
        ButtonVariant.WARNING -> colorResource(ColorRes.warning_background)
        ButtonVariant.DANGER -> colorResource(ColorRes.danger_background)
        ButtonVariant.PRIZE -> colorResource(ColorRes.prize_background)
    }
}

/**
 * Pairs with backgroundColor for each variant; PRIMARY takes the value of getOnSurface instead of
 * a color resource.
 */
@Composable
fun ButtonVariant.contentColor(): Color {
    return when (this) {
        ButtonVariant.PRIMARY -> getOnSurface().value
        ButtonVariant.NEUTRAL -> colorResource(ColorRes.neutral_content)
        ButtonVariant.SUCCESS -> colorResource(ColorRes.success_content)
        ButtonVariant.WARNING -> colorResource(ColorRes.warning_content)
        ButtonVariant.DANGER -> colorResource(ColorRes.danger_content)
        ButtonVariant.PRIZE -> colorResource(ColorRes.prize_content)
    }
}
