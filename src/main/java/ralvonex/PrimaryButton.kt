/*
 * Gson-mapped button with display text and a nested action of type, id and url; every field has a
 * default, giving a no-argument constructor.
 */
package ralvonex

import com.google.gson.annotations.SerializedName

data class PrimaryButton(

    @SerializedName("text") val text: String = "",

    @SerializedName("action") val action: Action = Action(),

) {
    data class Action(

        @SerializedName("type") val type: String = "",

        @SerializedName("id") val id: String? = "",

        @SerializedName("url") val url: String? = "",

    )
}
