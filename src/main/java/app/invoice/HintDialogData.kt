/*
 * Carries a hint dialog's title, description and icon resource id between components as a
 * Parcelable. `writeToParcel` and the creator must handle the fields in the same order.
 */
package app.invoice

import android.os.Parcel
import android.os.Parcelable

data class HintDialogData(
  val title: String,
  val description: String,
  val hintIcon: Int
                         ) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    // Write order is title, description, icon. `createFromParcel` reads them back in exactly this
    // order.
    dest.writeString(title)
    dest.writeString(description)
    dest.writeInt(hintIcon)
  }

  companion object {
    @JvmField
    val CREATOR = HintDialogDataCreator()
  }

  class HintDialogDataCreator : Parcelable.Creator<HintDialogData> {
    override fun createFromParcel(parcel: Parcel): HintDialogData {
      return HintDialogData(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
                           )
    }

    override fun newArray(size: Int): Array<HintDialogData?> {
      return arrayOfNulls(size)
    }

  }
}
