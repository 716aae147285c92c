package app.ui.policy

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The frame of a policy banner: the margin around it, its corner radius and the padding inside.
 */
data class BannerStyle(
    val baseModifier: Modifier,
    val cornerRadius: Dp,
    val alphaModifier: Modifier,
) {
    companion object {
        val DEFAULT = BannerStyle(
            baseModifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            cornerRadius = 8.dp,
            alphaModifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        )

        val FULL_WIDTH = BannerStyle(
            baseModifier = Modifier,
            cornerRadius = 0.dp,
            alphaModifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
