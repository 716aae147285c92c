/*
 * Describes what a menu selector displays and which label colors go with it.
 */
package app.ui.options

import app.resources2.ColorRes

sealed interface MenuSelectorStyle: BaseStyle {
    data class WithLabel(
        val label: String,
        override val selectedText: String = "",
    ): MenuSelectorStyle {
        val iconRes = ColorRes.contentError
        /**
         * This getter is recomputed on each read: placeholder color without a selection, muted
         * color with one.
         */
        val iconResForLabel
            get() = if (selectedText.isBlank()) {
                ColorRes.contentPlaceholder
            } else {
                ColorRes.contentMuted
            }
    }
}
