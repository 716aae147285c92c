/*
 * Draws a TextFieldIcon as a 24dp Icon, loading the painter from its iconRes and the tint from its
 * tint color resource; the icon carries no content description.
 */
package app.ui.highlight

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class LeadingIconSlot(
    private val icon: TextFieldIcon,
) {
    @Composable
    fun content() {
        Icon(
            painter = painterResource(icon.iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                colorResource(
                    icon.tint,
                ),
        )
    }
}
