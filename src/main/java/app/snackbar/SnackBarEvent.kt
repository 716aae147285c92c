package app.snackbar

import android.os.Parcel
import android.os.Parcelable

/**
 * A snackbar message handed from one screen to the next (as an activity result extra).
 */
data class SnackBarEvent(
    val message: String,
    val type: SnackbarType = SnackbarType.Warn,
    // The book's list adds an action (label and callback); they stay in-process and are not parcelled.
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<SnackBarEvent> {
        override fun createFromParcel(parcel: Parcel): SnackBarEvent =
            SnackBarEvent(parcel.readString().orEmpty(), SnackbarType.valueOf(parcel.readString() ?: SnackbarType.Warn.name))

        override fun newArray(size: Int): Array<SnackBarEvent?> = arrayOfNulls(size)
    }
}
