/*
 * Parcelable result holding a phone and email, with value equality over both fields and a CREATOR
 * that reads them back in the order they were written.
 */
package pi.connect

import android.os.Parcel
import android.os.Parcelable

class PiLogin(
    val phone: String,
    val email: String,
) : PiResponse() {
    override fun describeContents(): Int = 0

    /**
     * Order is phone then email, which createFromParcel must mirror.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeString(email)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PiLogin) return false
        if (phone != other.phone) return false
        if (email != other.email) return false
        return true
    }

    override fun hashCode(): Int {
        var result = phone.hashCode()
        // The hash combines the two fields as 31 * phone.hashCode() + email.hashCode(), matching
        // the fields that equals compares.
        result = 31 * result + email.hashCode()
        return result
    }

    override fun toString(): String {
        return "PiLogin(phone=$phone, email=$email)"
    }

    companion object CREATOR : Parcelable.Creator<PiLogin> {
        override fun createFromParcel(parcel: Parcel): PiLogin {
            return PiLogin(
                phone = parcel.readString()!!,
                email = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PiLogin?> {
            return arrayOfNulls(size)
        }
    }
}
