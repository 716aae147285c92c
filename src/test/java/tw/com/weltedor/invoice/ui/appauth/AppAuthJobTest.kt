package tw.com.weltedor.invoice.ui.appauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.ToolbarScreenBinding
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.login.ignoreAttributionSdkFailures
import tw.com.weltedor.invoice.databinding.ActivityAppAuthLoginBinding

/** J26: another app asks for the member's authorization; the member logs in with the carrier and authorizes it. */
@RunWith(RobolectricTestRunner::class)
class AppAuthJobTest : AppJobTest() {

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    @Test
    fun anotherAppGetsAnAuthorizationKeyForTheMember() {
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        val request = Intent(Intent.ACTION_VIEW, Uri.parse("partner://invoice/auth?ca=partnerapp&cm=app&ce=prod"))
            .setClass(ApplicationProvider.getApplicationContext(), AppAuthActivity::class.java)
        val auth = Robolectric.buildActivity(AppAuthActivity::class.java, request).setup().get()
        settle()
        val screen = auth.binding as ToolbarScreenBinding

        // Not logged in here yet: the button logs in with the carrier first.
        screen.actionButtonB.performClick()
        val login = next<AppAuthLoginActivity>(auth)
        (login.binding as ActivityAppAuthLoginBinding).apply {
            appAuthLoginPhoneEdt.setText("0912345678")
            appAuthLoginPassCodeEdt.setText("A1B2")
            submitButton.performClick()
        }
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        shadowOf(auth).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(login).resultIntent)
        settle()

        screen.actionButtonB.performClick()
        settle()
        val member = backend.members.values.single { it.phone == "0912345678" }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        val answer = shadowOf(auth).resultIntent
        assertEquals("0912345678", answer.getStringExtra("phone"))
        assertEquals(member.id, backend.appAuthKeys[answer.getStringExtra("akey")])
    }
}
