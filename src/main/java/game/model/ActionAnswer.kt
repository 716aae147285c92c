/*
 * Holds a JSON-mapped pair of a popup message and button text, and makes it Parcelable by writing
 * both strings in field order.
 */
package game.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActionAnswer(@SerializedName("pup") val pupMessage: String, @SerializedName("btntxt") val buttonText: String) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ActionAnswer> = object : Parcelable.Creator<ActionAnswer> {
            // Reads the strings in the order writeToParcel wrote them; !! throws if a null string
            // is read.
            override fun createFromParcel(source: Parcel): ActionAnswer = ActionAnswer(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<ActionAnswer?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pupMessage)
        dest.writeString(buttonText)
    }
}
