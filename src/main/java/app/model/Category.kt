/*
 * Holds a category id and name that Gson deserializes from the "id" and "category" keys, and can
 * be passed between Android components as a Parcelable through CREATOR.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Category(
    @SerializedName("id") val id: Int,
    @SerializedName("category") val categoryName: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object: Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category = Category(parcel)
            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the id and then the name, in the order writeToParcel writes them. The !! throws if the
     * name string reads back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(categoryName)
    }
}
