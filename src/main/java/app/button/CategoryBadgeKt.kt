/*
 * Shows a category as a white icon on a filled circle. The circle color and icon come from the
 * category's icon type, and the icon size and padding come from a CategoryBadgeStyle.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.category.ui.InvoiceCategory
import app.resources2.ColorRes

@Composable
fun CategoryBadge(
    category: InvoiceCategory?,
    categoryBadgeStyle: CategoryBadgeStyle
) {
    // A null category renders nothing, so callers need no check of their own and the badge takes
    // no space.
    category?.let {
        // Background comes before padding, so the colored circle also covers the padded area.
        Box(
            modifier = Modifier
                .background(colorResource(category.toIconType().colorRes), CircleShape)
                .padding(categoryBadgeStyle.padding),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                modifier = Modifier.size(categoryBadgeStyle.iconSize),
                painter = painterResource(category.toIconType().iconRes),
                contentDescription = category.name,
                tint = colorResource(ColorRes.white)
            )
        }
    }
}
