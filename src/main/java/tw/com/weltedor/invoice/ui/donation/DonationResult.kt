/*
 * Makes two donation results passable through an Android Parcel with hand-written CREATORs.
 * DonateInvoice writes and reads two strings; SaveDonateBarcode writes one int marker and restores
 * the single object instance.
 */
package tw.com.weltedor.invoice.ui.donation

import android.os.Parcel
import android.os.Parcelable

sealed interface DonationResult : Parcelable {

    data class DonateInvoice(val invoiceNumber: String, val term: String) : DonationResult {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(invoiceNumber)
            dest.writeString(term)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DonateInvoice> = object : Parcelable.Creator<DonateInvoice> {
                override fun createFromParcel(parcel: Parcel): DonateInvoice {
                    // Reads in write order, invoiceNumber then term; a null string fails the
                    // non-null assertion.
                    return DonateInvoice(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<DonateInvoice?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data object SaveDonateBarcode : DonationResult {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<SaveDonateBarcode> = object : Parcelable.Creator<SaveDonateBarcode> {
            override fun createFromParcel(parcel: Parcel): SaveDonateBarcode {
                parcel.readInt()
                // Returning the same instance keeps equality checks true after unparcelling.
                return SaveDonateBarcode
            }

            override fun newArray(size: Int): Array<SaveDonateBarcode?> {
                return arrayOfNulls(size)
            }
        }
    }

}
