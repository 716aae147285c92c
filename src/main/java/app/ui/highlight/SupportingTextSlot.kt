/*
 * Renders text in the given color resource with the default text style, clipped to one line with
 * an ellipsis; the decorator uses it for the placeholder.
 */
package app.ui.highlight

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme2.TextLayoutDefaults

internal class SupportingTextSlot(
    private val textColorRes: Int,
    private val text: String,
) {
    @Composable
    fun content() {
        Text(
            text = text,
            color = colorResource(textColorRes),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextLayoutDefaults.createStyle(),
        )
    }
}
