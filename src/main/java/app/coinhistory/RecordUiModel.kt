/*
 * Holds one coin history entry for display and implements Parcelable by hand. Parcel reads are
 * positional, so writeToParcel and createFromParcel must list the fields in exactly the same
 * order. Adding a field means changing both.
 */
package app.coinhistory

import android.os.Parcel
import android.os.Parcelable
import android.util.Size

data class RecordUiModel(
    val id: Int,
    val imageUrl: String?,
    val title: String,
    val time: Long,
    val point: Int,
    val description: String? = null,
    val imageSize: Size = Size(48, 48),
    val isNew: Boolean = false,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(imageUrl)
        dest.writeString(title)
        dest.writeLong(time)
        dest.writeInt(point)
        dest.writeString(description)
        dest.writeSize(imageSize)
        // The Boolean is written as an Int, 1 for true and 0 for false. Reading treats any nonzero
        // value as true.
        dest.writeInt(if (isNew) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        @Suppress("ktlint")
        val CREATOR: Parcelable.Creator<RecordUiModel> =
            object : Parcelable.Creator<RecordUiModel> {
                override fun createFromParcel(parcel: Parcel) = RecordUiModel(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readSize(),
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<RecordUiModel?> = arrayOfNulls(size)
            }
    }
}
