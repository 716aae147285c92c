package tw.com.weltedor.invoice.ui.pi

import android.app.Activity
import android.os.Looper
import app.ui.binding.FormBinding
import app.ui.binding.WebLoadingBinding
import backend.payment
import lorsatra.LorsaTraSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.home.HomeEvent
import app.home.HomeScreen
import org.robolectric.Shadows.shadowOf
import tw.com.quavazo.android.pipayuniversalsdk.activities.HomeActivity
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo
import tw.com.weltedor.invoice.ui.home.editmember.ProfileRow
import wallet.server.WalletServer

/** J25: the profile's Pi wallet entry: consent, connect by name and id number, and the wallet opens. */
@RunWith(RobolectricTestRunner::class)
class PiWalletJobTest : AppJobTest() {
    private val wallet = WalletServer()

    @Before
    fun walletAccount() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The SDK keeps its instance (with an earlier test's application) for the same partner: forget it.
        LorsaTraSdk::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        wallet.addPartner("YOUR_PI_APP_ID", "YOUR_PI_APP_KEY")
        wallet.addMember("uid-7", "token-7", "王小明", "0912345678")
        wallet.start()
        backend.payment.addPiAccount("王小明", "A123456789", "uid-7", "token-7")
    }

    @After
    fun stopWallet() {
        wallet.stop()
    }

    @Test
    fun theProfilesPiEntryConnectsAndOpensTheWallet() {
        signInMember()
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMemberInfo)
        settle()
        val profile = next<EditMemberActivity>(main)
        val piRow = profile.viewModel.uiState.sections.filterIsInstance<ProfileRow.Field>()
            .map { it.member }.filterIsInstance<EditMemberInfo.PiWalletField>().single()
        profile.viewModel.onUiAction(EditMemberEvent.OnEditActionClick(piRow))
        settle()
        val pi = next<PiWalletActivity>(profile)

        WebLoadingBinding.bind((pi.supportFragmentManager.fragments.last() as PrivacyPolicyFragment).requireView()).actionButton.performClick()
        settle()
        FormBinding.bind((pi.supportFragmentManager.fragments.last() as PiFragment).requireView()).apply {
            name.setText("王小明"); title.setText("A123456789"); submit.performClick()
        }
        // (the screen's carrier-link prompt may open login too: the wallet is looked for among what it started)
        val started = mutableListOf<String?>()
        val end = System.currentTimeMillis() + 10_000
        while (HomeActivity::class.java.name !in started && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            generateSequence { shadowOf(pi).nextStartedActivity }.forEach { started += it.component?.className }
        }

        assertTrue(started.toString(), HomeActivity::class.java.name in started)
        assertEquals(Activity.RESULT_OK, shadowOf(pi).resultCode)
        assertEquals("uid-7" to "token-7", backend.payment.piConnections["1001"])
    }
}
