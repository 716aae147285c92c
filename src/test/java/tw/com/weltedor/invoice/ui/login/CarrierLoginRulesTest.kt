/*
 * Opens LoginContainerActivity straight on its carrier-login page through the "page" extra, then
 * reuses that one activity for every submit within a test. Because of that reuse, repeated submits
 * reach the same CarrierLoginViewModel and share its state. Tests read the view model's UI state,
 * its reset-password dialog state, the fake backend's members and the activities the page started.
 * From these they check field errors, the reset offer after three wrong passwords, and the
 * hand-off to MofWebLoginActivity for a phone the backend lacks. They also check that the web
 * page's JavaScript result signs the member in.
 */
package tw.com.weltedor.invoice.ui.login

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.login.AgreementEvent
import app.login.CarrierLoginViewModel
import app.login.screen.PhoneLoginFragment
import app.preferences.AppPreferences
import app.ui.binding.WebComposeBinding
import jsbridge.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.web.MofWebLoginActivity
import validation.BlankInputError
import validation.TooShortPhone
import java.time.Duration

/** The carrier login page's rules: input checks before sending, three wrong passwords, a carrier the platform lacks (the MOF web login). */
@RunWith(RobolectricTestRunner::class)
class CarrierLoginRulesTest : AppJobTest() {

    /**
     * Filled by the first submit of a test; JUnit makes a new instance of the class per test, so
     * each test starts with a fresh activity.
     */
    private lateinit var page: LoginContainerActivity

    /** Opens the carrier login page (as LoginContainerActivity.startCarrierLogin does) and submits phone + password. */
    private fun submit(phone: String, password: String): CarrierLoginViewModel {
        // Only the first call builds the activity. Later calls find the same fragment, so
        // ViewModelProvider hands back the same view model, and counts such as wrong passwords
        // carry over between submits.
        if (!::page.isInitialized) {
            val intent = Intent(ApplicationProvider.getApplicationContext(), LoginContainerActivity::class.java)
                .putExtra("page", "CARRIER_LOGIN")
            page = Robolectric.buildActivity(LoginContainerActivity::class.java, intent).setup().get()
            settle()
        }
        // The !! throws if the "CARRIER_LOGIN" extra did not add PhoneLoginFragment under its
        // class-name tag.
        val fragment = page.supportFragmentManager.findFragmentByTag(PhoneLoginFragment::class.java.name)!!
        return ViewModelProvider(fragment)[CarrierLoginViewModel::class.java].apply {
            handleAction(AgreementEvent.UpdatePhoneNumber(phone))
            handleAction(AgreementEvent.UpdatePassword(password))
            handleAction(AgreementEvent.PerformLogin)
            settle()
        }
    }

    /**
     * Both levels are read at call time (the dialog-state flow's value, then its openDialog), so
     * the result reflects the latest submit.
     */
    private fun CarrierLoginViewModel.resetDialogOpen() = getResetPwdDialogStateFlow().value.openDialog.value

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    @Test
    fun badInputIsMarkedOnItsFieldAndNothingIsSent() {
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        // The short phone and the blank password must each fail with their own error, and neither
        // a member nor a new screen may follow.
        val state = submit("09123", " ").getUiState().value

        assertEquals(TooShortPhone.messageRes, state.phoneNumberError)
        assertEquals(BlankInputError.messageRes, state.passwordError)
        assertTrue(backend.members.values.none { it.phone == "0912345678" })
        // nextStartedActivity being null means the page started no screen at all.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun thirdWrongPasswordOffersToResetIt() {
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        // The view model from the first submit is the same object the later submits drive, so
        // checking it after each one sees the growing count.
        val vm = submit("0912345678", "ZZZ1")
        submit("0912345678", "ZZZ2")
        // Two wrong passwords must not yet open the reset dialog; the third one does.
        assertFalse(vm.resetDialogOpen())

        submit("0912345678", "ZZZ3")
        assertTrue(vm.resetDialogOpen())
        assertTrue(backend.members.values.none { it.phone == "0912345678" })
    }

    @Test
    fun carrierUnknownToTheBackendGoesOnToTheMofWebLogin() {
        submit("0987654321", "Q1W2")
        // Moves the main looper's clock 600 ms ahead so tasks the page posted with a delay run
        // before settle(); the web login is looked for only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        settle()

        // The started intent must name MofWebLoginActivity and carry the phone and password just
        // submitted.
        val web = shadowOf(page).nextStartedActivity
        assertEquals(MofWebLoginActivity::class.java.name, web.component!!.className)
        assertEquals("0987654321", web.getStringExtra("phone"))
        assertEquals("Q1W2", web.getStringExtra("password"))
    }

    @Test
    fun theMofWebLoginsHandOffSignsTheMemberIn() {
        offerMofWebLogin()
        submit("0955666777", "R3T4")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        settle()
        val request = shadowOf(page).nextStartedActivity
        val web = Robolectric.buildActivity(MofWebLoginActivity::class.java, request).setup().get()
        settle()
        // The binding is cast to WebComposeBinding to reach its WebView, whose shadow records the
        // last loaded URL and the registered JavaScript interfaces.
        val view = (web.binding as WebComposeBinding).webView
        assertEquals("https://mof.example/login", shadowOf(view).lastLoadedUrl)

        // The member sets the carrier up on the platform's page, which hands its phone and password to the app.
        backend.registerCarrier("0955666777", "R3T4", "/RT34+YU")
        (shadowOf(view).getJavascriptInterface("jsToAndroid") as JsBridge).postMessage(
            """{"mobile":"0955666777","password":"R3T4","email":"","carrierId2":"/RT34+YU","publicCarrierId":"","emailChecked":false}""")
        settle()
        // The web page finishes with result code 9990, not RESULT_OK; that same code and result
        // intent are what the login page receives next.
        assertEquals(9990, shadowOf(web).resultCode)
        // Delivered by hand, as the system would, because the web page and the login page run
        // under separate controllers.
        shadowOf(page).receiveResult(request, 9990, shadowOf(web).resultIntent)
        settle()

        // The hand-off must end on MainActivity as a logged-in user, with the new member's id and
        // the carrier's barcode stored.
        assertTrue(next<MainActivity>(page).intent.getBooleanExtra("isUserLogin", false))
        assertEquals(backend.members.values.single { it.phone == "0955666777" }.id, AppPreferences.memberId)
        assertEquals("/RT34+YU", AppPreferences.barcode)
    }
}
