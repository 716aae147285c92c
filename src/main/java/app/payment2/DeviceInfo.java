/*
 * Collects device identifiers and turns them into a JSON registration payload, a hashed device
 * signature and day stamps. Several identifiers are fixed strings; only the Android ID and the
 * model are read from the system. buildPayload and getDeviceSignature call the same getters, so
 * both are built from the same values. The signature seeds EncryptedPreferences' cipher, and the
 * day stamps serve as keys in NonceGenerator.decryptWithFallback.
 */
package app.payment2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

import lorsatra.LorsaTraSdk;

public abstract class DeviceInfo {
	
	public static String getBtMacAddr() {
		return "MAC";
	}
	
	/**
	 * Any exception while filling the JSON is printed, and an empty object is returned instead, so
	 * callers never receive null.
	 */
	public static JSONObject buildPayload(String pushToken) {
		try {
			JSONObject deviceInfo = new JSONObject();
			deviceInfo.put("imei", DeviceInfo.getImei());
			deviceInfo.put("wifi_mac_addr", DeviceInfo.getWifiMacAddr());
			deviceInfo.put("bt_mac_addr", DeviceInfo.getBtMacAddr());
			deviceInfo.put("os_id", DeviceInfo.getAndroidId());
			deviceInfo.put("sim_card_serial", DeviceInfo.getSimCardSerial());
			
			JSONObject payload = new JSONObject();
			payload.put("device_info", deviceInfo);
			payload.put("mobile_model", DeviceInfo.getOsDescription());
			// sim_card_serial is sent twice: once inside device_info and once at the top level.
			payload.put("sim_card_serial", DeviceInfo.getSimCardSerial());
			payload.put("push_token", pushToken);
			payload.put("push_key_version", "FCM");
			payload.put("partner_user_id", LorsaTraSdk.getPartnerUserId());
			payload.put("partner_key", LorsaTraSdk.getPartnerKey());
			
			return payload;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new JSONObject();
	}
	
	public static String getDeviceSignature() {
		// The values are joined as "imei||wifi||bt||androidId||sim||partnerUserId" and hashed with
		// sha256Hex. Changing any getter's output changes the seed EncryptedPreferences uses, so
		// values written under the old seed will no longer decrypt.
		return NonceGenerator.sha256Hex(String.format("%s||%s||%s||%s||%s||%s",
				getImei(),
				getWifiMacAddr(),
				getBtMacAddr(),
				getAndroidId(),
				getSimCardSerial(),
				LorsaTraSdk.getPartnerUserId()
		));
	}
	
	public static String getTodayStamp() {
        Calendar c = Calendar.getInstance();;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Eight date digits in yyyyMMdd form plus eight zeros give exactly 16 characters, which is
		// the length NonceGenerator.init takes from its seed.
		return df.format(c.getTime()) + "00000000";
	}
	
	public static String getTomorrowStamp() {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so the last day of a month yields the first
		// day of the next month.
		c.add(Calendar.DATE, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(c.getTime()) + "00000000";
	}
	
	public static String getYesterdayStamp() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(c.getTime()) + "00000000";
	}

	public static String getImei() {
		return "nonimeiha";
	}
	
	public static String getModel(){
		return Build.MODEL;
	}
	
	private static String getOsDescription() {
		String result = "android " + DeviceInfo.getModel();
		
		// Caps mobile_model at 50 characters, which keeps "android " plus at most 42 characters of
		// the model name.
		if (result.length() > 50) {
			result = result.substring(0, 50);
		}
		return result;
	}

	public static String getAndroidId() {
        // The context comes from the SDK, so getContentResolver throws NullPointerException if the
        // SDK holds no context yet.
        Context context = LorsaTraSdk.getContext();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
	}
	
	public static String getSimCardSerial() {
		return "NULL";
	}
	
	public static String getWifiMacAddr() {
		return "NULL";
	}
}
