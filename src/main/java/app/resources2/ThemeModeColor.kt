/*
 * Holds a light and dark hex color pair and picks the active one through BaseActivity2's dark-mode
 * flag each time it is read.
 */
package app.resources2

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import tw.com.weltedor.invoice.ui.base.BaseActivity2

data class ThemeModeColor(
    @SerializedName("lightMode")
    val _lightMode: String,
    @SerializedName("darkMode")
    val _darkMode: String,
    val defaultColor: Int?
) {
    /**
     * Builds both modes from one color resource, so opaque red 0xFFFF0000 becomes "ffff0000" for
     * each; defaultColor keeps the resource id.
     */
    constructor(context: Context, colorRes: Int) :
        this(
            String.format("%08x",
                ContextCompat.getColor(
                    context,
                    colorRes
                )
            ),
            String.format("%08x",
                ContextCompat.getColor(
                    context,
                    colorRes
                )
            ),
            colorRes
        )

    /**
     * Recomputed on every access, so it follows mode changes; parseColor throws on malformed hex.
     */
    val color: Int
        get() = if (BaseActivity2.getInstance().isDarkMode()) parseHexColor(_darkMode) else parseHexColor(_lightMode)

    val colorHex: String
        get() = if (BaseActivity2.getInstance().isDarkMode()) withHash(_darkMode) else withHash(_lightMode)

    val lightColor: Int
        get() = parseHexColor(_lightMode)

    val darkColor: Int
        get() = parseHexColor(_darkMode)
}
