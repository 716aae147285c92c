/*
 * Maps one level record from JSON keys to Kotlin properties and carries it across a Parcel. Every
 * parameter has a zero or empty default, so BirdLevel() builds a blank level. CREATOR rebuilds an
 * instance by reading values positionally into the constructor. It therefore depends on
 * writeToParcel emitting the same eighteen values, each with the same int or string type, in the
 * same sequence.
 */
package game.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * JSON key "title" fills chapterName and "grade" fills chapterNum, so the Kotlin names do not
 * match the keys for those two; the keys "levelimg", "levelbg" and "pers1" to "pers4" likewise
 * fill birdImage, birdBg and personality1 to personality4.
 */
data class BirdLevel(@SerializedName("hp") val hp: Int = 0,
                     @SerializedName("mp") val mp: Int = 0,
                     @SerializedName("title") val chapterName: String = "",
                     @SerializedName("levelnum") val levelNum: Int = 0,
                     @SerializedName("hpmin") val hpMin: Int = 0,
                     @SerializedName("hpmax") val hpMax: Int = 0,
                     @SerializedName("hpleft") val hpLeft: Int = 0,
                     @SerializedName("mpmin") val mpMin: Int = 0,
                     @SerializedName("mpmax") val mpMax: Int = 0,
                     @SerializedName("mpleft") val mpLeft: Int = 0,
                     @SerializedName("levelimg") val birdImage: String = "",
                     @SerializedName("levelbg") val birdBg: String = "",
                     @SerializedName("pers1") val personality1: Int = 0,
                     @SerializedName("pers2") val personality2: Int = 0,
                     @SerializedName("pers3") val personality3: Int = 0,
                     @SerializedName("pers4") val personality4: Int = 0,
                     @SerializedName("giftleft") val giftLeft: Int = 0,
                     @SerializedName("grade") val chapterNum: Int = 0) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BirdLevel> = object : Parcelable.Creator<BirdLevel> {
            // Arguments are positional: the third read fills chapterName and the eleventh and
            // twelfth fill birdImage and birdBg, matching the three writeString calls below; every
            // other read is an int.
            override fun createFromParcel(source: Parcel): BirdLevel = BirdLevel(source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt())
            override fun newArray(size: Int): Array<BirdLevel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Adding, removing or reordering a property needs the same change in createFromParcel, or
     * every later read lands on the wrong value or the wrong type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(hp)
        dest.writeInt(mp)
        dest.writeString(chapterName)
        dest.writeInt(levelNum)
        dest.writeInt(hpMin)
        dest.writeInt(hpMax)
        dest.writeInt(hpLeft)
        dest.writeInt(mpMin)
        dest.writeInt(mpMax)
        dest.writeInt(mpLeft)
        dest.writeString(birdImage)
        dest.writeString(birdBg)
        dest.writeInt(personality1)
        dest.writeInt(personality2)
        dest.writeInt(personality3)
        dest.writeInt(personality4)
        dest.writeInt(giftLeft)
        dest.writeInt(chapterNum)
    }
}
