package app.theme2

import app.resources2.ColorRes

/**
 * Colour resource ids of list items and their text.
 */
object AppColors {
    val itemBackground: Int = ColorRes.itemBackground
    val dividerColor: Int = ColorRes.dividerColor
    val titleColor: Int = ColorRes.textPrimary
    val subtitleColor: Int = ColorRes.textSecondary
}
