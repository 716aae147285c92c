package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

/** Reply of the old API's user info: the custom token the app signs in to Firebase with. */
class UserInfoMessage(
    @SerializedName(value = "token")
    val token: String
) : MessageDtoStability()
