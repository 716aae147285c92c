/*
 * Adds the leading # that Color.parseColor needs to bare hex text.
 */
package app.resources2

import android.graphics.Color

fun withHash(colorText: String): String {
    return "#$colorText"
}

fun parseHexColor(colorText: String): Int {
    return Color.parseColor(withHash(colorText))
}
