/*
 * Holds one tracking event for Gson, filling device, user, time, platform and version from
 * preferences and the clock when they are omitted.
 */
package app.resources2

import app.preferences.AppPreferences
import com.google.gson.annotations.SerializedName

/**
 * Defaults are evaluated at each construction; version encodes "7.28.0" as 7*1000000 + 28*1000 + 0
 * = 7028000.
 */
data class AppTrackingLog(
    @SerializedName("action")
    val action: String,
    @SerializedName("device_id")
    val deviceId: String = AppPreferences.getDeviceId(),
    @SerializedName("page")
    val page: String,
    @SerializedName("platform")
    val platform: String = "android",
    @SerializedName("timestamp")
    val timestamp: Int = (System.currentTimeMillis() / 1000).toInt(),
    @SerializedName("user_id")
    val userId: Int = AppPreferences.memberId.toInt(),
    @SerializedName("version")
    val version: Int = "7.28.0".split(".").let { version ->
        version[0].toInt() * 1000000 + version[1].toInt() * 1000 + version[2].toInt()
    }
) {
    companion object
}
