/*
 * Checks the argument checks that LorsaTraSdk runs on a Robolectric activity. initialize reports
 * to an InitCallback and startSession to a CarrierAdapter, and the two listeners here only record
 * the error codes they receive. The test compares those lists with the expected codes in call
 * order. setUp resets wallet state and builds a fresh host activity before each test.
 */
package lorsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.CarrierAdapter;
import callback.InitCallback;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LinkMobileNumberActivity;

/** The SDK's own checks of a partner's calls, before anything goes to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class LorsaTraSdkArgumentsTest {
    private Activity host;
    /**
     * These lists are filled by the onError methods below; every other callback is ignored.
     */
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
        // Wallet state can outlive a test in the same JVM, so it is cleared before each one.
        WalletTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startChecksItsArgumentsInOrder() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // An empty app id gives 4301 and an empty key 4302. Each is reported through the init
        // callback, and the test goes on, so neither throws.
        LorsaTraSdk.initialize(app, "", "YOUR_PI_APP_KEY", init);
        LorsaTraSdk.initialize(app, "YOUR_PI_APP_ID", "", init);
        assertEquals(List.of(4301, 4302), initErrors);

        // The id and key are both non-empty here before startSession is called.
        LorsaTraSdk.initialize(app, "YOUR_PI_APP_ID", "YOUR_PI_APP_KEY", init);
        // A uid with an empty token gives 4303, and an empty uid with a token gives 4304.
        LorsaTraSdk.startSession(host, "uid-1", "", listener);
        LorsaTraSdk.startSession(host, "", "token-1", listener);
        assertEquals(List.of(4303, 4304), errors);

        // neither uid nor token: the member links a phone number first
        LorsaTraSdk.startSession(host, "", "", listener);
        // Robolectric keeps the intents the host started, and the next one must open the
        // phone-linking screen.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LinkMobileNumberActivity.class.getName(), opened.getComponent().getClassName());
    }
}
