package logging

import android.util.Log

/**
 * The app's log lines, under one tag.
 */
object AppLogger {
    private const val TAG = "Invoice"

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
