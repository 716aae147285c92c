/*
 * Tests the offline pay barcode. Setup initialises the SDK, then writes a client token, a client
 * id and a time stamp of "0" to its encrypted preferences. It also builds a seed item created at
 * the current time. The tests check the code's shape and its time segment, that amount and account
 * alter only the check text, that a null seed gives null, and base-62 conversion.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.invoice.model.ReceiptInfo;
import app.payment2.EncryptedPreferences;
import barcode.BarcodeItem;
import callback.InitCallback;
import lorsatra.LorsaTraSdk;

/** The pay barcode the phone builds offline from the wallet's seed, the client token and the time. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeGeneratorTest {
    private BarcodeItem item;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Both callbacks are empty, so setup does not wait for onReady and reads the preferences
        // right after this call.
        LorsaTraSdk.initialize(app, "partner", "key", new InitCallback() {
            public void onReady() { }
            public void onError(int errorCode) { }
        });
        EncryptedPreferences prefs = LorsaTraSdk.getPrefs();
        prefs.putString("PREFS_CLIENT_TOKEN", "1A2B3C4D5E");
        prefs.putString("PREFS_CLIENT_ID", "CLNT12345678");
        prefs.putString("PREFS_TIME_STAMP", "0");
        prefs.commit();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        item = new BarcodeItem(new JSONObject().put("code", "Q1W2E3").put("base_code", "ZX81AB12")
                .put("prefix", "03").put("secondary_code", "K9").put("created_at", now));
    }

    @Test
    public void codeCarriesPrefixTimeSegmentAndChecksum() throws Exception {
        long createdSec = item.getCreatedDate().getTime() / 1000;
        long before = System.currentTimeMillis() / 1000;
        ReceiptInfo code = BarcodeGenerator.getInstance().createBarcode("100", null, item);
        long after = System.currentTimeMillis() / 1000;

        assertNotNull(code);
        // The title is "PI", the seed's prefix 03 and four base-62 characters; the check text is
        // four uppercase alphanumerics.
        assertTrue(code.getTitle(), code.getTitle().matches("PI03[0-9A-Za-z]{4}"));
        assertTrue(code.getText(), code.getText().matches("[0-9A-Z]{4}"));
        // the time segment is the seed's time moved by the clock offset, plus the seed's last six digits
        long seed = Long.parseLong("ZX81AB12", 36) % 1000000;
        // Subtracting the seed leaves the shifted time, which must fall between createdSec − after
        // and createdSec − before; for example, created at 1000 with the call spanning 1002 to
        // 1003 gives a range of −3 to −2.
        long t = Long.parseLong(BarcodeGenerator.base62ToDecimal(code.getTitle().substring(4))) - seed;
        assertTrue(t >= createdSec - after && t <= createdSec - before);
    }

    @Test
    public void amountAndAccountChangeOnlyTheCheckPart() throws Exception {
        ReceiptInfo a = BarcodeGenerator.getInstance().createBarcode("100", null, item);
        ReceiptInfo b = BarcodeGenerator.getInstance().createBarcode("101", null, item);
        ReceiptInfo c = BarcodeGenerator.getInstance().createBarcode("100", "B", item);
        // A second boundary between calls can change the time segment, so each comparison runs
        // only when the titles match; then amount 100 against 101 keeps the first check character
        // and changes the rest.
        if (a.getTitle().equals(b.getTitle())) {
            assertEquals(a.getText().charAt(0), b.getText().charAt(0));
            assertNotEquals(a.getText().substring(1), b.getText().substring(1));
        }
        if (a.getTitle().equals(c.getTitle())) {
            assertNotEquals(a.getText(), c.getText());
        }
    }

    @Test
    public void noSeedNoCode() {
        assertNull(BarcodeGenerator.getInstance().createBarcode("100", null, null));
    }

    @Test
    public void base62RoundTrip() {
        // 125 is 2×62+1, so its digits are 2 and 1, left-padded with zeros to width four.
        assertEquals("0021", BarcodeGenerator.encodeBase62(125, 4));
        assertEquals("125", BarcodeGenerator.base62ToDecimal("21"));
        // A string holding "-" comes back as the string "-1" and does not throw.
        assertEquals("-1", BarcodeGenerator.base62ToDecimal("2-1"));
        // 987654321 is above 62^4 = 14776336 and needs more than four digits, so the round trip
        // shows the width is a minimum and never truncates.
        assertEquals(String.valueOf(987654321L), BarcodeGenerator.base62ToDecimal(BarcodeGenerator.encodeBase62(987654321L, 4)));
    }
}
