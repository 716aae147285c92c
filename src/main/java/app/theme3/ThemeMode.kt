/*
 * Lists the app's theme choices and converts each one to the matching AppCompatDelegate night-mode
 * constant.
 */
package app.theme3

import androidx.appcompat.app.AppCompatDelegate

enum class ThemeMode {
    MODE_NIGHT_YES,
    MODE_NIGHT_NO,
    SYSTEM_DEFAULT;


    companion object {
        /**
         * The when has no else branch, so a new entry fails to compile until it is mapped here.
         */
        fun toNightModeValue(name: ThemeMode): Int {
            // 将 ThemeMode 映射到 AppCompatDelegate 的模式值
            return when (name) {
                MODE_NIGHT_YES -> AppCompatDelegate.MODE_NIGHT_YES
                MODE_NIGHT_NO -> AppCompatDelegate.MODE_NIGHT_NO
                SYSTEM_DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        }
    }
}
