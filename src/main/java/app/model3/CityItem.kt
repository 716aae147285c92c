/*
 * Describes a city by name, post code, an open flag, an optional resource id and a sprite side,
 * and passes it through an Android Parcel.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

data class CityItem (
    val cityName: String,
    val cityPostCode: String,
    val isOpen: Boolean,
    val resourceId: Int = 0,
    val spritePosLeft: Boolean = true
) : Parcelable {

    /**
     * This must read in write order: two strings, then the open flag, the resource id and the
     * sprite flag as ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityName)
        parcel.writeString(cityPostCode)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isOpen) 1 else 0)
        parcel.writeInt(resourceId)
        parcel.writeInt(if (spritePosLeft) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CityItem> {

        override fun createFromParcel(parcel: Parcel): CityItem {
            return CityItem(parcel)
        }

        override fun newArray(size: Int): Array<CityItem?> {
            return arrayOfNulls(size)
        }
    }
}
