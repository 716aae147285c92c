package app.button

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.IconResources

/**
 * Each size is a singleton, so its text style is read once, when that object is first initialized.
 */
sealed class ButtonSize(
    val textStyle: TextStyle,
    val horizontalPadding: Dp,
    val verticalPadding: Dp
) {
    data object Large : ButtonSize(
        textStyle = IconResources.largeButtonTextStyle(),
        horizontalPadding = 20.dp,
        verticalPadding = 4.dp
    )

    data object Medium : ButtonSize(
        textStyle = IconResources.mediumButtonTextStyle(),
        horizontalPadding = 16.dp,
        verticalPadding = 4.dp
    )
}
