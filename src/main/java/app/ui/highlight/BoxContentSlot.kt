/*
 * Renders caller-supplied RowScope content inside a Row whose children are centered vertically;
 * TextFieldDecorator uses it for the trailing content.
 */
package app.ui.highlight

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal class BoxContentSlot(
    private val rowContent: @Composable RowScope.() -> Unit,
) {
    @Composable
    fun content() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            rowContent()
        }
    }
}
