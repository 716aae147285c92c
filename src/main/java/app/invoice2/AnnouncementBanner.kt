/*
 * Shows a dismissible announcement row while the view model's warning flow holds non-blank text.
 * The flow is collected as Compose state, and a LaunchedEffect keyed on its value copies "not
 * blank" into a local isShown flag. When the flag is false the function returns before emitting
 * any layout. The close icon logs an analytics event and clears only that local flag.
 */
package app.invoice2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.Analytics
import app.resources2.ColorRes
import app.resources2.DrawableIds

@Composable
fun AnnouncementBanner(
    announcementViewModel: AnnouncementViewModel = viewModel()
) {
    // The flag starts false, so nothing is drawn on the first composition even if text is already
    // present; the effect below turns it on.
    var isShown by remember { mutableStateOf(false) }
    val text = announcementViewModel.getWarningFlow().collectAsState()

    // The effect reruns only when the string changes, so a dismissal holds until a different
    // message arrives; a null or blank value hides the banner.
    LaunchedEffect(text.value) {
        isShown = text.value.isNullOrBlank().not()
    }

    // Returning here emits nothing, so the banner takes no space in its parent while hidden.
    if (isShown.not()) return

    Row(
        modifier = Modifier
            .clickable(
                onClick = {}
            )
            .fillMaxWidth()
            .background(
                color = colorResource(ColorRes.announcementBackground),
                shape = RoundedCornerShape(8.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(
            modifier = Modifier
                .width(16.dp)
        )

        Image(
            painter = painterResource(DrawableIds.icAnnouncement),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
        )

        Spacer(
            modifier = Modifier
                .width(8.dp)
        )

        // The non-null assertion relies on isShown having been set from non-blank text; weight(1f)
        // hands this text all width left after the fixed spacers and icons, so long messages wrap
        // instead of pushing out the close icon.
        Text(
            text = text.value!!,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 12.dp),
            color = colorResource(ColorRes.announcementText),
            fontSize = 14.sp
        )

        Spacer(
            modifier = Modifier
                .width(16.dp)
        )

        // The click area comes before size(24.dp) and padding(4.dp), so the tap target is 24dp
        // while the glyph is drawn in the inner 16dp.
        Image(
            painter = painterResource(DrawableIds.icClose),
            contentDescription = "close",
            modifier = Modifier
                .clickable {
                    Analytics.logEvent(
                        "myinvoice_announcementClose_click_",
                    )
                    // Only the local flag changes; the view model still holds the message, so a
                    // fresh composition with a new remembered flag shows it again.
                    isShown = false
                }
                .size(24.dp)
                .padding(4.dp)
        )

        Spacer(
            modifier = Modifier
                .width(12.dp)
        )
    }
}
