/*
 * Groups toy, food and background items and moves all three lists through a Parcel. Each list is
 * written as its size followed by its items. createParcelableList reads them back in the same
 * order: toys, foods, backgrounds.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

data class GameItemList(
    val toys: List<Parcelable?>,
    val foods: List<Parcelable?>,
    val backgrounds: List<Parcelable?>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.createParcelableList(),
        parcel.createParcelableList(),
        parcel.createParcelableList(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The size written first tells the reader how many items to take. Items may be null,
            // which writeParcelable records so that readParcelable returns null.
            this.writeInt(toys.size)
            toys.forEach { writeParcelable(it, flags) }
            this.writeInt(foods.size)
            foods.forEach { writeParcelable(it, flags) }
            this.writeInt(backgrounds.size)
            backgrounds.forEach { writeParcelable(it, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<GameItemList> {
        /**
         * Reads a count, then that many items using this class's class loader. A count of 0 gives
         * an empty list.
         */
        private fun Parcel.createParcelableList(): List<Parcelable?> {
            return List(this.readInt()) {
                this.readParcelable(GameItemList::class.java.classLoader)
            }
        }


        override fun createFromParcel(parcel: Parcel): GameItemList {
            return GameItemList(parcel)
        }

        override fun newArray(size: Int): Array<GameItemList?> {
            return arrayOfNulls(size)
        }
    }
}
