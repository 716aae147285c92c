/*
 * Parcelable bundle of invoice numbers, a selected index, a page label, per-invoice winning
 * statuses and a gift flag, for passing to an invoice detail screen. `writeToParcel` writes a
 * fixed sequence that `InvoiceDetailIntentDataCreator` reads back in the same order. The status
 * list is stored as a count followed by each item's own parcel form.
 */
package app.invoice

import android.os.Parcel
import android.os.Parcelable
import app.member.InvoiceResponse

data class InvoiceDetailIntentData(
  val invoiceNoList: ArrayList<String>,
  val index: Int,
  val page: String = "",
  val invoiceStatusList: ArrayList<InvoiceResponse.WinningStatus>,
  val hasGift: Boolean
                                  ) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    dest.writeStringList(invoiceNoList)
    dest.writeInt(index)
    dest.writeString(page)
    // The count goes first so the reader knows how many statuses to rebuild; an empty list writes
    // just 0.
    dest.writeInt(invoiceStatusList.size)
    invoiceStatusList.forEach {
      // Each status writes its own fields, and these must be read back by `WinningStatus.CREATOR`.
      it.writeToParcel(dest, flags)
    }
    // The Boolean is stored as an int: 1 for true, 0 for false.
    dest.writeInt(if (hasGift) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR:Parcelable.Creator<InvoiceDetailIntentData> = InvoiceDetailIntentDataCreator()
  }

  class InvoiceDetailIntentDataCreator : Parcelable.Creator<InvoiceDetailIntentData> {
    override fun createFromParcel(parcel: Parcel): InvoiceDetailIntentData {
      // `!!` throws if the string list is missing from the parcel.
      val invoiceNoList = parcel.createStringArrayList()!!
      val index = parcel.readInt()
      val page = parcel.readString()!!
      val size = parcel.readInt()
      // Sized from the stored count, then filled by reading exactly that many statuses.
      val invoiceStatusList = ArrayList<InvoiceResponse.WinningStatus>(size)
      (0 until size).forEach { _ ->
        invoiceStatusList.add(
          InvoiceResponse.WinningStatus.CREATOR.createFromParcel(parcel)
                             )
      }
      // Any nonzero value counts as true, matching the 1 written for true.
      val hasGift = parcel.readInt() != 0
      return InvoiceDetailIntentData(
        invoiceNoList,
        index,
        page,
        invoiceStatusList,
        hasGift
                                    )
    }

    override fun newArray(size: Int): Array<InvoiceDetailIntentData?> {
      return arrayOfNulls(size)
    }

  }
}
