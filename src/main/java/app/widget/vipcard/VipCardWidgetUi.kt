/*
 * Carries one widget card's name, number, barcode type, category and optional image, and writes
 * them to a Parcel in that order. VipCardUiCreator reads the four strings and then the bitmap back
 * in the same order, so the two methods must change together.
 */
package app.widget.vipcard

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class VipCardWidgetUi(
    val cardName: String,
    val cardNo: String,
    val barcodeType: String,
    val categoryName: String,
    val cardImage: Bitmap?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipCardWidgetUi> = VipCardUiCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardName)
        parcel.writeString(cardNo)
        parcel.writeString(barcodeType)
        parcel.writeString(categoryName)
        parcel.writeParcelable(cardImage, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class VipCardUiCreator : Parcelable.Creator<VipCardWidgetUi> {
        override fun createFromParcel(parcel: Parcel): VipCardWidgetUi {
            return VipCardWidgetUi(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(VipCardWidgetUi::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VipCardWidgetUi?> {
            return arrayOfNulls(size)
        }
    }
}
