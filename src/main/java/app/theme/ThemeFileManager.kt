package app.theme

import app.resources2.ThemePack
import okhttp3.ResponseBody

/**
 * Unpacks a downloaded theme archive and reads the theme pack it holds.
 */
interface ThemeFileManager {
    suspend fun loadTheme(agreement: ResponseBody, themeId: Int): ThemePack?
}
