/*
 * Describes a bag entry mapped from JSON, including an embedded ActionAnswer, and passes it
 * through a Parcel as a GameItem subtype. Its parcel layout is a flat run of ints and strings with
 * the answer's two strings placed inline.
 */
package game.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GameBagItem(@SerializedName("pid") val pid: Int,
                       @SerializedName("title") val title: String,
                       @SerializedName("img") val image: String,
                       @SerializedName("hp") val hp: Int,
                       @SerializedName("mp") val mp: Int,
                       @SerializedName("useact") val actionImage: String,
                       @SerializedName("useans") val actionAnswer: ActionAnswer,
                       @SerializedName("count") val count: Int): GameItem(), Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GameBagItem> = object : Parcelable.Creator<GameBagItem> {
            // The ActionAnswer is read in place by its own CREATOR, consuming its two strings
            // between actionImage and count.
            override fun createFromParcel(source: Parcel): GameBagItem = GameBagItem(source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    ActionAnswer.CREATOR.createFromParcel(source),
                    source.readInt())
            override fun newArray(size: Int): Array<GameBagItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Overrides GameItem's version without calling it, so no marker int precedes pid; the nested
     * answer writes inline with the same flags, keeping the exact layout createFromParcel expects.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pid)
        dest.writeString(title)
        dest.writeString(image)
        dest.writeInt(hp)
        dest.writeInt(mp)
        dest.writeString(actionImage)
        actionAnswer.writeToParcel(dest, flags)
        dest.writeInt(count)
    }
}
