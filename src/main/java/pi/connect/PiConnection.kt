/*
 * Parcelable result holding an id and token, compared and hashed by both values; CREATOR rebuilds
 * it from a Parcel in the order writeToParcel wrote it.
 */
package pi.connect

import android.os.Parcel
import android.os.Parcelable

class PiConnection(
    val id: String,
    val token: String,
) : PiResponse() {

    override fun describeContents(): Int = 0

    /**
     * Fields are written id then token; createFromParcel reads them back in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(token)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PiConnection) return false
        if (id != other.id) return false
        if (token != other.token) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }

    override fun toString(): String {
        return "PiConnection(id=$id, token=$token)"
    }

    companion object CREATOR : Parcelable.Creator<PiConnection> {
        /**
         * The !! turns a null string read from the Parcel into a NullPointerException rather than
         * a PiConnection with null fields.
         */
        override fun createFromParcel(parcel: Parcel): PiConnection {
            return PiConnection(
                id = parcel.readString()!!,
                token = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PiConnection?> {
            return arrayOfNulls(size)
        }
    }
}
