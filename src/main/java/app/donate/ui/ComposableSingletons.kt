/*
 * Supplies a shared row body: a 12dp leading icon, a 4dp gap and a 10dp trailing icon, both tinted
 * with the same color resource. Because it is a value inside an object, every caller reuses the
 * one lambda instance.
 */
package app.donate.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.DrawableIds

/**
 * 可複用的 Row 內容：圖示、間距、圖示
 */
internal object ComposableSingletons {

    /**
     * The RowScope receiver means it can only be passed where Row content is expected, such as the
     * trailing block of a Row.
     */
    val rowContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = DrawableIds.rowLeadingIcon),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(colorResource(id = ColorRes.rowIconTint))
        )
        // 中間分隔符
        Spacer(modifier = Modifier.width(4.dp))
        Image(
            painter = painterResource(id = DrawableIds.rowTrailingIcon),
            contentDescription = "",
            modifier = Modifier.size(10.dp),
            colorFilter = ColorFilter.tint(colorResource(id = ColorRes.rowIconTint))
        )
    }
}
