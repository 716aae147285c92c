/*
 * Reads and writes plain ints and strings in the "pi_sdk_normal" shared preferences, obtained from
 * the SDK's context at construction. Each put commits synchronously through one lazily created
 * editor, so the value is on disk when the call returns.
 */
package app.payment2;

import android.content.Context;
import android.content.SharedPreferences;

import lorsatra.LorsaTraSdk;

public class PreferenceStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PreferenceStore() {
		this.prefs = LorsaTraSdk.getContext().getSharedPreferences("pi_sdk_normal", Context.MODE_PRIVATE);
	}

	private void ensureEditor() {
		if (editor == null) {
			editor = prefs.edit();
		}
	}
	
	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}
	
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	public void putInt(String key, int intVal) {
		ensureEditor();
		editor.putInt(key, intVal);
		editor.commit();
	}
	
	public void putString(String key, String value) {
		ensureEditor();
		editor.putString(key, value);
		editor.commit();
	}
}
