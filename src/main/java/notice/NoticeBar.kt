/*
 * Renders a full-width notice row with a small icon and a line of text over a rounded, tinted
 * background. A single colour is resolved from the variant and used for both the icon's tint and
 * the text, so the two always match.
 */
package notice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import tw.com.weltedor.invoice.R
import ui.actions.ButtonVariant

/**
 * A notice line with an icon on a tinted background; the variant picks the colour (a warning or
 * danger notice shows in the alert colour, any other in the neutral one).
 */
@Composable
fun NoticeBar(text: String, iconRes: Int, type: ButtonVariant, modifier: Modifier = Modifier) {
    // This is resolved once so the tint and the text share one value. For example,
    // ButtonVariant.DANGER gives the alert colour to both.
    val color = colorResource(
        when (type) {
            ButtonVariant.WARNING, ButtonVariant.DANGER -> R.color.reward_notice_alert
            else -> R.color.reward_text_secondary
        }
    )
    // The caller's modifier comes first, so any size or outer padding it carries applies outside
    // the background and the 12 dp inner padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.reward_notice_background), RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // text. The tint replaces the drawable's own colours.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color),
            modifier = Modifier.size(16.dp)
        )
        // The 8 dp start padding is the gap between the icon and the text.
        Text(text = text, color = color, modifier = Modifier.padding(start = 8.dp))
    }
}
