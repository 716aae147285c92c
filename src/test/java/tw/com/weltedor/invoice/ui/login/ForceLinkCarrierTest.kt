package tw.com.weltedor.invoice.ui.login

import androidx.lifecycle.ViewModelProvider
import app.login.CarrierActions
import app.login.ForceLinkCarrierViewModel
import app.login.screen.ViewComponent
import app.preferences.AppPreferences
import backend.InvoiceBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest

/** J3's rule: a member whose account has no carrier is held on the link-carrier page, and can only log out from it. */
@RunWith(RobolectricTestRunner::class)
class ForceLinkCarrierTest : AppJobTest() {

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    @Test
    fun memberWithoutCarrierIsHeldOnTheLinkPageAndLogsOut() {
        backend.members["1001"] = InvoiceBackend.Member("1001", "0911111111", "", "")
        backend.tokens["token-1001"] = "1001"
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"

        val link = next<LoginContainerActivity>(launchMain())
        val page = link.supportFragmentManager.findFragmentByTag(ViewComponent::class.java.name)!!
        val vm = ViewModelProvider(page)[ForceLinkCarrierViewModel::class.java]
        vm.onAction(CarrierActions.Logout.INSTANCE)
        settle()
        vm.uiState.value.onConfirm()
        settle()

        assertFalse(AppPreferences.hasMemberId())
        assertFalse(backend.tokens.containsKey("token-1001"))
        assertEquals(LoginContainerActivity::class.java.name, shadowOf(link).nextStartedActivity.component!!.className)
    }
}
