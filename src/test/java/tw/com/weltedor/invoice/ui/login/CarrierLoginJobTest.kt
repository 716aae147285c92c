/*
 * Walks a guest from launch through the login index's view model and then the phone-login page's
 * view model, checking what the carrier login leads to. A registered carrier with its password
 * reaches MainActivity with the member stored in AppPreferences. A wrong password leaves the guest
 * on the page with the backend's message and no new member. Pressing carrier login with the terms
 * unticked shows the terms dialog first. Each step is followed by settle(), so the queued UI work
 * has run before the next step reads any state.
 */
package tw.com.weltedor.invoice.ui.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.login.AgreementEvent
import app.login.CarrierEvent
import app.login.CarrierLoginViewModel
import app.login.screen.LoginFragment
import app.login.screen.PhoneLoginFragment
import app.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.MainActivity
import app.login.LoginViewModel as LoginIndexViewModel

/** J2: a guest opens the app, logs in with a carrier phone number and password, and reaches the main screen as a member. */
@RunWith(RobolectricTestRunner::class)
class CarrierLoginJobTest : AppJobTest() {

    /**
     * Finds a page by its class name used as tag, which relies on the container adding each page
     * under that tag; if the tag is absent, the cast of null to the non-null T throws.
     */
    private inline fun <reified T : Fragment> LoginContainerActivity.page(): T =
        supportFragmentManager.findFragmentByTag(T::class.java.name) as T

    /**
     * Runs before each test, so every test wraps the current default uncaught-exception handler
     * once more in the same JVM.
     */
    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    /** From the app's start as a guest: the login index, its "carrier login", then phone and password sent. */
    private fun carrierLogin(phone: String, password: String): LoginContainerActivity {
        val login = launch() as LoginContainerActivity

        // The index page: tick the terms, then "carrier login".
        val index = ViewModelProvider(login.page<LoginFragment>())[LoginIndexViewModel::class.java]
        // The terms are ticked before the click; unticked, the index shows the terms dialog
        // instead of the phone-login page (see the last test).
        index.handleAction(CarrierEvent.OnAgreementCheckedChange(true))
        index.handleAction(CarrierEvent.OnCarrierLoginClick)
        settle()

        // The phone-login fragment can be found only after the settle above has let the index's
        // navigation commit.
        val phoneLogin = ViewModelProvider(login.page<PhoneLoginFragment>())[CarrierLoginViewModel::class.java]
        phoneLogin.handleAction(AgreementEvent.UpdatePhoneNumber(phone))
        phoneLogin.handleAction(AgreementEvent.UpdatePassword(password))
        phoneLogin.handleAction(AgreementEvent.PerformLogin)
        settle()
        return login
    }

    @Test
    fun guestLogsInWithCarrierPassword() {
        // Registers the phone with password "A1B2" and barcode "/AB12+CD"; that barcode is what
        // AppPreferences.barcode must hold at the end.
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        val login = carrierLogin("0912345678", "A1B2")

        val main = next<MainActivity>(login)
        assertTrue(main.intent.getBooleanExtra("isUserLogin", false))
        // single() also checks that the login created exactly one member for this phone.
        val member = backend.members.values.single { it.phone == "0912345678" }
        assertEquals(member.id, AppPreferences.memberId)
        assertEquals("/AB12+CD", AppPreferences.barcode)
    }

    @Test
    fun wrongCarrierPasswordShowsItsMessageOnTheLoginPage() {
        backend.registerCarrier("0933444555", "E5F6", "/EF56+GH")
        val login = carrierLogin("0933444555", "ZZZ9")

        // The backend's refusal text must appear among the page's Compose texts, and no member may
        // have been created for the phone.
        assertTrue("驗證碼錯誤" in ComposeScreen.texts(login.window.decorView))
        assertTrue(backend.members.values.none { it.phone == "0933444555" })
    }

    @Test
    fun carrierLoginWithTheTermsUntickedAsksForThemFirst() {
        val login = launch() as LoginContainerActivity
        ComposeScreen.click(login.window.decorView, login.getString(R.string.carrierLogin))
        settle()
        // the terms dialog's sentence carries the policy link; agreeing goes on to the carrier login page
        val dialog = ComposeScreen.windows().last()
        val policy = login.getString(R.string.userAgreementPrivacyPolicyAnnotation)
        // The first argument prints the dialog's texts if the sentence is missing; the expected
        // sentence is the userAgreementText format filled in with the policy annotation text.
        assertTrue(ComposeScreen.texts(dialog).toString(), login.getString(R.string.userAgreementText, policy) in ComposeScreen.texts(dialog))
        ComposeScreen.click(dialog, login.getString(R.string.userAgreementAgree))
        settle()
        // Agreeing in the dialog has to end on the phone-login page, found by its class-name tag.
        assertTrue(login.supportFragmentManager.findFragmentByTag(PhoneLoginFragment::class.java.name) != null)
    }
}
