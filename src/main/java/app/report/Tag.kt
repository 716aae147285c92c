/*
 * Maps the "0" key of a JSON object to a nullable string.
 */
package app.report

import com.google.gson.annotations.SerializedName

class Tag {
    @SerializedName("0")
    val value: String? = null
}
