/*
 * Gson-mapped payload of a show flag, title, message, image and nested PrimaryButton, where every
 * field has a default and isShow defaults to false.
 */
package ralvonex

import com.google.gson.annotations.SerializedName

data class RalvoNexContent(

    @SerializedName("is_show") val isShow: Boolean = false,

    @SerializedName("title") val title: String = "",

    @SerializedName("message") val message: String = "",

    @SerializedName("image") val image: String = "",

    @SerializedName("primary_button") val primaryButton: PrimaryButton = PrimaryButton(),

) {

}
