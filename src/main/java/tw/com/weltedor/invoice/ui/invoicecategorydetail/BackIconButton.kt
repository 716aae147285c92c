/*
 * Wraps a Material 3 IconButton whose content comes from BackArrowIcons.backIcon(), sending taps
 * straight to onClickBackIcon.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import category.BackArrowIcons

@Composable
fun BackIconButton(
    onClickBackIcon: () -> Unit,
) {
    IconButton(
        onClick = onClickBackIcon,
        content = BackArrowIcons.backIcon(),
    )
}
