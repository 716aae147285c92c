/*
 * Tests the Pi wallet flows against a WalletServer that is started before each test with one
 * partner, one member and this phone's device id, and stopped after it. connect goes from home
 * through the profile's Pi row, the consent page and the name-and-id form. The wallet SDK then
 * answers on its own threads, so startedBy polls an activity's started intents until one of the
 * wanted class appears, and opened builds that activity with Robolectric. Tests chain opened calls
 * from screen to screen and read the member, codes and bills back from the server.
 */
package tw.com.weltedor.invoice.ui.pi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import encoder.QrCodeEncoder
import lorsatra.ViewIds
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import payment.ui.MessageDialog
import app.preferences.AppPreferences
import app.ui.binding.FormBinding
import app.ui.binding.WebLoadingBinding
import backend.payment
import lorsatra.LorsaTraSdk
import lorsatra.WalletTestSupport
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
import tw.com.quavazo.android.pipayuniversalsdk.activities.BarCodeActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.FailureActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.HomeActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.NewCreditCardActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.PaymentCodeSettingActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.PaymentModeActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.ScannerActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.SmsVerifyActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.SuccessActivity
import tw.com.quavazo.android.pipayuniversalsdk.activities.WebViewActivity
import tw.com.quavazo.android.pipayuniversalsdk.views.InputView
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo
import tw.com.weltedor.invoice.ui.home.editmember.ProfileRow
import wallet.server.WalletServer

