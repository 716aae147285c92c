package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import res.R

/** Shown by a VIP-card widget that has no cards to list. */
@Composable
fun EmptyContent() {
    Text(
        text = LocalContext.current.getString(R.string.vip_card_widget_empty),
        style = TextStyle(color = ColorProvider(R.color.textSecondary), fontSize = 12.sp),
    )
}
