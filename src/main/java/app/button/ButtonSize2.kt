/*
 * Pairs each of two button sizes with fixed Dp values for content padding, icon size, overall
 * button size and loading indicator size.
 */
package app.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ButtonSize2(
    val contentPadding: PaddingValues,
    val iconSize: Dp,
    val buttonSize: Dp,
    val loadingIndicatorSize: Dp
) {
    data object Large : ButtonSize2(PaddingValues(12.dp), 28.dp, 52.dp, 24.dp)
    data object XSmall : ButtonSize2(PaddingValues(4.dp), 16.dp, 24.dp, 12.dp)
}
