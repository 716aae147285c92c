/*
 * Wraps optional content of any type with an is_enabled flag that Gson fills and that reads true
 * when unset. Parcelling round-trips nothing but the marker, so unparcelling returns a fresh
 * instance with null content and the flag true.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class EnabledContent<T> : Parcelable {

    @SerializedName("content")
    var content: T? = null

    @SerializedName("is_enabled")
    val isEnabled: Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a fixed marker is parcelled; content and flag are not written.
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<EnabledContent<*>> {
        override fun createFromParcel(source: Parcel): EnabledContent<*> {
            // Consumes the marker int written by writeToParcel so the parcel position stays
            // aligned for whatever is read next.
            source.readInt()
            return EnabledContent<Any?>()
        }

        override fun newArray(size: Int): Array<EnabledContent<*>?> {
            return arrayOfNulls<EnabledContent<*>>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnabledContent<*>> = Creator()
    }
}
