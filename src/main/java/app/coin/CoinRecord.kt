/*
 * Holds one coin record that Gson fills from JSON keys through SerializedName, and it implements
 * Parcelable by hand so it can be put into a Parcel. The writing and reading code must handle the
 * same twelve fields in the same order, seven Ints and five Strings, because a Parcel holds no
 * field names.
 */
package app.coin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CoinRecord(
    @SerializedName("pidx")     val pidx: Int,
    @SerializedName("title")    val title: String,
    @SerializedName("gtime")    val gtime: Int,
    @SerializedName("img")      val image: String,
    @SerializedName("storeid")  val storeId: Int,
    @SerializedName("price")    val price: Int,
    @SerializedName("point")    val point: Int,
    @SerializedName("reward")   val reward: Int,
    @SerializedName("coupon")   val coupon: String,
    @SerializedName("point_src")val pointSource: Int,
    @SerializedName("img_src")  val imageSource: String,
    @SerializedName("title_dest") val importCompanyName: String
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CoinRecord> = object : Parcelable.Creator<CoinRecord> {
            // Reads back in exactly the order that writeToParcel uses, and each String read uses
            // !!, so a null at that position throws a NullPointerException.
            override fun createFromParcel(parcel: Parcel): CoinRecord =
                CoinRecord(
                    parcel.readInt(), parcel.readString()!!,
                    parcel.readInt(), parcel.readString()!!,
                    parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), parcel.readInt(),
                    parcel.readString()!!, parcel.readInt(),
                    parcel.readString()!!, parcel.readString()!!
                )
            // Gives the framework an array of the requested size, with every slot null, for it to
            // fill.
            override fun newArray(size: Int): Array<CoinRecord?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * If a field is added or moved here, createFromParcel must change in the same way, or later
     * values will be read into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pidx)
        dest.writeString(title)
        dest.writeInt(gtime)
        dest.writeString(image)
        dest.writeInt(storeId)
        dest.writeInt(price)
        dest.writeInt(point)
        dest.writeInt(reward)
        dest.writeString(coupon)
        dest.writeInt(pointSource)
        dest.writeString(imageSource)
        dest.writeString(importCompanyName)
    }
}
