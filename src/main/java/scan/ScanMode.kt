/*
 * Lists the two scan modes and makes them Parcelable by writing the constant's name as a string
 * and reading it back through valueOf.
 */
package scan

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

enum class ScanMode : Parcelable {
    PRIZE_SCAN,
    INVOICE_SCAN
    ;

    class ScanModeCreator : Parcelable.Creator<ScanMode> {
        override fun createFromParcel(parcel: Parcel): ScanMode {
            // A string that matches no constant makes valueOf throw, and a null string fails the
            // !! check.
            return ScanMode.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ScanMode?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanMode> = ScanModeCreator()
    }
}
