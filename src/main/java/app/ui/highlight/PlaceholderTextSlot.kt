/*
 * Renders a short text in the given color resource with the label text style and 2dp of bottom
 * padding; the decorator passes the field's label here, not its placeholder.
 */
package app.ui.highlight

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.theme2.TextLayoutDefaults

internal class PlaceholderTextSlot(
    private val colorRes: Int,
    private val text: String,
) {
    @Composable
    fun content() {
        Text(
            text = text,
            modifier = Modifier.padding(bottom = 2.dp),
            color = colorResource(colorRes),
            style = TextLayoutDefaults.createLabelStyle(),
        )
    }
}
