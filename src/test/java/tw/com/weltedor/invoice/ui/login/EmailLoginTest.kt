/*
 * Drives the e-mail login from a guest's launch. It goes through the login index, the
 * carrier-login page and that page's link to the e-mail form, then types the phone and e-mail into
 * the form's views and submits, landing on VerifyOtpFragment. The fake backend's otps map, keyed
 * by e-mail, gives the member id and the code, so tests can type the right or a wrong code and
 * compare AppPreferences and backend.tokens afterwards. Other tests check that a resend after the
 * countdown shows no snackbar, that malformed input is marked on each field, and the forms' 16dp
 * margin.
 */
package tw.com.weltedor.invoice.ui.login

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.login.AgreementEvent
import app.login.CarrierEvent
import app.login.CarrierLoginViewModel
import app.login.EmailLoginFragment
import app.login.screen.LoginFragment
import app.login.screen.PhoneLoginFragment
import app.preferences.AppPreferences
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.customview.InvosTextInputLayout
import app.login.LoginViewModel as LoginIndexViewModel

/** J2 by e-mail: a guest gives phone and e-mail, types the one-time password mailed to it and is a member. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest : AppJobTest() {

    /**
     * Set by emailLogin; page() and every helper built on it throw
     * UninitializedPropertyAccessException if used before that.
     */
    private lateinit var login: LoginContainerActivity

    /**
     * The unchecked cast throws when no fragment carries the class-name tag, since null can't
     * become the non-null T.
     */
    private inline fun <reified T : Fragment> page(): T =
        login.supportFragmentManager.findFragmentByTag(T::class.java.name) as T

    /**
     * Types through the form's own input views rather than a view model, unlike the carrier steps
     * in emailLogin.
     */
    private fun Fragment.type(field: Int, text: String) =
        requireView().requireViewById<InvosTextInputLayout>(field).setEditTextText(text)

    /**
     * Settles after each tap so the check or navigation it sets off has run before the caller
     * looks at the pages.
     */
    private fun Fragment.tap(button: Int) {
        tap(requireView().requireViewById<android.view.View>(button))
        settle()
    }

    /** The field stands the forms' 16dp in from the page's edge, as the carrier login's fields do. */
    private fun Fragment.assertFormMargin(field: Int) =
        assertEquals(16 * resources.displayMetrics.density, requireView().requireViewById<android.view.View>(field).left.toFloat(), 0.5f)

    /**
     * Reads the text view nested inside the input layout under the shared error-message id, as the
     * field shows it.
     */
    private fun Fragment.error(field: Int) =
        requireView().requireViewById<InvosTextInputLayout>(field).requireViewById<TextView>(R.id.invos_input_error_message).text.toString()

    /** From the app's start as a guest: the login index, carrier login, then its "e-mail login" link; phone and e-mail sent. */
    private fun emailLogin(phone: String, email: String): EmailLoginFragment {
        // Kept in the field so page() and the tests' later lookups use this activity.
        login = launch() as LoginContainerActivity
        ViewModelProvider(page<LoginFragment>())[LoginIndexViewModel::class.java].apply {
            handleAction(CarrierEvent.OnAgreementCheckedChange(true))
            handleAction(CarrierEvent.OnCarrierLoginClick)
        }
        settle()
        // NavigateToMemberLogin on the phone-login view model leads to EmailLoginFragment; the
        // settle below lets that change commit before the page is looked up.
        ViewModelProvider(page<PhoneLoginFragment>())[CarrierLoginViewModel::class.java]
            .handleAction(AgreementEvent.NavigateToMemberLogin)
        settle()
        return page<EmailLoginFragment>().apply {
            // Here invoice_form_second_input takes the phone and invoice_form_amount_input the
            // e-mail; the margin is checked before typing.
            assertFormMargin(R.id.invoice_form_amount_input)
            type(R.id.invoice_form_second_input, phone)
            type(R.id.invoice_form_amount_input, email)
            tap(R.id.invoice_form_submit_button)
        }
    }

    /**
     * Types the code into the verify page's input and taps its action button, settling after the
     * tap.
     */
    private fun enterOtp(code: String) = page<VerifyOtpFragment>().apply {
        type(R.id.inputLayoutInputLayoutId, code)
        tap(R.id.inputLayoutActionButtonId)
    }

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    @Test
    fun guestLogsInWithTheOneTimePasswordMailedToThem() {
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        emailLogin("0912345678", "me@example.com")
        page<VerifyOtpFragment>().assertFormMargin(R.id.inputLayoutInputLayoutId)
        // getValue throws if no code was issued for that address, so this also proves the form
        // reached the backend.
        val (memberId, code) = backend.otps.getValue("me@example.com")
        enterOtp(code)

        val main = next<MainActivity>(login)
        assertTrue(main.intent.getBooleanExtra("isUserLogin", false))
        assertEquals(memberId, AppPreferences.memberId)
        // The stored access token must be the one token the backend issued to this member;
        // single() fails if there is none or more than one.
        assertEquals(backend.tokens.entries.single { it.value == memberId }.key, AppPreferences.accessToken)
        assertEquals("/AB12+CD", AppPreferences.barcode)
    }

    @Test
    fun wrongOneTimePasswordKeepsTheGuestOnThePage() {
        emailLogin("0922333444", "you@example.com")
        val (memberId, code) = backend.otps.getValue("you@example.com")
        // Types a code that is sure to differ from the issued one: "000000" unless that is the
        // issued code, then "111111".
        enterOtp(if (code == "000000") "111111" else "000000")

        assertNotNull(page<VerifyOtpFragment>())
        // Found through Material's snackbar id; with no snackbar shown, message is null and the
        // comparison fails on null.
        val message = login.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("驗證碼錯誤，請重新輸入", message?.text?.toString())
        assertNull(shadowOf(login).nextStartedActivity)
        // A wrong code must leave the member with no token and the device with no stored member
        // id.
        assertFalse(backend.tokens.containsValue(memberId))
        assertFalse(AppPreferences.hasMemberId())
    }

    @Test
    fun aResentOneTimePasswordIsNotCalledAFailure() {
        emailLogin("0912345678", "me@example.com")
        // Moves the main looper's clock 61 seconds so the resend button's countdown has run out
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) // the resend button waits out its countdown
        page<VerifyOtpFragment>().tap(R.id.inputLayoutButtonId)

        val message = login.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Passing the found text as the failure message shows any snackbar text that did appear.
        assertNull(message?.text?.toString(), message)
        assertNotNull(page<VerifyOtpFragment>())
    }

    @Test
    fun malformedInputIsMarkedOnItsFieldAndNothingIsSent() {
        // Both values must fail the form's checks; the assertions below read each field's own
        // error text.
        val form = emailLogin("09123", "me@example")

        assertEquals(form.getString(validation.TooShortPhone.messageRes), form.error(R.id.invoice_form_second_input))
        assertEquals(form.getString(validation.InvalidEmail.messageRes), form.error(R.id.invoice_form_amount_input))
        // No code stored for the malformed address and no verify page added together show that
        // nothing was sent.
        assertFalse(backend.otps.containsKey("me@example"))
        assertNull(login.supportFragmentManager.findFragmentByTag(VerifyOtpFragment::class.java.name))
    }
}
