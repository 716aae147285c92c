package app.network.result

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object NetworkResults {
    /**
     * The id the backend knows this device by when none is stored: the system's Android id.
     */
    @SuppressLint("HardwareIds")
    fun deviceIdOf(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "0"
}
