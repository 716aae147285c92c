/*
 * Maps the three dark-mode choices between list positions, label resources and stored ThemeMode
 * values, falling back to SYSTEM_DEFAULT.
 */
package app.appearance

import app.resources.ResourceIds
import app.theme3.ThemeMode

// 深色模式 Options
enum class DarkModeOption(
    val index: Int,
    val labelRes: Int,
    val themeMode: ThemeMode
) {
    SYSTEM_DEFAULT(0, ResourceIds.DARK_MODE_SYSTEM_DEFAULT, ThemeMode.SYSTEM_DEFAULT),
    ENABLED(1, ResourceIds.DARK_MODE_ENABLED, ThemeMode.MODE_NIGHT_YES),
    DISABLED(2, ResourceIds.DARK_MODE_DISABLED, ThemeMode.MODE_NIGHT_NO);

    companion object {
        /**
         * Each index equals its declaration position, so getOrNull works here; out-of-range input
         * such as 3 or -1 yields SYSTEM_DEFAULT.
         */
        fun fromIndex(index: Int) = entries.getOrNull(index) ?: SYSTEM_DEFAULT
        fun fromThemeMode(setting: ThemeMode?) = when(setting) {
            ThemeMode.SYSTEM_DEFAULT, null -> SYSTEM_DEFAULT
            ThemeMode.MODE_NIGHT_YES -> ENABLED
            ThemeMode.MODE_NIGHT_NO -> DISABLED
        }
    }
}
