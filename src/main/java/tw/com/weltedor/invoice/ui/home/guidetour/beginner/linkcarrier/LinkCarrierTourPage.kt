/*
 * Lays out the link-carrier tour: the picture, title and description of TourType.LinkCarrierTour.
 * When a carrier code is given, a Code 39 barcode drawn from it follows, with the code written
 * below.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tour.TourType
import tw.com.weltedor.invoice.util.BarcodeGenerator

/** The link-carrier tour page: what linking does, and the member's barcode when there is one. */
@Composable
fun LinkCarrierTourPage(modifier: Modifier, carrierCode: String) {
    val tour = TourType.LinkCarrierTour
    Column(modifier = modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(tour.layoutRes), contentDescription = null, modifier = Modifier.fillMaxWidth())
        Text(stringResource(tour.titleRes), modifier = Modifier.padding(top = 16.dp), fontSize = 18.sp)
        Text(stringResource(tour.descRes), modifier = Modifier.padding(top = 8.dp), fontSize = 14.sp)
        // An empty code means no carrier is linked yet, so neither barcode nor code text appears.
        if (carrierCode.isNotEmpty()) {
            // Keyed on the code, so the bitmap is generated once per code and reused across
            // recompositions; a new code draws a new one.
            val bitmap = remember(carrierCode) { BarcodeGenerator().generate(carrierCode, "code39", 768, 204) }
            // When generation returns null the image is left out, but the code text below still
            // shows.
            if (bitmap != null) {
                Image(bitmap.asImageBitmap(), contentDescription = carrierCode, modifier = Modifier.fillMaxWidth().height(68.dp).padding(top = 16.dp))
            }
            Text(carrierCode, fontSize = 18.sp)
        }
    }
}
