/*
 * An IconButton whose content comes from BackArrowIcons.navigationIcon() and which calls onClick
 * on a tap. Its RowScope receiver means it can only be called inside a Row-scoped lambda.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import category.BackArrowIcons

@Composable
fun RowScope.TopBarBackButton(
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        content = BackArrowIcons.navigationIcon(),
    )
}
