/*
 * Holds a carrier's image, id, name, type and invoice count, and moves it through an Android
 * Parcel. writeToParcel and the Parcel constructor must use the same field order, because a Parcel
 * is read back in sequence with no field names.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

data class CarrierItem(
    val image: String,
    val id: Int,
    var name: String,
    val type: String,
    val invoiceCount: Int
) : Parcelable {

    /**
     * This reads the fields in the order writeToParcel writes them. Each readString result is cast
     * to a non-null String, so a null string at that slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readInt(),
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeInt(invoiceCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarrierItem> {

        override fun createFromParcel(parcel: Parcel): CarrierItem {
            return CarrierItem(parcel)
        }

        override fun newArray(size: Int): Array<CarrierItem?> {
            return arrayOfNulls(size)
        }
    }
}
