/*
 * Draws a circular, icon-only Material 3 button that takes its colors from a ButtonVariant and its
 * dimensions from a ButtonSize2. One remembered interaction source feeds pressed and hovered state
 * to the Button composable. That state selects a container color from the private per-variant
 * getters below, which resolve color resources or theme values during composition. Loading swaps
 * the icon for a spinner and also disables the button.
 */
package app.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.theme2.getBackground
import app.theme2.getError
import app.theme2.getOnSecondary
import app.theme2.getOutline
import app.theme2.getPrimary

@Composable
fun Button(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize2 = ButtonSize2.Large,
    isLoading: Boolean = false,
    tintIcon: Boolean = true,
) {
    // Loading counts as disabled, so clicks are ignored while the spinner shows even when enabled
    // is true.
    val isEnabled = enabled && !isLoading
    // Remembered so the interaction state survives recomposition; the same instance goes to both
    // hoverable and Button, so hover and press are tracked in one place.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()

    // The enabled container color follows the current interaction state
    val containerColor = when {
        // Pressed is checked before hovered, so a pointer that hovers and presses gets the pressed
        // color; for Primary that means getBackground rather than getOutline.
        isPressed -> variant.pressedContainerColor
        isHovered -> variant.hoveredContainerColor
        else -> variant.containerColor
    }

    // Disabled content reuses the enabled content color, and each variant's disabled container
    // equals its normal container, so the disabled look comes only from the 0.4 alpha applied
    // below.
    val colors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = variant.contentColor,
        disabledContainerColor = variant.disabledContainerColor,
        disabledContentColor = variant.contentColor
    )

    // Elevation is null so no shadow is drawn, and only the Outline variant gets a 1dp border in
    // the theme's onSecondary color.
    Button(
        onClick = onClick,
        modifier = modifier
            .size(size.buttonSize)
            .alpha(if (isEnabled) 1f else 0.4f)
            .hoverable(interactionSource = interactionSource),
        enabled = isEnabled,
        shape = CircleShape,
        colors = colors,
        elevation = null,
        border = if (variant == ButtonVariant.Outline) BorderStroke(1.dp, getOnSecondary().value) else null,
        contentPadding = size.contentPadding,
        interactionSource = interactionSource
    ) {
        Box(contentAlignment = Alignment.Center) {
            // While loading, the spinner replaces the icon rather than overlaying it; its track is
            // the content color at half alpha.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(size.loadingIndicatorSize),
                    color = colors.contentColor,
                    strokeWidth = 2.dp,
                    trackColor = colors.contentColor.copy(alpha = 0.5f)
                )
            } else {
                // With tintIcon false the drawable keeps its own colors; otherwise it is tinted
                // with the variant's content color.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(size.iconSize),
                    colorFilter = if (tintIcon) ColorFilter.tint(colors.contentColor) else null
                )
            }
        }
    }
}

/**
 * Content color per variant, shared by the enabled and disabled states, the spinner and the icon
 * tint. These getters are composable because colorResource and the theme getters read the
 * composition, so they can only be called from composable code.
 */
private val ButtonVariant.contentColor
    @Composable
    get() = when (this) {
        ButtonVariant.Primary -> colorResource(ColorRes.white)
        ButtonVariant.Neutral -> colorResource(ColorRes.Primary_9B9B9B)
        ButtonVariant.Prize -> colorResource(ColorRes.Gradient_A855F7_EC4899_EF4444)
        ButtonVariant.Danger, ButtonVariant.Donation -> colorResource(ColorRes.white)
        ButtonVariant.Outline, ButtonVariant.Ghost -> getPrimary().value
        ButtonVariant.GhostNeutral -> colorResource(ColorRes.Primary_9B9B9B)
    }

/**
 * Each when here has no else branch, so adding a ButtonVariant fails to compile until every getter
 * handles it. These values match containerColor for every variant.
 */
private val ButtonVariant.disabledContainerColor
    @Composable
    get() = when (this) {
        ButtonVariant.Primary -> getError().value
        ButtonVariant.Neutral -> colorResource(ColorRes.Primary_282828)
        ButtonVariant.Prize -> colorResource(ColorRes.Prize_FFAD00)
        ButtonVariant.Danger -> colorResource(ColorRes.Danger_DC2626)
        ButtonVariant.Donation -> colorResource(ColorRes.Donation_66A40A)
        ButtonVariant.Outline, ButtonVariant.Ghost, ButtonVariant.GhostNeutral -> colorResource(ColorRes.Neutral_45FFFFFF)
    }

private val ButtonVariant.containerColor
    @Composable
    get() = when (this) {
        ButtonVariant.Primary -> getError().value
        ButtonVariant.Neutral -> colorResource(ColorRes.Primary_282828)
        ButtonVariant.Prize -> colorResource(ColorRes.Prize_FFAD00)
        ButtonVariant.Danger -> colorResource(ColorRes.Danger_DC2626)
        ButtonVariant.Donation -> colorResource(ColorRes.Donation_66A40A)
        ButtonVariant.Outline, ButtonVariant.Ghost, ButtonVariant.GhostNeutral -> colorResource(ColorRes.Neutral_45FFFFFF)
    }

/**
 * Used only while hovered and not pressed.
 */
private val ButtonVariant.hoveredContainerColor
    @Composable
    get() = when (this) {
        ButtonVariant.Primary -> getOutline().value
        ButtonVariant.Neutral -> colorResource(ColorRes.Primary_6B6B6B)
        ButtonVariant.Prize -> colorResource(ColorRes.Prize_FFAD00_80)
        ButtonVariant.Danger -> colorResource(ColorRes.Danger_DC2626_80)
        ButtonVariant.Donation -> colorResource(ColorRes.Donation_66A40A_80)
        ButtonVariant.Outline, ButtonVariant.Ghost -> colorResource(ColorRes.Neutral_1AFFFFFF)
        ButtonVariant.GhostNeutral -> colorResource(ColorRes.Primary_6B6B6B)
    }

/**
 * Takes priority over the hovered color whenever a press is active.
 */
private val ButtonVariant.pressedContainerColor
    @Composable
    get() = when (this) {
        ButtonVariant.Primary -> getBackground().value
        ButtonVariant.Neutral -> colorResource(ColorRes.Primary_3A3A3A)
        ButtonVariant.Prize -> colorResource(ColorRes.Prize_FFBD34)
        ButtonVariant.Danger -> colorResource(ColorRes.Danger_D22525)
        ButtonVariant.Donation -> colorResource(ColorRes.Donation_64980A)
        ButtonVariant.Outline, ButtonVariant.Ghost -> colorResource(ColorRes.Neutral_73FFFFFF)
        ButtonVariant.GhostNeutral -> colorResource(ColorRes.Primary_3A3A3A)
    }
