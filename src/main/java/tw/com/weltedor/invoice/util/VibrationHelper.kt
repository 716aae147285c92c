/*
 * Gives one-shot vibration through the device vibrator. The Vibrator is resolved lazily on the
 * first vibrate2 call: through VibratorManager on API 31 (S) and later, and through the deprecated
 * VIBRATOR_SERVICE before that.
 */
package tw.com.weltedor.invoice.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

class VibrationHelper(private val context: Context) {

    private val vibrator: Vibrator by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * 一次性震動 100 毫秒，使用預設強度。
     */
    fun vibrate2() {
        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
    }

}
