/*
 * Renders the RemoteViews BarCodeWidget through Robolectric's AppWidgetManager shadow, which
 * builds the widget's views from the barcode in AppPreferences. With a barcode, the widget shows
 * it as text and as a drawn bitmap, and a tap opens WidgetNavigationActivity with no route.
 * Without one, the empty image shows, and a tap carries the route to the carrier tab's Barcode
 * page. AppPreferences is static state shared across tests, so it is reset after each test.
 */
package tw.com.weltedor.invoice.widget.carrier

import android.app.Application
import android.appwidget.AppWidgetManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.carrier.invoice.CarrierFragment.CarrierTab
import app.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.R
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.widget.WidgetNavigationActivity

@RunWith(RobolectricTestRunner::class)
class BarCodeWidgetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    @After
    fun clear() {
        // The empty-barcode test sets nothing itself and relies on this reset, whatever order the
        // tests run in.
        AppPreferences.barcode = ""
    }

    @Test
    fun widgetShowsTheCarrierBarcodeAndOpensTheApp() {
        // This is set before createWidget because the widget reads the barcode when its views are
        // built.
        AppPreferences.barcode = "/ABC1234"
        val id = widgets.createWidget(BarCodeWidget::class.java, R.layout.bar_code_widget)
        val view = widgets.getViewFor(id)

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.barcodeContainer)!!.visibility)
        assertTrue(view.findViewById<TextView>(R.id.barcodeText)!!.text.contains("/ABC1234"))
        val bitmap = (view.findViewById<ImageView>(R.id.barcodeImage)!!.drawable as BitmapDrawable).bitmap
        // A nonzero width shows that a barcode bitmap was actually drawn.
        assertTrue(bitmap.width > 0)

        // The click fires the widget's pending intent, and the shadow records the activity it
        // starts.
        view.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WidgetNavigationActivity::class.java.name, next.component!!.className)
        // No deeplink_target means the app opens without a specific screen.
        assertEquals(null, next.getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java))
    }

    @Test
    fun widgetWithoutBarcodeLeadsToTheCarrierTab() {
        val id = widgets.createWidget(BarCodeWidget::class.java, R.layout.bar_code_widget)
        val view = widgets.getViewFor(id)

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyImage)!!.visibility)
        // INVISIBLE hides the barcode but keeps its space in the layout.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.barcodeContainer)!!.visibility)
        view.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(
            InvoiceScreenRoute.CarrierTabRoute(CarrierTab.Barcode),
            next.getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java)
        )
    }
}
