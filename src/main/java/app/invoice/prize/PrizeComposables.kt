/*
 * Provides a shared composable lambda that draws a fixed limit badge image, for callers that
 * expect a composable slot taking a String.
 */
package app.invoice.prize

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R

internal object PrizeComposables {
    /**
     * Held as a property, so callers invoke it like a function with one String argument; the
     * drawable is always sized 32 by 16 dp.
     */
    val limitLabel: @Composable
        (String) -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_limit),
            contentDescription = "limit",
            modifier = Modifier.size(
                width = 32.dp,
                height = 16.dp,
            ),
        )
    }
}
