/*
 * Draws a full-width row with a 64dp icon on the left and a vertically centred column to its
 * right. The column shows the point and expiry texts, or two rounded placeholder bars while
 * loading. The function holds no state of its own. The caller decides everything: isLoading alone
 * picks the branch, and the icon comes from the resource id passed in.
 */
package app.coinhistory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.spinner.shimmerBrush
import app.resources2.ColorRes
import app.theme2.IconResources

@Suppress("ktlint", "FunctionName", "detekt")
@Composable
fun PointHeader(
    iconId: Int,
    point: String,
    expireText: String,
    isLoading: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconId),
            contentDescription = "",
            modifier = Modifier.size(64.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Center
        ) {
            if (isLoading) {
                // Rounded placeholder bars in place of the point and expire texts
                val placeholderBrush = shimmerBrush()
                Spacer(
                    modifier = Modifier
                        .size(
                            width = 120.dp,
                            height = 16.dp
                        )
                        .clip(RoundedCornerShape(999.dp))
                        .background(brush = placeholderBrush)
                )
                Spacer(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .size(
                            width = 200.dp,
                            height = 16.dp
                        )
                        .clip(RoundedCornerShape(999.dp))
                        .background(brush = placeholderBrush)
                )
            } else {
                Text(
                    text = point,
                    style = IconResources.pointTextStyle(),
                    color = colorResource(ColorRes.pointText)
                )
                Text(
                    text = expireText,
                    style = IconResources.expireTextStyle(),
                    color = colorResource(ColorRes.expireText)
                )
            }
        }
    }
}
