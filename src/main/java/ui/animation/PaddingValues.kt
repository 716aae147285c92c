package ui.animation

import androidx.compose.ui.unit.Dp

/**
 * Padding that has only a bottom side.
 */
interface PaddingValues {
    fun bottom(): Dp
}
