/*
 * Renders a Material 3 button whose colors, border, height and inner layout come from a
 * ConfirmButtonType and a ButtonSize. The button composable works out an enabled flag and tracks
 * press and hover through one shared interaction source. On each recomposition it asks the private
 * color helpers for the container color that matches the current state, plus the content and
 * disabled colors. The size supplies height, shape, padding, spacing and text style. The flags
 * choose between a progress indicator and a row of optional icons around the text.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.theme2.getBackground
import app.theme2.getError
import app.theme2.getOnSecondary
import app.theme2.getOutline
import app.theme2.getPrimary
import app.ui.highlight.stringTextImpl

/**
 * The app's text button. Defaults: no icons, enabled, Primary, Large, not iconOnly, not annotated,
 * both tints on.
 */
@Composable
fun button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    enabled: Boolean = true,
    type: ConfirmButtonType = ConfirmButtonType.Primary,
    size: ButtonSize = ButtonSize.Large,
    iconOnly: Boolean = false,
    annotated: Boolean = false,
    leadingTint: Boolean = true,
    trailingTint: Boolean = true,
) {
    // iconOnly also switches the Button off. With iconOnly true and enabled true, contentEnabled
    // is false, so clicks are not delivered and the dimmed alpha below applies while the indicator
    // shows.
    val contentEnabled: Boolean = enabled && !iconOnly
    // Remembered interaction source shared by the button and its press/hover tracking
    val interactionSource = remember { MutableInteractionSource() }
    // Both flags are State reads, so any press or hover change recomposes the button and picks the
    // container color again.
    val pressed by interactionSource.collectIsPressedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    // Pressed takes precedence over hovered. A pointer that is over the button and holding it down
    // gets pressedContainerColor; only a hovered, unpressed button gets hoveredContainerColor.
    val container: Color = if (pressed) {
        pressedContainerColor(type)
    } else if (hovered) {
        hoveredContainerColor(type)
    } else {
        containerColor(type)
    }
    // borderColor returns the same color as containerColor for every type, so a disabled button
    // keeps its resting container color. The content color is also the same whether enabled or
    // not, so the greyed look comes only from the alpha. The state-picked container shows only
    // while enabled.
    val colors = ButtonDefaults.buttonColors(
        containerColor = container,
        contentColor = contentColor(type),
        disabledContainerColor = borderColor(type),
        disabledContentColor = contentColor(type)
    )
    // Held once so the indicator, its track and both icon tints use the same color the Button
    // gives its text.
    val content = contentColor(type)
    // Only Outline gets a border, with width 1 and the brand border theme color. Ghost and White
    // share Outline's other colors but get none.
    val border: BorderStroke? = if (type == ConfirmButtonType.Outline) BorderStroke(1.dp, getOnSecondary().value) else null
    // The alpha is 1.0 when contentEnabled and 0.4 otherwise, so disabled and iconOnly buttons
    // get the reduced value. size.verticalPadding (48 for Large) is the button's height.
    val buttonModifier = modifier
        .height(size.verticalPadding)
        .alpha(if (contentEnabled) 1.0f else 0.4f)
        .hoverable(interactionSource)
    // The same interactionSource feeds the hoverable modifier and both collect calls, so the
    // pressed state read above comes from this Button's own presses.
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = contentEnabled,
        shape = size.shape,
        colors = colors,
        border = border,
        contentPadding = size.contentPadding,
        interactionSource = interactionSource
    ) {
        // Without iconOnly the row runs topSpacing, leading icon, bottomSpacing, text,
        // bottomSpacing, trailing icon, topSpacing. A missing icon drops itself and its outer
        // topSpacing spacer, but both bottomSpacing gaps around the text stay.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // With iconOnly, the row holds only the indicator, sized by horizontalPadding and
            // drawn in the content color, with its track at half that color's alpha. The text and
            // both icons are dropped.
            if (iconOnly) {
                CircularProgressIndicator(
                    modifier = Modifier.size(size.horizontalPadding),
                    color = content,
                    strokeWidth = 2.dp,
                    trackColor = content.copy(alpha = 0.5f)
                )
            } else {
                if (leadingIcon != null) {
                    Spacer(Modifier.width(size.topSpacing))
                    // Icons are drawable resource ids sized by horizontalPadding, the same size as
                    // the indicator. With the tint flag false, the drawable keeps its own colors.
                    Image(
                        painter = painterResource(leadingIcon),
                        contentDescription = "",
                        modifier = Modifier.size(size.horizontalPadding),
                        colorFilter = if (leadingTint) ColorFilter.tint(content) else null
                    )
                }
                Spacer(Modifier.width(size.bottomSpacing))
                // annotated swaps plain Text for stringTextImpl. Both keep the label to one line
                // and end it with an ellipsis when it does not fit.
                if (annotated) {
                    stringTextImpl(text = text, overflow = TextOverflow.Ellipsis, maxLines = 1, fontFamilyResolver = size.textStyle)
                } else {
                    Text(text = text, overflow = TextOverflow.Ellipsis, maxLines = 1, style = size.textStyle)
                }
                Spacer(Modifier.width(size.bottomSpacing))
                if (trailingIcon != null) {
                    Image(
                        painter = painterResource(trailingIcon),
                        contentDescription = "",
                        modifier = Modifier.size(size.horizontalPadding),
                        colorFilter = if (trailingTint) ColorFilter.tint(content) else null
                    )
                    Spacer(Modifier.width(size.topSpacing))
                }
            }
        }
    }
}

