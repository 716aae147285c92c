/*
 * Lists invoice categories with fixed integer codes and lets them pass through a Parcel. The
 * parcel carries the constant's name, while the codes are used for lookups and icon resolution.
 */
package app.category.ui

import android.os.Parcel
import android.os.Parcelable
import app.category.Categories
import app.category.InvoiceCategoryResource

enum class InvoiceCategory(val code: Int) : Parcelable {
    OTHER(0),
    RESTAURANT(1),
    HOME(2),
    TRANSPORT(3),
    GROCERY(4),
    ENTERTAINMENT(5),
    ALL(6);

    companion object {
        fun findByCode(code: Int): InvoiceCategory {
            // Unknown codes fall back to OTHER; for example, findByCode(9) gives OTHER.
            return entries.firstOrNull { it.code == code } ?: OTHER
        }

        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceCategory> = object : Parcelable.Creator<InvoiceCategory> {

            // Reads back the name written by writeToParcel; valueOf throws if the name matches no
            // constant.
            override fun createFromParcel(parcel: Parcel): InvoiceCategory = InvoiceCategory.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<InvoiceCategory?> = arrayOfNulls(size)
        }
    }

    fun toIconType(): InvoiceCategoryResource {
        return Categories.INSTANCE.findById(code)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
