/*
 * Holds a nickname and an image string that Gson deserializes from the short keys "nk" and "img",
 * and can be passed between Android components as a Parcelable through CREATOR.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("nk") val nickname: String,
    @SerializedName("img") val image: String
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
            override fun createFromParcel(parcel: Parcel): UserProfile = UserProfile(parcel)
            override fun newArray(size: Int) : Array<UserProfile?> = arrayOfNulls(size)
        }
    }
    /**
     * Reads the nickname first and then the image, matching writeToParcel. Because both fields are
     * strings, a mismatched order would swap them without any error.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeString(image)
    }
}
