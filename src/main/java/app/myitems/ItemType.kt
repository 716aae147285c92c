/*
 * Maps string keys to a fixed set of item kinds and lets a kind travel inside a Parcel by its
 * constant name. writeToParcel writes the name, and CREATOR reads it back with valueOf, so the two
 * must stay in step.
 */
package app.myitems

import android.os.Parcel
import android.os.Parcelable

enum class ItemType : Parcelable {
    COUPON,
    VOUCHER,
    TAX_FREE_ITEM,//免稅品
    DELIVERY_ITEM,//物流
    SPROD,
    MPROD,
    UNKNOWN;

    companion object Parser {
        /**
         * Matching is exact and case-sensitive, so null or any unlisted key, for example "Coupon",
         * gives UNKNOWN.
         */
        fun fromKey(key: String?): ItemType {
            return when (key) {
                "coupon" -> COUPON
                "voucher" -> VOUCHER
                "taxfree_item" -> TAX_FREE_ITEM
                "delivery_item" -> DELIVERY_ITEM
                "sprod" -> SPROD
                "mprod" -> MPROD
                else -> UNKNOWN
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ItemType> = object : Parcelable.Creator<ItemType> {
            override fun createFromParcel(source: Parcel): ItemType {
                // valueOf throws for a string that is not a constant name, and the !! throws if
                // the parcel holds null.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<out ItemType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }
}
