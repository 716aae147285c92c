/*
 * Drives WidgetContentEmitter through one shared preferences object, checking how the status and
 * stored card number change from call to call. The calls must run in this order, since the refresh
 * at the end expects the BarCode status the previous call left behind. The barcode shown comes
 * from the global AppPreferences.barcode, so the test sets it first and blanks it at the end.
 */
package tw.com.weltedor.invoice.widget.glance.vipcard

import androidx.datastore.preferences.core.mutablePreferencesOf
import app.donate.ui.WidgetUpdater
import app.preferences.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetContentEmitterTest {

    @Test
    fun tapsMoveTheWidgetBetweenListAndBarcode() = runBlocking {
        AppPreferences.barcode = "/ABC1234"
        val state = mutablePreferencesOf()

        // Loading wins even with isChange true and no card chosen, and the barcode is written into
        // the state on this call too.
        WidgetContentEmitter(isLoading = true, selectedVipCardNo = null, isChange = true).invoke(state)
        assertEquals("Loading", state[WidgetUpdater.updateVipCardStatusKey])
        assertEquals("/ABC1234", state[WidgetUpdater.barcodeKey])

        WidgetContentEmitter(isLoading = false, selectedVipCardNo = "8801", isChange = false).invoke(state)
        assertEquals("BarCode", state[WidgetUpdater.updateVipCardStatusKey])
        assertEquals("8801", state[WidgetUpdater.selectedVipCardNoKey])

        // A refresh without a choice keeps the barcode shown; a tap on it (blank number) goes back to the list.
        WidgetContentEmitter(isLoading = false, selectedVipCardNo = null, isChange = false).invoke(state)
        assertEquals("BarCode", state[WidgetUpdater.updateVipCardStatusKey])
        WidgetContentEmitter(isLoading = false, selectedVipCardNo = "", isChange = false).invoke(state)
        assertEquals("VipCardList", state[WidgetUpdater.updateVipCardStatusKey])
        // Blanks the global again so later tests in the same process start without this barcode.
        AppPreferences.barcode = ""
    }

}
