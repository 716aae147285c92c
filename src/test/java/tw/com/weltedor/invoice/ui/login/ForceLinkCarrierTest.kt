package tw.com.weltedor.invoice.ui.login

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.login.CarrierActions
import app.login.ForceLinkCarrierViewModel
import app.login.screen.ViewComponent
import app.preferences.AppPreferences
import app.ui.binding.WebComposeBinding
import backend.InvoiceBackend
import jsbridge.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.web.MofWebLoginActivity

/**
 * J3: a member whose account has no carrier is held on the link-carrier page; the MOF page links one (its hand-off is
 * handed over as the government's page would) and the app goes on to the main screen, or the member logs out.
 */
@RunWith(RobolectricTestRunner::class)
class ForceLinkCarrierTest : AppJobTest() {

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    /** A member without a carrier, signed in on this device: the launcher holds them on the link page. */
    private fun linkPage(): LoginContainerActivity {
        backend.members["1001"] = InvoiceBackend.Member("1001", "0911111111", "", "")
        backend.tokens["token-1001"] = "1001"
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"
        val main = launchMain()
        // The link page clears the task (NEW_TASK | CLEAR_TASK): the main screen under it closes as it starts, as on a phone.
        settleUntil { shadowOf(main).peekNextStartedActivity() != null }
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnStop(main); callActivityOnDestroy(main) }
        return next(main)
    }

    /** Taps 連結已有的手機條碼 and hands the MOF page's result (phone and verify code given there) back to the link page. */
    private fun linkOnTheMofPage(link: LoginContainerActivity, password: String) {
        ComposeScreen.click(link.window.decorView, "連結已有的手機條碼")
        settle()
        val request = shadowOf(link).nextStartedActivity
        val web = Robolectric.buildActivity(MofWebLoginActivity::class.java, request).setup().get()
        settle()
        val view = (web.binding as WebComposeBinding).webView
        assertEquals("https://mof.example/login", shadowOf(view).lastLoadedUrl)
        (shadowOf(view).getJavascriptInterface("jsToAndroid") as JsBridge).postMessage(
            """{"mobile":"0911111111","password":"$password","email":"","carrierId2":"/LK12+AB","publicCarrierId":"","emailChecked":false}""")
        settle()
        shadowOf(link).receiveResult(request, shadowOf(web).resultCode, shadowOf(web).resultIntent ?: Intent())
        settle()
    }

    /** The screens started since the last look (the host also lists the system's, e.g. a permission request). */
    private fun startedScreens(from: Activity) = generateSequence { shadowOf(from).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun memberWithoutCarrierLinksOneOnTheMofPageAndGoesOnToTheMainScreen() {
        offerMofWebLogin()
        backend.registerCarrier("0911111111", "L1K2", "/LK12+AB")
        val link = linkPage()

        // A wrong verify code: the page stays, with the backend's refusal.
        linkOnTheMofPage(link, "ZZZ9")
        val message = link.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("驗證碼錯誤", message?.text?.toString())
        assertTrue(startedScreens(link).none { it == MainActivity::class.java.name })
        assertEquals("", backend.members.getValue("1001").barcode)

        linkOnTheMofPage(link, "L1K2")
        val main = next<MainActivity>(link)
        assertEquals("/LK12+AB", backend.members.getValue("1001").barcode)
        assertEquals("/LK12+AB", AppPreferences.barcode)
        // The main screen's own check finds the carrier: it no longer sends the member to the link page.
        settle()
        assertTrue(startedScreens(main).none { it == LoginContainerActivity::class.java.name })
    }

    @Test
    fun memberWithoutCarrierIsHeldOnTheLinkPageAndLogsOut() {
        val link = linkPage()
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
