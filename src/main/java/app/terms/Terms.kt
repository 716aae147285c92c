/*
 * Holds one terms record read from JSON by Gson, where the JSON key "tag" fills the field code,
 * and lets it pass between Android components as a Parcelable. Outside code can read only tag, url
 * and version, while equals, hashCode and toString cover all five fields.
 */
package app.terms

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Terms(
    @SerializedName("strict")
    private val strict: Int,

    @SerializedName("title")
    private val title: String,

    @SerializedName("version")
    private val version: Float,

    @SerializedName("url")
    private val url: String,

    @SerializedName("tag")
    private val code: String,
) : Parcelable {

    fun getTag(): String {
        return code
    }

    fun getUrl(): String {
        return url
    }

    fun getVersion(): Float {
        return version
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Terms) return false
        if (strict != other.strict) return false
        if (title != other.title) return false
        if (version.compareTo(other.version) != 0) return false
        if (url != other.url) return false
        if (code != other.code) return false

        return true
    }

    /**
     * Hashes the same five fields that equals compares, so equal instances hash alike; each step
     * multiplies the running value by 31 before adding the next field's hash.
     */
    override fun hashCode(): Int {
        var result = strict.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "Terms(strict=$strict, title=$title, version=$version, url=$url, code=$code)"
    }

    /**
     * The write order (int, string, float, string, string) must match the read order in
     * createFromParcel, or values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(strict)
        dest.writeString(title)
        dest.writeFloat(version)
        dest.writeString(url)
        dest.writeString(code)
    }

    class TermsCreator : Parcelable.Creator<Terms> {
        /**
         * Each !! throws if a string slot holds null; writeToParcel writes only non-null strings,
         * so parcels it produced read back whole.
         */
        override fun createFromParcel(parcel: Parcel): Terms {
            return Terms(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Terms?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Terms> = TermsCreator()
    }

}
