/*
 * Draws one selector row: an icon, the row's title, a check mark when the row is the selected one,
 * and a divider below every row except the last. The renderer keeps the full list, the click
 * callback and the selected position, and the lazy list calls renderItem once for each position.
 */
package app.ui.options

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.getPrimary
import app.theme2.itemTextStyle

internal class ItemRenderer(
    private val list: List<IconTextSelectorItem>,
    private val onClick: (Int) -> Unit,
    private val index: Int?
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = list[index]
        val itemTitle = item.title()

        // The whole padded column is the click target, so a tap anywhere in the row, including on
        // its divider, reports this row's position.
        Column(
            modifier = Modifier
                .clickable { onClick(index) }
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .heightIn(min = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(item.iconRes()),
                    contentDescription = itemTitle,
                    tint = colorResource(ColorRes.selectorContent)
                )

                // A weight of 1 gives the text all the leftover width, which pushes the optional
                // check mark to the end of the row.
                Text(
                    text = itemTitle,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    color = colorResource(ColorRes.selectorContent),
                    style = itemTextStyle
                )

                // Check mark for the currently selected entry
                if (this@ItemRenderer.index == index) {
                    // Reached only when the positions match. With a null selected position, no row
                    // gets a mark.
                    Icon(
                        painter = painterResource(DrawableIds.selectedCheck),
                        contentDescription = itemTitle,
                        modifier = Modifier.size(24.dp),
                        tint = getPrimary().value
                    )
                }
            }

            // With three rows, dividers follow rows 0 and 1 but not row 2, so no divider sits
            // under the last row.
            if (index < list.size - 1) {
                HorizontalDivider(color = colorResource(ColorRes.selectorDivider))
            }
        }
    }

}
