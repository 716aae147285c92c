/*
 * Lays out one invoice row in a ConstraintLayout, with the amount at the start and the title and
 * description stacked to its right in the remaining width. Title and description are single-line
 * and ellipsized, and the description uses the secondary text colour with the bold style.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.resources2.ColorRes
import app.theme2.IconResources

@Composable
fun InvoiceItemContent(
    modifier: Modifier,
    title: String,
    description: String,
    amount: String,
) {
    ConstraintLayout(modifier = modifier) {
        // All three refs are created up front so that a constraint can point to a sibling declared
        // later, as the title does with amountRef.
        val (titleRef, descriptionRef, amountRef) = createRefs()
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                // Starting 16dp after the amount and filling to parent.end gives the title
                // whatever width the amount leaves, so a longer amount string narrows the title
                // and ellipsizes it sooner.
                start.linkTo(amountRef.end, margin = 16.dp)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = colorResource(ColorRes.primaryText),
            style = IconResources.regular(),
        )
        Text(
            text = amount,
            modifier = Modifier.constrainAs(amountRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                // With top linked to the parent and bottom linked to the title's bottom, the
                // amount is centred between the row's top and the title's bottom edge; it has no
                // maxLines, so it is never cut short.
                bottom.linkTo(titleRef.bottom)
            },
            color = colorResource(ColorRes.primaryText),
            style = IconResources.regular(),
        )


        Text(
            text = description,
            modifier = Modifier.constrainAs(descriptionRef) {
                top.linkTo(titleRef.bottom, margin = 2.dp)
                end.linkTo(parent.end)
                // The same start and end links as the title keep both texts in one column, and the
                // 2dp top margin sets the gap below the title.
                start.linkTo(amountRef.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = colorResource(ColorRes.secondaryText),
            style = IconResources.bold(),
        )


    }
}