/**
 * J25: the profile's Pi wallet entry: consent, connect by name and id number, and the wallet opens; a new device is
 * confirmed by SMS and sets its payment code; a store's bill scanned and paid ends on the wallet's outcome page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the store's QR code is read from a picture
class PiWalletJobTest : AppJobTest() {
    private val wallet = WalletServer()
    /**
     * Set before each test, so a test can change its payment code, email and account links before
     * connecting.
     */
    private lateinit var member: WalletServer.Member

    @Before
    fun walletAccount() {
        // Clears the process-wide default handler for uncaught exceptions before the wallet's
        // threads start.
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The SDK keeps its instance (with an earlier test's application) for the same partner, its sign-in, and the time of
        // the last tap it let through (on an earlier test's clock, which would hold back this test's taps): forget them.
        WalletTestSupport.reset()
        // setLong with a null receiver only works on a static field; zeroing lastActionTime means
        // no earlier time holds back this test's taps.
        LorsaTraSdk::class.java.getDeclaredField("lastActionTime").apply { isAccessible = true }.setLong(null, 0L)
        wallet.addPartner("YOUR_PI_APP_ID", "YOUR_PI_APP_KEY")
        // This uid and token are the pair that addPiAccount below links to the same name and id
        // number; a successful connection stores this pair.
        member = wallet.addMember("uid-7", "token-7", "王小明", "0912345678")
        member.idno = "A123456789"
        // This phone (its Android id) is one the member has used.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, Settings.Secure.ANDROID_ID, "phone-7")
        member.devices += "phone-7"
        wallet.start()
        backend.payment.addPiAccount("王小明", "A123456789", "uid-7", "token-7")
        // The member starts unconnected, so connect always goes through the whole form.
        backend.payment.piConnections.remove("1001") // each test connects anew
    }

    @After
    fun stopWallet() {
        wallet.stop()
    }

    /** Home -> profile -> the Pi row: the consent, then the name and id number sent; the screen that connects. */
    private fun connect(): PiWalletActivity {
        signInMember()
        val main = launchMain()
        // The single HomeScreen fragment is sent the member-info event through its view model.
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMemberInfo)
        settle()
        val profile = next<EditMemberActivity>(main)
        // single() requires exactly one Pi wallet field among the profile's rows.
        val piRow = profile.viewModel.uiState.sections.filterIsInstance<ProfileRow.Field>()
            .map { it.member }.filterIsInstance<EditMemberInfo.PiWalletField>().single()
        profile.viewModel.onUiAction(EditMemberEvent.OnEditActionClick(piRow))
        settle()
        val pi = next<PiWalletActivity>(profile)

        // The consent page is the last fragment; its action button accepts and leads on to the
        // form.
        tap(WebLoadingBinding.bind((pi.supportFragmentManager.fragments.last() as PrivacyPolicyFragment).requireView()).actionButton)
        settle()
        FormBinding.bind((pi.supportFragmentManager.fragments.last() as PiFragment).requireView()).apply {
            // The id number goes into the field named title; submit starts the connection, whose
            // answer comes later on other threads, so pi is returned without waiting.
            name.setText("王小明"); title.setText("A123456789"); tap(submit)
        }
        return pi
    }

    /** The intent of the screen of [type] that [from] starts (the wallet answers on its own threads); others are passed by. */
    private fun startedBy(from: Activity, type: Class<out Activity>): Intent {
        // Gives the wallet up to 10 seconds, idling the main looper and sleeping 20 ms each round.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            // generateSequence drains the started-intent queue until a match or an empty queue;
            // intents of other classes taken off the queue are dropped and cannot be found by a
            // later call.
            generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.let { return it }
        }
        throw AssertionError("${from.javaClass.simpleName} started no ${type.simpleName}")
    }

    /**
     * Builds the started screen from the intent that was actually started, so the activity sees
     * the extras its starter put in.
     */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, startedBy(from, type)).setup().get().also { settle() }

    private fun SmsVerifyActivity.type(code: String) {
        // Five digit boxes: code needs at least five characters, or code[i] throws.
        listOf(ViewIds.DIGIT_BOX_1, ViewIds.DIGIT_BOX_2, ViewIds.DIGIT_BOX_3, ViewIds.DIGIT_BOX_4, ViewIds.DIGIT_BOX_5)
            .forEachIndexed { i, id -> requireViewById<EditText>(id).setText(code[i].toString()) }
        settle()
    }

    @Test
    fun theProfilesPiEntryConnectsAndOpensTheWallet() {
        val pi = connect()
        // (the screen's carrier-link prompt may open login too: the wallet is looked for among what it started)
        startedBy(pi, HomeActivity::class.java)
        assertEquals(Activity.RESULT_OK, shadowOf(pi).resultCode)
        assertEquals("uid-7" to "token-7", backend.payment.piConnections["1001"])
    }

    @Test
    fun theFormShowsTheMembersWholePhoneNumberInGroups() {
        AppPreferences.memberPhone = "+886912345678"
        val form = FormBinding.bind((connect().supportFragmentManager.fragments.last() as PiFragment).requireView())
        // The stored "+886912345678" shows as the country code, then three digits, then six: "+886
        // 912 345678".
        assertEquals("+886 912 345678", form.phone.text.toString())
    }

    @Test
    fun aNewDeviceIsConfirmedBySmsAndSetsThePaymentCode() {
        // phone-8 is not in member.devices, so the wallet asks for SMS confirmation.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, Settings.Secure.ANDROID_ID, "phone-8")
        val sms = opened(connect(), SmsVerifyActivity::class.java)
        assertEquals("請輸入簡訊驗證碼", sms.requireViewById<TextView>(ViewIds.TITLE_VIEW).text.toString())
        // The code the server sent to the member's number; !! fails if none was sent.
        val code = wallet.sms["0912345678"]!!
        // The wrong code always differs from the one sent: 24680 when the sent code is 13579,
        // otherwise 13579.
        sms.type(if (code == "13579") "24680" else "13579")
        assertEquals("驗證碼錯誤，請重新輸入", ShadowAlertDialog.getLatestAlertDialog().requireViewById<TextView>(ViewIds.message).text.toString())
        assertTrue("phone-8" !in member.devices)

        sms.type(code)
        assertTrue("phone-8" in member.devices)
        // Signed in, the wallet asks for the payment code the member has not set.
        val home = opened(sms, HomeActivity::class.java)
        opened(home, PaymentCodeSettingActivity::class.java).apply {
            requireViewById<EditText>(ViewIds.paymentCodeInput).setText("2580")
            requireViewById<EditText>(ViewIds.paymentCodeConfirmInput).setText("2580")
            tap(requireViewById<android.view.View>(ViewIds.confirmButton))
            settle()
            assertTrue(isFinishing)
        }
        assertEquals("2580", member.paymentCode)
    }

    @Test
    fun aStoreBillScannedShowsItsFailureUnpaidAndItsSuccessPaid() {
        member.paymentCode = "2580"
        member.email = "ming@example.com"
        // One linked bank account gives the wallet a source to pay from; with none it offers to
        // add a card, as aMemberWithoutCardsAddsOneFromThePaymentCodeRow shows.
        member.accountLinks.put(JSONObject().put("id", "AL1").put("last_4_code", "5678").put("bank_account_title", "範例銀行"))
        // A store bill of 120 behind this QR content, not yet paid.
        val bill = wallet.addBill("https://pay.store.example/qr/S1", "範例商店", 120, "")
        val home = opened(connect(), HomeActivity::class.java)

        val failure = payStoreBill(home, "https://pay.store.example/qr/S1", FailureActivity::class.java)
        assertEquals("付款未完成", failure.requireViewById<TextView>(ViewIds.failureMessage).text.toString())
        assertEquals("確定", failure.requireViewById<TextView>(ViewIds.failureButton).text.toString())

        // Scanning the same QR again after the server marks the bill paid reaches the success page
        // instead.
        wallet.markPaid(bill)
        val success = payStoreBill(home, "https://pay.store.example/qr/S1", SuccessActivity::class.java)
        assertEquals("確定", success.requireViewById<TextView>(ViewIds.confirmButton).text.toString())
    }

    @Test
    fun thePaymentCodeRowAsksForTheCodeAndShowsTheBarcode() {
        member.paymentCode = "2580"
        member.email = "ming@example.com"
        member.accountLinks.put(JSONObject().put("id", "AL1").put("last_4_code", "5678").put("bank_account_title", "範例銀行"))
        val home = opened(connect(), HomeActivity::class.java)
        tap(home.requireViewById<android.view.View>(ViewIds.barCodeLayout))
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for the payment-mode sheet to have a view; if it never does, the
        // !! on the next line fails the test.
        while (home.supportFragmentManager.findFragmentByTag("BottomSheet_PaymentModeDialog")?.view == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val sheet = home.supportFragmentManager.findFragmentByTag("BottomSheet_PaymentModeDialog")!!.requireView()
        assertEquals("請輸入付款密碼", sheet.requireViewById<TextView>(ViewIds.paymentCodeTitle).text.toString())
        // Setting the code's text is enough to go on; no confirm tap follows.
        sheet.requireViewById<InputView>(ViewIds.codeInput).editText.setText("2580")
        // The code page: its barcode on screen, with the code under it.
        val page = opened(home, BarCodeActivity::class.java)
        // getGlobalVisibleRect returns true only if some part of the barcode image is on screen.
        assertTrue(page.requireViewById<android.view.View>(ViewIds.barcodeImage).getGlobalVisibleRect(android.graphics.Rect()))
        assertTrue(page.requireViewById<TextView>(ViewIds.codeText).text.isNotEmpty())
    }

    @Test
    fun aMemberWithoutCardsAddsOneFromThePaymentCodeRow() {
        member.paymentCode = "2580"
        member.email = "ming@example.com"
        val home = opened(connect(), HomeActivity::class.java)
        tap(home.requireViewById<android.view.View>(ViewIds.barCodeLayout))
        // No account link and no card: the wallet offers to add a card now.
        settleUntil { (ShadowDialog.getLatestDialog() as? MessageDialog)?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().requireViewById<android.view.View>(ViewIds.confirmButton))
        val form = opened(home, NewCreditCardActivity::class.java)
        val keys = listOf(ViewIds.key0, ViewIds.key1, ViewIds.key2, ViewIds.key3, ViewIds.key4,
            ViewIds.key5, ViewIds.key6, ViewIds.key7, ViewIds.key8, ViewIds.key9)
        // Taps the field to give it the on-screen keypad, then each digit's key: keys['7' - '0']
        // is key7.
        fun type(field: Int, digits: String) {
            tap(form.requireViewById<android.view.View>(field))
            digits.forEach { tap(form.requireViewById<android.view.View>(keys[it - '0'])) }
        }
        type(ViewIds.cardNumberInput, "4111111111111111")
        // The sixteen digits show in four groups of four.
        assertEquals("4111 1111 1111 1111", form.requireViewById<EditText>(ViewIds.cardNumberInput).text.toString())
        type(ViewIds.expiryDateInput, "1230")
        type(ViewIds.cvvInput, "123")
        tap(form.requireViewById<android.view.View>(ViewIds.confirmButton))
        // The card is taken and goes on to its issuer's verification page, with its first eight digits.
        assertEquals("41111111", startedBy(form, WebViewActivity::class.java).getStringExtra("FIRST8NUM"))
    }

    @Test
    fun theBarcodePageTakesTheSecondBankAccountPicked() {
        member.paymentCode = "2580"
        member.email = "ming@example.com"
        member.accountLinks.put(JSONObject().put("id", "AL1").put("last_4_code", "5678").put("bank_account_title", "範例銀行"))
        member.accountLinks.put(JSONObject().put("id", "AL2").put("last_4_code", "4321").put("bank_account_title", "第二銀行"))
        val home = opened(connect(), HomeActivity::class.java)
        tap(home.requireViewById<android.view.View>(ViewIds.barCodeLayout))
        sheetOf(home).requireViewById<InputView>(ViewIds.codeInput).editText.setText("2580")
        val page = opened(home, BarCodeActivity::class.java)
        val shown = page.requireViewById<TextView>(ViewIds.detailView)
        // Before any choice, the page shows the first linked account.
        assertEquals("範例銀行", shown.text.toString())
        // The method sheet's account rows, by title.
        fun accounts(): Map<String, android.view.View> {
            // Each call taps the method row to open the sheet again, then reads it.
            tap(page.requireViewById<android.view.View>(ViewIds.sheetRow))
            // Only rows with a selectedIcon view count as account rows; associateBy keys them by
            // title, and a later row wins when a title repeats.
            return sheetOf(page).requireViewById<RecyclerView>(ViewIds.recyclerView).children
                .filter { it.findViewById<android.view.View>(ViewIds.selectedIcon) != null }
                .associateBy { it.requireViewById<TextView>(ViewIds.title).text.toString() }
        }
        tap(accounts().getValue("第二銀行"))
        settle()
        assertEquals("第二銀行", shown.text.toString())
        // Opened again, the sheet checks the account picked, and it alone.
        val again = accounts()
        assertEquals(android.view.View.VISIBLE, again.getValue("第二銀行").requireViewById<android.view.View>(ViewIds.selectedIcon).visibility)
        assertTrue(again.getValue("範例銀行").requireViewById<android.view.View>(ViewIds.selectedIcon).visibility != android.view.View.VISIBLE)
    }

    /** The bottom sheet [from] shows, once its view is there. */
    private fun sheetOf(from: androidx.fragment.app.FragmentActivity): android.view.View {
        val end = System.currentTimeMillis() + 10_000
        while (from.supportFragmentManager.findFragmentByTag("BottomSheet_PaymentModeDialog")?.view == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Polls for up to 10 seconds, then settles once more; the !! fails the test if the sheet
        // never appeared.
        settle()
        return from.supportFragmentManager.findFragmentByTag("BottomSheet_PaymentModeDialog")!!.requireView()
    }

    /** The wallet's scanner reads the store's QR code from a picture; the bill is paid with the payment code. */
    private fun <T : Activity> payStoreBill(home: HomeActivity, qr: String, outcome: Class<T>): T {
        // With the camera already granted, tapping the permission row opens the scanner instead of
        // asking.
        shadowOf(home.application).grantPermissions(android.Manifest.permission.CAMERA)
        tap(home.requireViewById<android.view.View>(ViewIds.permissionLayout))
        val scanIntent = startedBy(home, ScannerActivity::class.java)
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, scanIntent).setup().get()
        tap(scanner.requireViewById<android.view.View>(ViewIds.galleryButton))
        // The gallery button starts a picker for a result; its intent is the request answered
        // below.
        val picker = shadowOf(scanner).nextStartedActivityForResult.intent
        val picture = java.io.File(scanner.cacheDir, "store-qr.png")
        // Writes a 1200 by 1200 PNG of the QR content to the scanner's cache; the quality of 100
        // is ignored for PNG, which is lossless.
        picture.outputStream().use { QrCodeEncoder.encode(qr, 1200, 1200, 4, Color.BLACK, Color.WHITE).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for the scanner to read the picture and finish.
        while (!scanner.isFinishing && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The scanner and home were built separately, so the scanner's result code and intent are
        // handed to home by hand as the answer to scanIntent.
        shadowOf(home).receiveResult(scanIntent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        val payment = opened(home, PaymentModeActivity::class.java)
        assertEquals("確認付款", payment.requireViewById<TextView>(ViewIds.confirmButton).text.toString())
        tap(payment.requireViewById<android.view.View>(ViewIds.confirmButton))
        settle()
        val sheet = payment.supportFragmentManager.findFragmentByTag("BottomSheet_PaymentModeDialog")!!
        // After the first confirm tap the code sheet already shows its wrong-code message, before
        // any code is entered.
        assertEquals("付款密碼錯誤，請重新輸入", sheet.requireView().requireViewById<TextView>(ViewIds.errorMessage).text.toString())
        // Entering the code pays the bill; whether the server holds the bill as paid decides which
        // outcome page opens.
        sheet.requireView().requireViewById<InputView>(ViewIds.codeInput).editText.setText("2580")
        return opened(payment, outcome)
    }
}
