/*
 * Signs a member in and registers that member's phone with carrier password "C3D4". From the main
 * screen it goes through the carrier tab and the barcode-settings menu's pop-up to
 * LoginContainerActivity's password page. There it sends a password through
 * PasswordSettingViewModel. The matching password opens the success dialog and leaves a valid
 * carrier with the registered barcode in AppPreferences; a wrong one shows the backend's message
 * and keeps that dialog closed.
 */
package tw.com.weltedor.invoice.ui.login

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.login.PasswordSettingAction
import app.login.PasswordSettingViewModel
import app.login.screen.LoginMethodFragment
import app.preferences.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen

/** J3: the carrier password was changed on the platform; the member gives the app the new one from the carrier tab. */
@RunWith(RobolectricTestRunner::class)
class CarrierPasswordJobTest : AppJobTest() {

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    /** Main -> carrier tab -> menu -> password: the password page, where [password] is sent. */
    private fun sendCarrierPassword(password: String): Pair<LoginContainerActivity, PasswordSettingViewModel> {
        signInMember()
        // The stored phone and the registered carrier share one number, so the two tests differ
        // only in the password they send.
        AppPreferences.memberPhone = "0912345678"
        backend.registerCarrier("0912345678", "C3D4", "/AB12+CD")

        val main = launchMain()
        // Setting selectedItemId switches tabs as a tap would; the settle lets the carrier page be
        // built before its menu view is looked up.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()
        tap(main.findViewById<View>(R.id.barcode_setting_menu)!!)
        settle() // the menu's pop-up is drawn before a finger can reach its entry
        // The pop-up is reached as the application's latest PopupWindow; the !! fails if it has no
        // confirmButton.
        tap(shadowOf(main.application).latestPopupWindow.contentView.findViewById<View>(R.id.confirmButton)!!)
        val login = next<LoginContainerActivity>(main)

        val page = login.supportFragmentManager.findFragmentByTag(LoginMethodFragment::class.java.name)!!
        val vm = ViewModelProvider(page)[PasswordSettingViewModel::class.java]
        // The password and the ticked agreement are both set before SendClick, the order a member
        // would follow on the page.
        vm.dispatchAction(PasswordSettingAction.PasswordChanged(password))
        vm.dispatchAction(PasswordSettingAction.AgreementChanged(true))
        vm.dispatchAction(PasswordSettingAction.SendClick)
        settle()
        return login to vm
    }

    @Test
    fun memberUpdatesTheCarrierPassword() {
        val (_, vm) = sendCarrierPassword("C3D4")

        // A valid carrier with the barcode registered for the phone must be stored once the
        // success dialog is open.
        assertTrue(vm.successDialogStateFlow.value.openDialog.value)
        assertTrue(AppPreferences.carrier!!.isValid())
        assertEquals("/AB12+CD", AppPreferences.carrier!!.barcode)
    }

    @Test
    fun aWrongPasswordShowsItsMessageOnThePasswordPage() {
        val (login, vm) = sendCarrierPassword("ZZZ9")

        // The refusal text is read from the login activity's window, where the password page is
        // shown.
        assertTrue("驗證碼錯誤" in ComposeScreen.texts(login.window.decorView))
        assertFalse(vm.successDialogStateFlow.value.openDialog.value)
    }
}
