package app.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.IconResources
import app.theme2.buttonTextSmall

/**
 * A set of dimensions per button size. Every field shrinks from Large to Medium to Small, for
 * example contentPadding 12, 8, 6 and verticalPadding 48, 38, 30.
 * Each size is a singleton, so its text style is read once, when that object is first initialized.
 */
sealed class ButtonSize(
    val contentPadding: PaddingValues,
    val bottomSpacing: Dp,
    val topSpacing: Dp,
    val shape: Shape,
    val textStyle: TextStyle,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
) {
    /**
     * This is the size buttonImpl uses when none is passed. Its corner and bottomSpacing are both
     * 8.
     */
    data object Large : ButtonSize(
        contentPadding = PaddingValues(12.dp),
        bottomSpacing = 8.dp,
        topSpacing = 6.dp,
        shape = RoundedCornerShape(8.dp),
        textStyle = IconResources.largeButtonTextStyle(),
        horizontalPadding = 20.dp,
        verticalPadding = 48.dp,
    )

    data object Medium : ButtonSize(
        contentPadding = PaddingValues(8.dp),
        bottomSpacing = 6.dp,
        topSpacing = 4.dp,
        shape = RoundedCornerShape(6.dp),
        textStyle = IconResources.mediumButtonTextStyle(),
        horizontalPadding = 16.dp,
        verticalPadding = 38.dp,
    )

    data object Small : ButtonSize(
        contentPadding = PaddingValues(6.dp),
        bottomSpacing = 4.dp,
        topSpacing = 2.dp,
        shape = RoundedCornerShape(4.dp),
        textStyle = buttonTextSmall,
        horizontalPadding = 14.dp,
        verticalPadding = 30.dp,
    )
}
