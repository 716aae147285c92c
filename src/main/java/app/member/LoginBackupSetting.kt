/*
 * Carries the URLs and JavaScript snippets for the login, apply and forgot-password pages, read
 * from JSON and able to be written to an Android Parcel. writeToParcel and CREATOR must handle the
 * six strings in the same order, because a Parcel is read back by position. Equality, hashing and
 * toString cover all six fields.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LoginBackupSetting(
        @SerializedName("login_javascript")
        val loginJavaScript: String,
        @SerializedName("login_url")
        val loginUrl: String,
        @SerializedName("apply_javascript")
        val applyJavaScript: String,
        @SerializedName("apply_url")
        val applyUrl: String,
        @SerializedName("forgot_password_url")
        val forgotPasswordUrl: String,
        @SerializedName("forgot_password_javascript")
        val forgotPasswordJavascript: String
) : Parcelable {


    /* Parcelable */


    override fun describeContents() = 0

    /**
     * Writes the six strings in constructor order. createFromParcel reads them back in that same
     * order, so adding or reordering a field here requires the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(loginJavaScript)
        dest.writeString(loginUrl)
        dest.writeString(applyJavaScript)
        dest.writeString(applyUrl)
        dest.writeString(forgotPasswordUrl)
        dest.writeString(forgotPasswordJavascript)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LoginBackupSetting>
                = object : Parcelable.Creator<LoginBackupSetting> {
            override fun newArray(size: Int) = arrayOfNulls<LoginBackupSetting>(size)

            // Each readString result is forced non-null with !!, so a parcel holding a null string
            // makes this throw NullPointerException.
            override fun createFromParcel(source: Parcel) = LoginBackupSetting(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
            )
        }
    }


    /* Override methods */


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginBackupSetting) return false

        if (loginJavaScript != other.loginJavaScript) return false
        if (loginUrl != other.loginUrl) return false
        if (applyJavaScript != other.applyJavaScript) return false
        if (applyUrl != other.applyUrl) return false
        if (forgotPasswordUrl != other.forgotPasswordUrl) return false
        if (forgotPasswordJavascript != other.forgotPasswordJavascript) return false

        return true
    }

    /**
     * Combines the six fields in the same order as equals with the multiplier 31, so equal
     * settings always hash equally.
     */
    override fun hashCode(): Int {
        var result = loginJavaScript.hashCode()
        result = 31 * result + loginUrl.hashCode()
        result = 31 * result + applyJavaScript.hashCode()
        result = 31 * result + applyUrl.hashCode()
        result = 31 * result + forgotPasswordUrl.hashCode()
        result = 31 * result + forgotPasswordJavascript.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginBackupSetting(loginJavaScript=$loginJavaScript, loginUrl=$loginUrl, applyJavaScript=$applyJavaScript, applyUrl=$applyUrl, forgotPasswordUrl=$forgotPasswordUrl, forgotPasswordJavascript=$forgotPasswordJavascript)"
    }


}
