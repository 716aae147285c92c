package lorsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.CarrierAdapter;
import callback.InitCallback;
import pi.connect.ErrorMessages;
import tw.com.quavazo.android.pipayuniversalsdk.activities.HomeActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LinkMobileNumberActivity;
import wallet.server.WalletServer;

/** J25: the app's partner starts a wallet session; the SDK links the client, logs in and opens its home. */
@RunWith(RobolectricTestRunner.class)
public class LorsaTraSdkSessionTest {
    private WalletServer server;
    private Activity host;
    private final List<Integer> errors = new ArrayList<>();
    private final List<Integer> initErrors = new ArrayList<>();

    private final CarrierAdapter listener = new CarrierAdapter() {
        public void onCompleted() { }
        public void onStatus(String status) { }
        public void onEvent(String event) { }
        public void onInfo(String message) { }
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
        WalletTestSupport.reset();
        server = new WalletServer();
        server.addPartner("YOUR_PI_APP_ID", "YOUR_PI_APP_KEY");
        server.addMember("uid-1", "token-1", "王小明", "0912345678");
        server.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(String partnerKey, String uid, String token) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LorsaTraSdk.initialize(app, "YOUR_PI_APP_ID", partnerKey, init);
        WalletTestSupport.useServer(app, server);
        LorsaTraSdk.startSession(host, uid, token, listener);
    }

    @Test
    public void sessionLinksClientLogsInAndOpensWalletHome() throws Exception {
        start("YOUR_PI_APP_KEY", "uid-1", "token-1");

        assertTrue(WalletTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("U1", LorsaTraSdk.getPrefs().getString("PREFS_USER_ID"));
        assertEquals("王*明", LorsaTraSdk.getPrefs().getString("PREFS_MASKED_NICK_NAME"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void wrongLoginTokenIsReportedAs4303() throws Exception {
        start("YOUR_PI_APP_KEY", "uid-1", "stolen");

        assertTrue(WalletTestSupport.await(() -> !errors.isEmpty()));
        assertEquals(Integer.valueOf(4303), errors.get(0));
        assertEquals("無效的 login_token", ErrorMessages.getErrorMessage(errors.get(0)));
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void partnerKeyIsCheckedByTheWallet() throws Exception {
        start("not-the-key", "uid-1", "token-1");

        assertTrue(WalletTestSupport.await(() -> !errors.isEmpty()));
        assertEquals(Integer.valueOf(4305), errors.get(0));
        assertEquals("", LorsaTraSdk.getPrefs().getString("PREFS_CLIENT_ID"));
    }
}
