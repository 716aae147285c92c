/*
 * Runs the wallet SDK under Robolectric against a local WalletServer, one flow per test. setUp
 * clears the SDK's static instance and sign-in, registers a partner and a member (payment code,
 * password, device, bank link), starts the server and builds a bare host activity. Each test calls
 * start, which initializes the SDK and opens a session from that host. Results come back through
 * the listener, which fills the lists, and through activities the SDK starts, which tests poll
 * with WalletTestSupport.await because the server answers off the main thread. Tests build each
 * started activity themselves to follow the flow one screen at a time.
 */
package lorsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tw.com.weltedor.invoice.AppJobTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callback.CarrierAdapter;
import callback.InitCallback;
import pi.connect.ErrorMessages;
import payment.ui.PaymentCodeSheet;
import tw.com.quavazo.android.pipayuniversalsdk.activities.BarCodeActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.FailureActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.HomeActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LinkMobileNumberActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LoginActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.PaymentModeActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.ScannerActivity;
import tw.com.quavazo.android.pipayuniversalsdk.views.InputView;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LinkMobileNumberActivity;
import wallet.server.WalletServer;

/** J25: the app's partner starts a wallet session; the SDK links the client, logs in and opens its home. */
@RunWith(RobolectricTestRunner.class)
public class LorsaTraSdkSessionTest {
    /**
     * A new server is made for each test and stopped in tearDown, so no member or bill carries
     * over into the next test.
     */
    private WalletServer server;
    private Activity host;
    /**
     * Codes are kept in the order they arrive, and tests check errors.get(0), the first one
     * reported. JUnit makes a new instance for each test, so every list starts empty.
     */
    private final List<Integer> errors = new ArrayList<>();
    private final List<String> infos = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Codes passed to the InitCallback given to initialize go here, apart from session errors.
     */
    private final List<Integer> initErrors = new ArrayList<>();

    /**
     * Only onEvent, onInfo and onError record anything. The link test reads the bind page address
     * from infos.
     */
    private final CarrierAdapter listener = new CarrierAdapter() {
        public void onCompleted() { }
        public void onStatus(String status) { }
        public void onEvent(String event) { events.add(event); }
        public void onInfo(String message) { infos.add(message); }
        public void onError(int errorCode) { errors.add(errorCode); }
        public void onOpened() { }
        public void onLogout() { }
    };

    private final InitCallback init = new InitCallback() {
        public void onReady() { }
        public void onError(int errorCode) { initErrors.add(errorCode); }
    };

    @Before
    public void setUp() throws Exception {
        // This has to run before any initialize call, so the session starts from a signed-out SDK
        // bound to this test's Application.
        WalletTestSupport.reset();
        server = new WalletServer();
        // The id and key must match what start passes to initialize.
        // partnerKeyIsCheckedByTheWallet passes a different key to get 4305.
        server.addPartner("YOUR_PI_APP_ID", "YOUR_PI_APP_KEY");
        // Tests pass uid-1 and token-1 as the partner's credentials. The SDK saves the name in
        // masked form, and the link test enters the phone number.
        WalletServer.Member member = server.addMember("uid-1", "token-1", "王小明", "0912345678");
        // The sheets accept 2580. payByBarcodeAfterThePaymentCode enters 1111 to show that a wrong
        // code is refused.
        member.paymentCode = "2580";
        member.password = "abc123";
        member.email = "ming@example.com";
        // this phone (its Android id) is one the member has used
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        // This has to equal the ANDROID_ID written just above, so the wallet sees this phone as
        // one of the member's devices.
        member.devices.add("phone-1");
        member.accountLinks.put(new JSONObject().put("id", "AL1").put("last_4_code", "6789")
                .put("bank_account_title", "臺灣銀行 6789"));
        // The server starts only after all of the member's data is in place.
        server.start();
        // The SDK starts its screens from this plain activity, so tests read the screens it
        // started through shadowOf(host).
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * initialize has to come before startSession. An empty uid and token send the session to phone
     * linking instead of login.
     */
    private void start(String partnerKey, String uid, String token) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LorsaTraSdk.initialize(app, "YOUR_PI_APP_ID", partnerKey, init);
        LorsaTraSdk.startSession(host, uid, token, listener);
    }

