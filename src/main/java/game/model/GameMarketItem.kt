/*
 * Maps a market listing from JSON into sixteen properties and carries it across a Parcel as a
 * GameItem subtype. writeToParcel and createFromParcel share one fixed sequence of typed values.
 * Since no marker int is written, the layout starts directly with pid. Begin and end times stay
 * strings as received; nothing here parses them.
 */
package game.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GameMarketItem(@SerializedName("pid") val pid: Int,
                          @SerializedName("title") val title: String,
                          @SerializedName("desc") val description: String,
                          @SerializedName("begin") val beginTime: String,
                          @SerializedName("end") val endTime: String,
                          @SerializedName("limit") val limitCount: Int,
                          @SerializedName("cdown") val countDown: Int,
                          @SerializedName("img") val image: String,
                          @SerializedName("point") val point: Int,
                          @SerializedName("timelimit") val timeLimit: Int,
                          @SerializedName("state") val state: String,
                          @SerializedName("stcode") val statusCode: Int,
                          @SerializedName("listnum") val listNum: Int,
                          @SerializedName("wcount") val wcount: Int,
                          @SerializedName("hp") val hp: Int,
                          @SerializedName("mp") val mp: Int): GameItem(), Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GameMarketItem> = object : Parcelable.Creator<GameMarketItem> {
            // Reads follow declaration order: pid, then four strings for title through endTime,
            // two ints, the image string, two ints, the state string, then six ints ending with
            // mp.
            override fun createFromParcel(source: Parcel): GameMarketItem = GameMarketItem(source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt())
            override fun newArray(size: Int): Array<GameMarketItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Every writeInt or writeString here must pair with the same kind of read at the same
     * position; inserting a field in only one of the two places shifts every later read onto the
     * wrong data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pid)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(beginTime)
        dest.writeString(endTime)
        dest.writeInt(limitCount)
        dest.writeInt(countDown)
        dest.writeString(image)
        dest.writeInt(point)
        dest.writeInt(timeLimit)
        dest.writeString(state)
        dest.writeInt(statusCode)
        dest.writeInt(listNum)
        dest.writeInt(wcount)
        dest.writeInt(hp)
        dest.writeInt(mp)
    }
}