/**
 * Gives the color for text, icons and the indicator. Primary, Danger and Donation share
 * filledButtonContent, and Outline, Ghost and White all draw in the theme's primary color.
 */
@Composable
private fun contentColor(style: ConfirmButtonType): Color {
    val color: Color
    when (style) {
        ConfirmButtonType.Primary -> {
            color = colorResource(ColorRes.filledButtonContent)
        }
        ConfirmButtonType.Neutral -> {
            color = colorResource(ColorRes.neutralButtonContent)
        }
        ConfirmButtonType.Prize -> {
            color = colorResource(ColorRes.prizeButtonContent)
        }
        ConfirmButtonType.Danger, ConfirmButtonType.Donation -> {
            color = colorResource(ColorRes.filledButtonContent)
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost, ConfirmButtonType.White -> {
            color = getPrimary().value
        }
    }
    return color
}

/**
 * Resting container color, used when the button is neither pressed nor hovered. Outline and Ghost
 * share transparentButton, so Ghost differs from Outline only by having no border.
 */
@Composable
private fun containerColor(style: ConfirmButtonType): Color {
    val color: Color
    when (style) {
        ConfirmButtonType.Primary -> {
            color = getError().value
        }
        ConfirmButtonType.Neutral -> {
            color = colorResource(ColorRes.neutralButton)
        }
        ConfirmButtonType.Prize -> {
            color = colorResource(ColorRes.prizeButton)
        }
        ConfirmButtonType.Danger -> {
            color = colorResource(ColorRes.dangerButton)
        }
        ConfirmButtonType.Donation -> {
            color = colorResource(ColorRes.donationButton)
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost -> {
            color = colorResource(ColorRes.transparentButton)
        }
        ConfirmButtonType.White -> {
            color = colorResource(ColorRes.whiteButton)
        }
    }
    return color
}

/**
 * Feeds disabledContainerColor. Each branch yields the same color as containerColor for that type;
 * for example, Primary gives getError() in both.
 */
@Composable
private fun borderColor(style: ConfirmButtonType): Color {
    val color: Color
    when (style) {
        ConfirmButtonType.Primary -> {
            color = getError().value
        }
        ConfirmButtonType.Neutral -> {
            color = colorResource(ColorRes.neutralButton)
        }
        ConfirmButtonType.Prize -> {
            color = colorResource(ColorRes.prizeButton)
        }
        ConfirmButtonType.Danger -> {
            color = colorResource(ColorRes.dangerButton)
        }
        ConfirmButtonType.Donation -> {
            color = colorResource(ColorRes.donationButton)
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost -> {
            color = colorResource(ColorRes.transparentButton)
        }
        ConfirmButtonType.White -> {
            color = colorResource(ColorRes.whiteButton)
        }
    }
    return color
}

/**
 * Each filled type has its own hovered resource, and Primary uses the theme outline color.
 * Outline, Ghost and White all share lightButtonHovered, so White and Outline look alike under the
 * pointer.
 */
@Composable
private fun hoveredContainerColor(style: ConfirmButtonType): Color {
    val color: Color
    when (style) {
        ConfirmButtonType.Primary -> {
            color = getOutline().value
        }
        ConfirmButtonType.Neutral -> {
            color = colorResource(ColorRes.neutralButtonHovered)
        }
        ConfirmButtonType.Prize -> {
            color = colorResource(ColorRes.prizeButtonHovered)
        }
        ConfirmButtonType.Danger -> {
            color = colorResource(ColorRes.dangerButtonHovered)
        }
        ConfirmButtonType.Donation -> {
            color = colorResource(ColorRes.donationButtonHovered)
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost, ConfirmButtonType.White -> {
            color = colorResource(ColorRes.lightButtonHovered)
        }
    }
    return color
}

/**
 * Pressed colors follow the hover split. Primary takes the theme background, the other filled
 * types use their own pressed resources, and the three light types share lightButtonPressed.
 */
@Composable
private fun pressedContainerColor(style: ConfirmButtonType): Color {
    val color: Color
    when (style) {
        ConfirmButtonType.Primary -> {
            color = getBackground().value
        }
        ConfirmButtonType.Neutral -> {
            color = colorResource(ColorRes.neutralButtonPressed)
        }
        ConfirmButtonType.Prize -> {
            color = colorResource(ColorRes.prizeButtonPressed)
        }
        ConfirmButtonType.Danger -> {
            color = colorResource(ColorRes.dangerButtonPressed)
        }
        ConfirmButtonType.Donation -> {
            color = colorResource(ColorRes.donationButtonPressed)
        }
        ConfirmButtonType.Outline, ConfirmButtonType.Ghost, ConfirmButtonType.White -> {
            color = colorResource(ColorRes.lightButtonPressed)
        }
    }
    return color
}