    @Test
    public void sessionLinksClientLogsInAndOpensWalletHome() throws Exception {
        start("YOUR_PI_APP_KEY", "uid-1", "token-1");

        // await idles the main looper and polls for up to 10 s. It returns false on timeout, which
        // fails the assertTrue.
        assertTrue(WalletTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The wallet's own user id (U1) is saved, not the partner's uid-1.
        assertEquals("U1", LorsaTraSdk.getPrefs().getString("PREFS_USER_ID"));
        // The name is masked by keeping the first and last characters and replacing the middle one
        // with an asterisk, so 王小明 is saved as 王*明.
        assertEquals("王*明", LorsaTraSdk.getPrefs().getString("PREFS_MASKED_NICK_NAME"));
        assertTrue(errors.isEmpty());
        assertTrue(LorsaTraSdk.isLoggedIn());
        LorsaTraSdk.logout();
        assertFalse(LorsaTraSdk.isLoggedIn());
    }

    @Test
    public void wrongLoginTokenIsReportedAs4303() throws Exception {
        // "stolen" does not match the member's token-1, so the login is refused.
        start("YOUR_PI_APP_KEY", "uid-1", "stolen");

        assertTrue(WalletTestSupport.await(() -> !errors.isEmpty()));
        assertEquals(Integer.valueOf(4303), errors.get(0));
        assertEquals("無效的 login_token", ErrorMessages.getErrorMessage(errors.get(0)));
        // A refused login starts no screen.
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void partnerKeyIsCheckedByTheWallet() throws Exception {
        start("not-the-key", "uid-1", "token-1");

        assertTrue(WalletTestSupport.await(() -> !errors.isEmpty()));
        assertEquals(Integer.valueOf(4305), errors.get(0));
        assertEquals("", LorsaTraSdk.getPrefs().getString("PREFS_CLIENT_ID"));
    }

    @Test
    public void payByBarcodeAfterThePaymentCode() throws Exception {
        start("YOUR_PI_APP_KEY", "uid-1", "token-1");
        assertTrue(WalletTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        AppJobTest.tap(home.findViewById(ViewIds.barCodeLayout));
        assertTrue(WalletTestSupport.await(() ->
                home.getSupportFragmentManager().findFragmentByTag("BottomSheet_PaymentModeDialog") != null));
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("BottomSheet_PaymentModeDialog");
        // The sheet under this tag is a PaymentCodeSheet.
        assertTrue(sheet instanceof PaymentCodeSheet);

        // a wrong code keeps the sheet open
        InputView codeInput = sheet.getDialog().findViewById(ViewIds.codeInput);
        // No button is tapped. Entering the digits is enough for the sheet to check the code.
        codeInput.setText("1111");
        assertTrue(WalletTestSupport.await(() ->
                sheet.getDialog().findViewById(ViewIds.errorMessage).getVisibility() == android.view.View.VISIBLE));
        // A wrong code starts no screen.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());

        codeInput.setText("2580");
        assertTrue(WalletTestSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent barcode = shadowOf(home).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), barcode.getComponent().getClassName());
        // The code that was entered is passed on as the PAYMENT_CODE extra.
        assertEquals("2580", barcode.getStringExtra("PAYMENT_CODE"));

        // the pay barcode is made on the phone from a wallet seed, the client token and the time
        BarCodeActivity screen = Robolectric.buildActivity(BarCodeActivity.class, barcode).setup().get();
        TextView codeText = screen.findViewById(ViewIds.codeText);
        assertTrue(WalletTestSupport.await(() -> codeText.getText().length() > 0));
        // The pattern is PI0, then a digit from 1 to 5, four letters or digits, and four digits or
        // upper-case letters, 13 characters in all. Passing the text as the message shows the
        // actual value if the match fails.
        assertTrue(codeText.getText().toString(), codeText.getText().toString().matches("PI0[1-5][0-9A-Za-z]{4}[0-9A-Z]{4}"));
    }

    @Test
    public void linkAccountByPhoneAndPassword() throws Exception {
        // no uid and token yet: the member links the wallet by phone number and password
        start("YOUR_PI_APP_KEY", "", "");
        // There is no await here. With an empty uid and token, the link screen has already been
        // started when startSession returns.
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(LinkMobileNumberActivity.class.getName(), link.getComponent().getClassName());
        LinkMobileNumberActivity phoneScreen = Robolectric.buildActivity(LinkMobileNumberActivity.class, link).setup().get();
        ((TextView) phoneScreen.findViewById(ViewIds.PHONE_INPUT)).setText("0912345678");
        AppJobTest.tap(phoneScreen.findViewById(ViewIds.PHONE_NEXT_BUTTON));

        assertTrue(WalletTestSupport.await(() -> shadowOf(phoneScreen).peekNextStartedActivity() != null));
        Intent login = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The phone number reaches the login screen as the PREFS_ACCOUNT extra.
        assertEquals("0912345678", login.getStringExtra("PREFS_ACCOUNT"));

        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) loginScreen.findViewById(ViewIds.loginPasswordInput)).setText("abc123");
        AppJobTest.tap(loginScreen.findViewById(ViewIds.loginButton));
        // the wallet's answer comes in an alert whose button passes the binding page on
        assertTrue(WalletTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.confirmButton) != null));
        AppJobTest.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.confirmButton));

        // the partner app gets the page that binds the two accounts
        assertTrue(WalletTestSupport.await(() -> !infos.isEmpty()));
        // The bind page reaches the partner app through onInfo, with the wallet user id U1 as a
        // query parameter.
        assertTrue(infos.get(0), infos.get(0).startsWith("https://www.wallet.example/partner/bind?user=U1"));
    }

    @Test
    public void scanToPayReachesTheWalletAndEndsUnpaid() throws Exception {
        // The bill is keyed by the QR address, and the scanner later reports this exact text. 120
        // is the amount and the last argument is the return address.
        server.addBill("https://pay.wallet.example/q/STORE1", "範例商店", 120,
                "https://shop.wallet.example/return");
        start("YOUR_PI_APP_KEY", "uid-1", "token-1");
        assertTrue(WalletTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // Camera permission is granted before the tap that leads to the scanner.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        AppJobTest.tap(home.findViewById(ViewIds.permissionLayout));
        // This one-element array lets the lambda hand out the matched entry, because Java lambdas
        // capture only effectively final locals.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        assertTrue(WalletTestSupport.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            // Entries with other request codes are read and dropped. Only request code 80 carries
            // the scanner.
            while (next != null && next.requestCode != 80) {
                next = shadowOf(home).getNextStartedActivityForResult();
            }
            started[0] = next;
            return next != null;
        }));
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = started[0];
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // the camera reads the store's code
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        // The decoded QR result is handed straight to the activity's private barcodeCallback
        // through reflection, in place of a camera read.
        java.lang.reflect.Field callback = ScannerActivity.class.getDeclaredField("barcodeCallback");
        callback.setAccessible(true);
        ((com.journeyapps.barcodescanner.BarcodeCallback) callback.get(scanner)).barcodeResult(
                new com.journeyapps.barcodescanner.BarcodeResult(new com.google.zxing.Result(
                        "https://pay.wallet.example/q/STORE1", null, null, com.google.zxing.BarcodeFormat.QR_CODE), null));
        assertTrue(WalletTestSupport.await(scanner::isFinishing));
        // Robolectric doesn't pass a finished activity's result back to the one that started it,
        // so the scanner's result is handed to home by hand.
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertTrue(WalletTestSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent modeIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentModeActivity.class.getName(), modeIntent.getComponent().getClassName());

        // the wallet pays nothing here: under the partner's setting the wallet shows the failure itself
        PaymentModeActivity mode = pay(modeIntent);
        assertTrue(WalletTestSupport.await(() -> shadowOf(mode).peekNextStartedActivity() != null));
        Intent failure = shadowOf(mode).getNextStartedActivity();
        assertEquals(FailureActivity.class.getName(), failure.getComponent().getClassName());
        // The failure screen receives its text in the ERR_MSG extra.
        assertEquals("付款未完成", failure.getStringExtra("ERR_MSG"));
    }

    /**
     * Builds the payment mode screen, taps confirm, waits until a PaymentCodeSheet has its dialog,
     * then enters 2580. It returns the screen so the caller can wait on what it starts next.
     */
    private PaymentModeActivity pay(Intent modeIntent) throws Exception {
        PaymentModeActivity mode = Robolectric.buildActivity(PaymentModeActivity.class, modeIntent).setup().get();
        AppJobTest.tap(mode.findViewById(ViewIds.confirmButton));
        // The check waits for the dialog as well as the fragment, because the sheet's input is
        // looked up in its dialog.
        assertTrue(WalletTestSupport.await(() -> mode.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PaymentCodeSheet && ((DialogFragment) f).getDialog() != null)));
        PaymentCodeSheet sheet = (PaymentCodeSheet) mode.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaymentCodeSheet).findFirst().get();
        ((InputView) sheet.getDialog().findViewById(ViewIds.codeInput)).setText("2580");
        return mode;
    }
}
