package pi.connect

import android.os.Parcelable

/**
 * Sealed parcelable parent of the Pi result types, letting login return either a PiConnection or a
 * PiLogin.
 */
sealed class PiResponse : Parcelable
