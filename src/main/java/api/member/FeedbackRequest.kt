/*
 * Serializes a feedback body of `email` and `content`, plus a device description computed once
 * when the object is built, for example "<model>, Android 14".
 */
package api.member

import android.os.Build
import app.util.DeviceNames
import com.google.gson.annotations.SerializedName

class FeedbackRequest(@SerializedName("email") private val email: String, @SerializedName("content") private val content: String) : BaseRequest() {
    @SerializedName("dtype")
    private val dtype: String = DeviceNames().deviceName + ", Android " + Build.VERSION.RELEASE
}
