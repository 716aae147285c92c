package common;

import android.util.Log;

/**
 * Debug log of the Pi SDK's data classes.
 */
public abstract class DebugLog {
    private static final String TAG = "LorsaTraUniversalSDK";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
