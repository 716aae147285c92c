/*
 * Parcelable snapshot of a network check, a connection flag and error text, built by
 * PiRepository.checkPiState and read back from a Parcel in the order it was written.
 */
package pi.connect

import android.os.Parcel
import android.os.Parcelable

class PiState(
    val hasConnect: Boolean,
    val errorText: String,
) : PiResponse() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as an int, 1 for true and 0 for false, ahead of the error text.
        dest.writeInt(if (hasConnect) 1 else 0)
        dest.writeString(errorText)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PiState) return false
        if (hasConnect != other.hasConnect) return false
        if (errorText != other.errorText) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hasConnect.hashCode()
        result = 31 * result + errorText.hashCode()
        return result
    }

    override fun toString(): String {
        return "PiState(hasConnect=$hasConnect, errorText=$errorText)"
    }

    companion object CREATOR : Parcelable.Creator<PiState> {
        override fun createFromParcel(parcel: Parcel): PiState {
            return PiState(
                hasConnect = parcel.readInt() != 0,
                errorText = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PiState?> {
            return arrayOfNulls(size)
        }
    }

}
