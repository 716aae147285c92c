package app.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The tracking pair sent with a behaviour log: what was acted on (target) and to whom it was shown
 * (audience). Parcelled as JSON text.
 */
data class AudienceFilter(
    val target: JsonObject,
    val audience: JsonObject,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(target.toString())
        dest.writeString(audience.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudienceFilter> {
            override fun createFromParcel(source: Parcel) = AudienceFilter(
                JsonParser.parseString(source.readString()).asJsonObject,
                JsonParser.parseString(source.readString()).asJsonObject
            )

            override fun newArray(size: Int) = arrayOfNulls<AudienceFilter>(size)
        }
    }
}
