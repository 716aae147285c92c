/*
 * Carries a pnid and token pair read from the keys pnid and token.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

class TokenMessage(
    @SerializedName(value = "pnid")
    val pnid: String,
    @SerializedName(value = "token")
    val token: String
) : MessageDtoStability()
