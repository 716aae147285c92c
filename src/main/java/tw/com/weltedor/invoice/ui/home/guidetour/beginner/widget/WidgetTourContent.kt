/*
 * Renders one tour page from a TourType: its picture at full width, then its title and
 * description, centered in a padded column. The caller's modifier is applied first, so its size or
 * weight holds and the 16 dp padding sits inside it.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tour.TourType

/** A tour page: the tour's picture with its title and description under it. */
@Composable
fun WidgetTourContent(modifier: Modifier, content: TourType) {
    Column(modifier = modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(content.layoutRes), contentDescription = null, modifier = Modifier.fillMaxWidth())
        // Title and description come from the tour's string resources; only their top spacing
        // differs.
        Text(stringResource(content.titleRes), modifier = Modifier.padding(top = 16.dp), fontSize = 18.sp)
        Text(stringResource(content.descRes), modifier = Modifier.padding(top = 8.dp), fontSize = 14.sp)
    }
}
