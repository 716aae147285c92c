/*
 * Runs the donation flow against the fake backend. Two organizations are seeded, and the carrier
 * tab's donate entry opens the organizations activity. That activity's view model is then driven
 * directly with a text change and an item click, and its UI state is read after each settle.
 */
package tw.com.weltedor.invoice.ui.donation

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.preferences.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R

/** J13: the organizations come from the backend, typing filters them, choosing one saves the default donation code. */
@RunWith(RobolectricTestRunner::class)
class DonationOrganizationsTest : AppJobTest() {

    @Test
    fun searchAndChooseTheDefaultDonationOrganization() {
        signInMember()
        // Seeded before launchMain, so the first load already returns both, in this order.
        backend.donationOrganizations += listOf("25885" to "伊甸基金會", "8957" to "家扶基金會")
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()
        tap(main.findViewById<View>(R.id.donate_tab)!!)
        val activity = next<DonationOrganizationsActivity>(main)
        val viewModel = ViewModelProvider(activity)[DonationViewModel::class.java]
        // Keeps only Organization entries, so any other kind of row in the list stays out of the
        // comparisons.
        fun shown() = viewModel.uiStateFlow.value.organizations.filterIsInstance<DonationOrganizationUiModel.Organization>()
        assertEquals(listOf("25885", "8957"), shown().map { it.code })

        // The query has spaces on both sides, yet exactly the one matching organization is
        // expected, so the filter must ignore the padding.
        viewModel.handleAction(DonationAction.OnTextChanged(" 家扶 "))
        settle()
        assertEquals(listOf(DonationOrganizationUiModel.Organization("8957", "家扶基金會")), shown())

        viewModel.handleAction(DonationAction.ItemClick("8957", "家扶基金會"))
        settle()
        // The choice is read back from AppPreferences, which shows it was saved on the device, and
        // choosing also closes the page.
        assertEquals("8957", AppPreferences.profileMemberDno)
        assertTrue(activity.isFinishing)
    }
}
