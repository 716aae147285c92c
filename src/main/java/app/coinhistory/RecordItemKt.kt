/*
 * Draws one coin-record row as a Row followed by a divider. The row holds an image, a text column
 * that takes the width left over, and a fixed-width point column. Every value comes from the
 * RecordUiModel passed in, and the row keeps no state and takes no callbacks.
 */
package app.coinhistory

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tw.com.weltedor.invoice.R

/**
 * One row of a coin record list: image, title, grant time (epoch seconds), optional source line
 * and the point count; a new record shows its point in the highlight colour.
 */
@Composable
fun RecordItem(item: RecordUiModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the image as decorative, so screen readers skip it. Its
        // size is read as dp from imageSize, so a width and height of 40 give a 40 dp square.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(item.imageSize.width.dp, item.imageSize.height.dp)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
        ) {
            Text(text = item.title, color = colorResource(R.color.reward_text_primary))
            // time is in seconds and Date takes milliseconds, hence the factor of 1000: 1700000000
            // becomes 1700000000000 ms before it is formatted as year/month/day hours:minutes.
            Text(
                text = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN).format(Date(item.time * 1000)),
                color = colorResource(R.color.reward_text_secondary)
            )
            // A null description leaves out the third line altogether, so rows without a source
            // line are shorter.
            item.description?.let { Text(text = it, color = colorResource(R.color.reward_text_secondary)) }
        }
        // The fixed 72 dp width keeps the points lined up from row to row, whatever the length of
        // the title.
        Text(
            text = item.point.toString(),
            modifier = Modifier.width(72.dp).padding(start = 8.dp),
            color = colorResource(if (item.isNew) R.color.reward_highlight else R.color.reward_text_primary)
        )
    }
    HorizontalDivider(color = colorResource(R.color.reward_divider))
}
