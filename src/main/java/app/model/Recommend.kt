/*
 * Carries two Ints and two strings that Gson deserializes from the "nums", "point", "nick" and
 * "mobile" keys, and can be passed between Android components as a Parcelable through CREATOR. As
 * a data class, it compares and copies on all four fields.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Recommend(
    @SerializedName("nums") val number : Int,
    @SerializedName("point") val point : Int,
    @SerializedName("nick") val nick : String,
    @SerializedName("mobile") val mobile : String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recommend> = object : Parcelable.Creator<Recommend> {
            override fun createFromParcel(parcel: Parcel): Recommend = Recommend(parcel)
            override fun newArray(size: Int) : Array<Recommend?> = arrayOfNulls(size)
        }
    }
    /**
     * Reads number, point, nick and mobile in exactly the order writeToParcel writes them.
     * Swapping two reads of the same type would silently exchange their values.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!)

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeInt(point)
        parcel.writeString(nick)
        parcel.writeString(mobile)
    }
}
