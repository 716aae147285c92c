/*
 * Tests the flow where another app opens AppAuthActivity with a VIEW intent and the member
 * authorizes it. The result intent hands back the phone and an "akey", which the backend maps to
 * the member's id. appAuthLogin taps a request-page button, fills in and submits
 * AppAuthLoginActivity, then passes the login's OK result back to the request page by hand.
 * Carriers are registered in the test backend first, and members and keys are read back from it to
 * check which member was authorized.
 */
package tw.com.weltedor.invoice.ui.appauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.login.AgreementEvent
import app.login.CarrierEvent
import app.login.CarrierLoginViewModel
import app.login.screen.LoginFragment
import app.login.screen.PhoneLoginFragment
import app.ui.binding.ToolbarScreenBinding
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.login.ignoreAttributionSdkFailures
import tw.com.weltedor.invoice.databinding.ActivityAppAuthLoginBinding
import app.login.LoginViewModel as LoginIndexViewModel

/** J26: another app asks for the member's authorization; the member logs in with the carrier and authorizes it. */
@RunWith(RobolectricTestRunner::class)
class AppAuthJobTest : AppJobTest() {

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    /** Another app's request for authorization, opened on the app. */
    private fun authRequest(): AppAuthActivity {
        // setClass targets AppAuthActivity directly, so no intent filter has to match the URI.
        val request = Intent(Intent.ACTION_VIEW, Uri.parse("partner://invoice/auth?ca=partnerapp&cm=app&ce=prod"))
            .setClass(ApplicationProvider.getApplicationContext(), AppAuthActivity::class.java)
        // setup() creates, starts and resumes the page, and settle() lets the work it queues
        // finish.
        return Robolectric.buildActivity(AppAuthActivity::class.java, request).setup().get().also { settle() }
    }

    /** The request page's [button] opens the app-auth login, where the carrier phone and password are sent. */
    private fun appAuthLogin(auth: AppAuthActivity, button: View, phone: String, password: String) {
        tap(button)
        val login = next<AppAuthLoginActivity>(auth)
        (login.binding as ActivityAppAuthLoginBinding).apply {
            appAuthLoginPhoneEdt.setText(phone)
            appAuthLoginPassCodeEdt.setText(password)
            tap(submitButton)
        }
        settle()
        // The login must end with RESULT_OK before that result is handed on.
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // receiveResult delivers the login's code and data to the request page, as if the login it
        // started had returned.
        shadowOf(auth).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(login).resultIntent)
        settle()
    }

    @Test
    fun anotherAppGetsAnAuthorizationKeyForTheMember() {
        // The carrier must exist in the backend before its phone and password are sent.
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        val auth = authRequest()
        val screen = auth.binding as ToolbarScreenBinding
        // The title's left edge must sit 16 dp in, that is 16 × density in pixels, to within half
        // a pixel.
        assertEquals(16 * auth.resources.displayMetrics.density, screen.titleText.left.toFloat(), 0.5f) // not against the edge

        // Not logged in here yet: the button logs in with the carrier first.
        appAuthLogin(auth, screen.actionButtonB, "0912345678", "A1B2")

        // Once logged in, the same button authorizes.
        tap(screen.actionButtonB)
        settle()
        val member = backend.members.values.single { it.phone == "0912345678" }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        val answer = shadowOf(auth).resultIntent
        assertEquals("0912345678", answer.getStringExtra("phone"))
        // The akey must be a key the backend issued for this member.
        assertEquals(member.id, backend.appAuthKeys[answer.getStringExtra("akey")])
    }

    @Test
    fun twoAppAuthLoginsAndACarrierLoginAreThreeMembers() {
        backend.registerCarrier("0921000001", "A1A1", "/AAAA+01")
        backend.registerCarrier("0921000002", "B2B2", "/BBBB+02")
        backend.registerCarrier("0921000003", "C3C3", "/CCCC+03")
        // One carrier logs in on the app's own login page; then another app asks for an authorization.
        val login = launch() as LoginContainerActivity
        val index = login.supportFragmentManager.findFragmentByTag(LoginFragment::class.java.name)!!
        // The index page's view model gets the agreement checked and the carrier login chosen, as
        // its controls would send.
        ViewModelProvider(index)[LoginIndexViewModel::class.java].apply {
            handleAction(CarrierEvent.OnAgreementCheckedChange(true))
            handleAction(CarrierEvent.OnCarrierLoginClick)
        }
        settle()
        val carrierPage = login.supportFragmentManager.findFragmentByTag(PhoneLoginFragment::class.java.name)!!
        // The phone login page's view model receives the phone, the password and the login action.
        ViewModelProvider(carrierPage)[CarrierLoginViewModel::class.java].apply {
            handleAction(AgreementEvent.UpdatePhoneNumber("0921000001"))
            handleAction(AgreementEvent.UpdatePassword("A1A1"))
            handleAction(AgreementEvent.PerformLogin)
        }
        settle()
        // next() confirms that the login went on to MainActivity.
        next<MainActivity>(login)

        val auth = authRequest()
        val screen = auth.binding as ToolbarScreenBinding
        appAuthLogin(auth, screen.actionButtonB, "0921000002", "B2B2")
        // "Another account": the third carrier authorizes, with the session code its own login got.
        appAuthLogin(auth, screen.actionButtonA, "0921000003", "C3C3")
        // Authorizing now must use the third carrier, the last one to log in.
        tap(screen.actionButtonB)
        settle()
        val third = backend.members.values.single { it.phone == "0921000003" }
        assertEquals(third.id, backend.appAuthKeys[shadowOf(auth).resultIntent.getStringExtra("akey")])

        val phones = listOf("0921000001", "0921000002", "0921000003")
        val ids = phones.map { phone -> backend.members.values.single { it.phone == phone }.id }
        // Three distinct ids mean that no login reused or overwrote another member.
        assertEquals(3, ids.toSet().size)
        // Each id maps back to its own phone, in login order.
        assertEquals(phones, ids.map { backend.members.getValue(it).phone })
    }
}
