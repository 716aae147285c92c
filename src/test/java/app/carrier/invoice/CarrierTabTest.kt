/*
 * Drives the main screen's carrier tab for a member whose barcode is /AB12+CD, with the
 * bank-account setting enabled on the backend. It then checks the shown barcode text, the copy
 * button, the brightness switch and the bank page's loaded address, in that order.
 */
package app.carrier.invoice

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.preferences.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.web.AddBankWebActivity

/**
 * J14: a member opens the carrier tab of the main screen and sees their mobile barcode; copies its number, has the
 * screen turned up to full brightness, and opens the prize bank account page from there.
 */
@RunWith(RobolectricTestRunner::class)
class CarrierTabTest : AppJobTest() {

    @Test
    fun carrierTabShowsTheMemberBarcode() {
        signInMember(barcode = "/AB12+CD")
        AppPreferences.setProfileMemberNames("8585", "Some charity")
        // This setting supplies the address the bank page must load; at the end it is compared
        // with the web view's last loaded URL.
        backend.settings["set_bank_account"] = JsonObject().apply {
            addProperty("is_enabled", true)
            add("content", JsonObject().apply { addProperty("url", "https://bank.example/account") })
        }

        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()

        val barcodeText = activity.findViewById<TextView>(R.id.barcode_text)!!
        assertEquals("手機條碼：/AB12+CD", barcodeText.text.toString())

        // The copy button is found through the barcode text's parent as a sibling in the same row.
        // Copying puts the bare code on the clipboard, without the label prefix.
        tap((barcodeText.parent as View).findViewById(R.id.action_button)!!)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("/AB12+CD", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The switch stores the preference and sets the window brightness to 1, the maximum.
        tap(activity.findViewById(R.id.fragment_carrier_barcode_brightness_switch)!!)
        assertTrue(AppPreferences.isAutoBrightnessEnabled)
        assertEquals(1f, activity.window.attributes.screenBrightness)

        tap(activity.findViewById(R.id.bank_account_button)!!)
        val web = next<AddBankWebActivity>(activity)
        assertEquals("https://bank.example/account", shadowOf(webView(web.window.decorView)).lastLoadedUrl)
    }

    /**
     * Searches the view tree depth first and returns the first WebView, or null when there is
     * none.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
}
