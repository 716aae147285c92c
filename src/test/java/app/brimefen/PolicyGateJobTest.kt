/*
 * Tests the privacy-policy gate against a local remote-config server and the shared backend. A
 * stored agreement older than the remote version routes the launch screen through the policy page.
 * An expired agreement raises a dialog on the main screen. An agreement event posted while the
 * screens are paused shows only on the screen that resumes. The server runs once per class, and
 * each test then clears the remote-config singleton.
 */
package app.brimefen

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.home.HomeEvent
import app.home.HomeScreen
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import app.theme3.TermsSaveModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import firebase.server.FirebaseServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.login.ignoreAttributionSdkFailures
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.EventBus

/** J4: a member must agree to a newer privacy policy at start, and again when the backend says the agreement expired. */
@RunWith(RobolectricTestRunner::class)
class PolicyGateJobTest : AppJobTest() {

    companion object {
        private lateinit var firebase: FirebaseServer

        // Remote config is fetched as the app starts: its server is up before any test's Application.
        @JvmStatic
        @BeforeClass
        fun startFirebase() {
            firebase = FirebaseServer()
            System.setProperty("firebase.remoteconfig.host", firebase.host())
            // Remote version 2.0 is the reference for every test: a stored 1.4 is older and must
            // be agreed again, while a stored 2 matches it.
            firebase.setConfig("PRIVACY_POLICY", """{"strict":1,"title":"Privacy","version":2.0,"url":"about:blank","tag":"privacy_policy"}""")
        }

        @JvmStatic
        @AfterClass
        fun stopFirebase() {
            firebase.close()
            System.clearProperty("firebase.remoteconfig.host")
        }
    }

    /** The remote config instance lives on in this test JVM: forget it so these values reach no later test. */
    @After
    fun forgetRemoteConfig() {
        // The static field is private, so reflection opens it and sets it to null.
        FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    @Test
    fun newerPolicyVersionIsAgreedBeforeTheMainScreen() {
        signInMember()
        AppPreferences.setTerms(TermsSaveModel(1.4f, "privacy_policy", 404))
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The launch screen is started with the package's launcher intent, as the home screen
        // would start it.
        val launcher = Robolectric.buildActivity(
            LaunchScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName),
        ).setup().get()
        settle()
        val policy = next<PrivatePolicyAndTermsDetailActivity>(launcher)

        // Order matters: tick the box, let Compose settle, then click Agree; clicking first would
        // hit a disabled button.
        ComposeScreen.tick(policy.window.decorView, policy.policyLabel())
        ComposeScreen.settle(policy)
        ComposeScreen.click(policy.window.decorView, policy.getString(R.string.agree_the_terms))
        settle()
        assertTrue(backend.members["1001"]!!.policyAccepted)
        assertTrue(policy.isFinishing)

        // The policy page's result is fed to the launch screen by hand. With RESULT_OK it goes on
        // to the main screen, and the stored version becomes the remote 2.
        shadowOf(launcher).receiveResult(policy.intent, Activity.RESULT_OK, null)
        next<MainActivity>(launcher)
        assertEquals(2f, AppPreferences.getTerms().getVersionValue())
    }

    @Test
    fun expiredAgreementIsForcedAgainOnTheMainScreen() {
        // signInMember returns the member's backend record. Marking its agreement as expired is
        // what the main screen has to react to, even though the stored version matches remote
        // config.
        signInMember().policyExpired = true
        AppPreferences.setTerms(TermsSaveModel(2f, "privacy_policy", 200)) // agreed and sent earlier
        val main = launchMain()

        val gate = ViewModelProvider(main)[ForceAgreementViewModel::class.java]
        assertTrue(gate.uiState.value.isShowDialog)
        val dialog = ComposeScreen.windows().last()
        ComposeScreen.tick(dialog, main.policyLabel())
        ComposeScreen.settle(main)
        // The dialog's button is Confirm, not the policy page's Agree.
        ComposeScreen.click(dialog, main.getString(ResourceIds2.confirm))
        settle()

        assertTrue(backend.members["1001"]!!.policyAccepted)
        assertFalse(gate.uiState.value.isShowDialog)
    }

    @Test
    fun anAgreementAskedForWhileTheScreensArePausedShowsOnTheOneThatResumes() {
        signInMember()
        AppPreferences.setTerms(TermsSaveModel(2f, "privacy_policy", 200))
        val main = launchMain()
        // The coin entry is clicked through the home screen's view model, which opens the coin
        // record screen over main.
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickCoin)
        settle()
        val coins = next<CoinRecordActivity>(main) // a Compose screen over the main one
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Both screens are paused before the event, so neither may show the dialog yet.
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnPause(coins) // another window in front of both
        EventBus.post(AppEvent.IsShowAgreePolicyStatement(true)) // as a member refresh finding the agreement expired does
        settle()
        assertEquals(listOf(false, false), listOf(coins, main).map { it.showsAgreement() })

        // Resuming only the coin screen must put the dialog there and leave main without it.
        instrumentation.callActivityOnResume(coins)
        settle()
        assertEquals(listOf(true, false), listOf(coins, main).map { it.showsAgreement() })

        // The coin screen is finished and driven through pause, stop and destroy by hand before
        // main resumes, and main must then show the agreement that is still pending.
        coins.finish() // back to the main screen
        instrumentation.run { callActivityOnPause(coins); callActivityOnStop(coins); callActivityOnDestroy(coins) }
        instrumentation.callActivityOnResume(main)
        settle()
        assertTrue(main.showsAgreement())
    }

    /** Whether one of this screen's windows shows the agreement dialog. */
    private fun Activity.showsAgreement() = ComposeScreen.windows().any { window ->
        generateSequence(window.context) { (it as? ContextWrapper)?.baseContext }.any { it === this } &&
            policyLabel() in ComposeScreen.texts(window)
    }

    /** The label of the agreement's box (its Agree / Confirm is disabled until the box is ticked). */
    private fun Activity.policyLabel() = getString(ResourceIds2.policyAgreementFormat, getString(ResourceIds2.policyTermsLabel))
}
