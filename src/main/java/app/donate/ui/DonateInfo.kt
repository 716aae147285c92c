/*
 * Draws one full-width line of donation info: an info icon followed by text, packed to the start
 * and centered vertically. The icon tint and the text color both come from getOnSurfaceVariant(),
 * so the two always share one color.
 */
package app.donate.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.DrawableIds
import app.theme2.getOnSurfaceVariant

/**
 * 圖示 + 文字行
 *
 * @param modifier 外部傳入的 Modifier
 * @param text 要顯示的文字
 */
@Composable
fun DonateInfoRow(modifier: Modifier, text: String) {
    // Fixed icon edge; the Row's vertical centering lines the 14sp text up against it.
    val iconSize = 16.dp
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(DrawableIds.infoIcon),
            contentDescription = "",
            modifier = Modifier.size(iconSize),
            colorFilter = ColorFilter.tint(
                getOnSurfaceVariant().value
            )
        )
        // The 4dp start padding is the only gap between icon and text, since the Row adds no
        // spacing of its own.
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = TextStyle(
                color = getOnSurfaceVariant().value,
                fontSize = 14.sp
            )
        )
    }
}
