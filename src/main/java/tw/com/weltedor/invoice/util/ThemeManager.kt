/*
 * Holds the current theme pack. initThemePack restores it from the JSON in
 * AppPreferences.appliedTheme, and saveThemeConfig stores and applies it, using a default
 * ThemePack when no theme is usable. initFailed records whether the restore failed.
 */
package tw.com.weltedor.invoice.util

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import app.preferences.AppPreferences
import app.resources2.ThemePack
import app.theme2.applyThemePack
import app.theme2.applyThemeSurface
import tw.com.weltedor.invoice.ui.base.BaseActivity2

object ThemeManager {

    private var themeConfig: ThemePack = ThemePack(BaseActivity2.getInstance())
    private var initFailed: Boolean = false

    fun getThemeConfig(): ThemePack {
        return themeConfig
    }

    fun initThemePack(context: Context) {
        initFailed = false
        runCatching {
            val theme = Gson().fromJson(
                AppPreferences.appliedTheme,
                ThemePack::class.java,
            ).takeIf { it.themeId != 0 }
            // An invalid theme marks failure and falls back to defaults; a missing theme or
            // themeId 0 saves the default without marking failure.
            if (theme != null && !theme.isValid) {
                initFailed = true
                initWithDefaults(context)
            } else saveThemeConfig(context, theme)
            Log.i(
                "ThemeUtils",
                themeConfig.toString(),
            )
        }.onFailure {
            if (AppPreferences.appliedTheme != "0") {
                initFailed = true
                Log.i("ThemeUtils", "initThemePack: initializing Theme Failed")
            }
            initWithDefaults(context)
        }
    }

    fun syncThemeConfig() {
        runCatching {
            val theme = Gson().fromJson(
                AppPreferences.appliedTheme,
                ThemePack::class.java,
            ).takeIf { it.themeId != 0 }
            // Only reapplies the surface; themeConfig and the stored JSON stay unchanged, and
            // failures are discarded.
            applyThemeSurface(theme ?: ThemePack(BaseActivity2.getInstance()))
        }.exceptionOrNull()
    }

    fun hasInitFailed() = initFailed

    fun initWithDefaults(context: Context) {
        saveThemeConfig(context, theme = null)
    }

    fun setInitFailed(initFailed: Boolean) {
        this.initFailed = initFailed
    }

    fun saveThemeConfig(context: Context, theme: ThemePack?): Boolean {
        val themePack = theme ?: ThemePack(context)
        // Persists before updating memory and applying; the method always returns true.
        AppPreferences.appliedTheme = Gson().toJson(themePack)
        themeConfig = themePack
        context.applyThemePack(themePack)
        applyThemeSurface(themePack)
        return true
    }
}
