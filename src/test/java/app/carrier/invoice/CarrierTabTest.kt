package app.carrier.invoice

import android.widget.TextView
import app.preferences.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R

/** J14: a member opens the carrier tab of the main screen and sees their mobile barcode. */
@RunWith(RobolectricTestRunner::class)
class CarrierTabTest : AppJobTest() {

    @Test
    fun carrierTabShowsTheMemberBarcode() {
        signInMember(barcode = "/AB12+CD")
        AppPreferences.setProfileMemberNames("8585", "Some charity")

        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()

        assertEquals("手機條碼：/AB12+CD", activity.findViewById<TextView>(R.id.barcode_text)!!.text.toString())
    }
}
