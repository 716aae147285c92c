/*
 * Maps each invoice category to a fixed integer code and carries it between Android components as
 * a Parcelable. `fromCode` turns a stored code back into a constant. The parcel form holds the
 * constant's name, not its code, and `CategoryParcelCreator` rebuilds it with `valueOf`.
 */
package app.category

import android.os.Parcel
import android.os.Parcelable

enum class InvoiceCategory(val code: Int) : Parcelable {
  OTHER(0),
  RESTAURANT(1),
  HOME(2),
  TRANSPORT(3),
  GROCERY(4),
  ENTERTAINMENT(5);

  fun toResource(): InvoiceCategoryResource {
    // Looks up the display resource using the numeric code, not the enum name.
    return Categories.INSTANCE.findById(code)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Only the constant's name is written, so renaming a constant breaks reading of parcels
    // written under the old name.
    dest.writeString(name)
  }

  companion object {
    fun fromCode(code: Int): InvoiceCategory {
      // An unknown code falls back to OTHER instead of failing, for example fromCode(9) returns
      // OTHER.
      return values().find { it.code == code } ?: OTHER
    }

    @JvmField
    val CREATOR = CategoryParcelCreator()
  }

  class CategoryParcelCreator : Parcelable.Creator<InvoiceCategory> {
    override fun createFromParcel(parcel: Parcel): InvoiceCategory =
      InvoiceCategory.valueOf(parcel.readString()!!)

    override fun newArray(size: Int): Array<InvoiceCategory?> = arrayOfNulls(size)
  }
}
