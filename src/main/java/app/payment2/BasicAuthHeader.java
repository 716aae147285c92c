/*
 * Builds an HTTP Basic authorization value. It reads the client id and client secret from the
 * SDK's encrypted preferences, joins them as "id:secret" and Base64-encodes the result with
 * NO_WRAP so it stays on one line.
 */
package app.payment2;

import android.util.Base64;

import lorsatra.LorsaTraSdk;

public abstract class BasicAuthHeader {
	
	public static String getBasicAuthValue() {
		return new String(Base64.encode(getRawCredentials().getBytes(), Base64.NO_WRAP));
	}
	
	private static String getRawCredentials() {
		LorsaTraSdk.getInstance();
		EncryptedPreferences Prefs = LorsaTraSdk.getPrefs();
        return String.format("%s:%s",
                Prefs.getString("PREFS_CLIENT_ID"),
                Prefs.getString("PREFS_CLIENT_SECURITY"));
	}

}
