/*
 * Immutable account record holding a member id, display name and avatar URL, readable from JSON
 * and passable through Android Parcels. writeToParcel and Creator must keep the same three-string
 * order, memberId, name, profilePhoto. If the orders differ, values land in the wrong fields.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ThirdPartyAccount(
        @SerializedName("member_id") val memberId: String,
        @SerializedName("fb_name") val name: String,
        @SerializedName("fb_avatar_url") val profilePhoto: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equal only when all three strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThirdPartyAccount) return false

        if (memberId != other.memberId) return false
        if (name != other.name) return false
        if (profilePhoto != other.profilePhoto) return false

        return true
    }

    override fun hashCode(): Int {
        var result = memberId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + profilePhoto.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThirdPartyAccount(memberId=$memberId, name=$name, profilePhoto=$profilePhoto)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the contract that createFromParcel reads back.
        dest.writeString(memberId)
        dest.writeString(name)
        dest.writeString(profilePhoto)
    }

    class Creator : Parcelable.Creator<ThirdPartyAccount> {
        override fun createFromParcel(source: Parcel): ThirdPartyAccount {
            // Kotlin evaluates the arguments left to right, so the reads line up with the write
            // order. A null string in the parcel makes the !! throw NullPointerException.
            return ThirdPartyAccount(source.readString()!!, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<ThirdPartyAccount?> {
            return arrayOfNulls<ThirdPartyAccount>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThirdPartyAccount> = Creator()
    }
}
