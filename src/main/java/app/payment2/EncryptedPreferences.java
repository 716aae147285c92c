/*
 * Stores strings in the "pi_sdk_setting" shared preferences. Keys are hashed with sha256Hex, and
 * values are AES-encrypted by a NonceGenerator seeded from the device signature. Writes go through
 * one lazily created editor and are persisted only by commit or putAndCommit. If the cipher cannot
 * be set up, the store is disabled: reads return "" and writes are ignored.
 */
package app.payment2;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptedPreferences {
	private boolean disabled = false;
	private NonceGenerator crypto;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	public EncryptedPreferences(Context context) {
		String seed = DeviceInfo.getDeviceSignature();
		preferences = context.getSharedPreferences("pi_sdk_setting", Context.MODE_PRIVATE);
		try {
			crypto = new NonceGenerator(seed);
		} catch (Exception e) {
			this.disabled = true;
			e.printStackTrace();
		}
	}

	public String getString(String key){
		return getStringOrDefault(key, "");
	}

	
	/**
	 * A missing or empty stored value, or one that decrypts to empty, returns the caller's
	 * default. Any exception, for example ciphertext that fails to decrypt, returns "" instead of
	 * the default.
	 */
	public String getStringOrDefault(String key, String value) {
		if (disabled) {
			return "";
		}
		try {
			key = NonceGenerator.sha256Hex(key);
			String encryptedValue = preferences.getString(key, "");
			if (!encryptedValue.equals("") && !encryptedValue.isEmpty() && encryptedValue.length() !=0 ) {
				String decryptedValue = crypto.decrypt(encryptedValue);
				if (!decryptedValue.equals("") && !decryptedValue.isEmpty() && decryptedValue.length() !=0 ) {
					value = decryptedValue;
				}
			}
			return value;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Does nothing if putString has never created an editor; the same editor is reused across
	 * commits.
	 */
	public void commit() {
		if (editor != null) {
			editor.commit();
		}
	}
	
	/**
	 * Returns this for chaining. Encryption failures are swallowed, so the key is simply not
	 * written. An empty or null value encrypts to "", which later reads back as the default.
	 */
	public EncryptedPreferences putString(String key, String value) {
		if (disabled) {
			return this;
		}
		if (editor == null) {
			editor = preferences.edit();
		}
		try {
			key = NonceGenerator.sha256Hex(key);
			String encryptedValue = crypto.encrypt(value);
			editor.putString(key, encryptedValue);
		} catch (Exception ex) {
		}
		return this;
	}

	public void putAndCommit(String key, String value) {
		this.putString(key, value);
		this.commit();
	}
}
