/*
 * Serves as an open, stateless base for item types, whose whole Parcel form is a single int
 * marker.
 */
package game.model

import android.os.Parcel
import android.os.Parcelable

open class GameItem : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GameItem> = object : Parcelable.Creator<GameItem> {
            override fun createFromParcel(source: Parcel): GameItem {
                // skip the marker written by writeToParcel
                source.readInt()
                return GameItem()
            }
            override fun newArray(size: Int): Array<GameItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Subclasses that override writeToParcel without calling this do not write the marker.
        dest.writeInt(1)
    }
}
