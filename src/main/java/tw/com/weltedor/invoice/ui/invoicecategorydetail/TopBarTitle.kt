/*
 * Renders a top-bar title as a small CategoryBadge, followed by the category's localized name when
 * a category is set. When showTitle is false, nothing is emitted at all.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.CategoryBadge
import app.button.CategoryBadgeStyle
import app.category.ui.InvoiceCategory
import app.resources2.ColorRes
import app.theme2.IconResources

@Composable
fun TopBarTitle(
    showTitle: Boolean,
    category: InvoiceCategory?
) {
    if (showTitle) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge is passed the category as-is, even when it is null, so the row still holds
            // the badge while showTitle is true.
            CategoryBadge(
                category = category,
                categoryBadgeStyle = CategoryBadgeStyle.Small,
            )
            if (category != null) {
                Text(
                    text = stringResource(category.toIconType().nameRes),
                    modifier = Modifier,
                    color = colorResource(ColorRes.categoryLabel),
                    style = IconResources.medium(),
                )
            }
        }
    }
}
