/*
 * Preset badge sizes; Small gives a 16 + 2×6 = 28dp circle.
 */
package app.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class CategoryBadgeStyle(val iconSize: Dp, val padding: Dp) {
    data object Small : CategoryBadgeStyle(16.dp, 6.dp)
    data object Large : CategoryBadgeStyle(24.dp, 8.dp)
}
