package api.member

import com.google.gson.annotations.SerializedName

/**
 * Updates member's profile information including gender, nickname, birthday, address etc.
 *
 */
data class UpdateMemberProfileRequest(

    @SerializedName("birthday")
    private val birthday: String? = null,

    @SerializedName("address")
    private val address: String? = null,

    @SerializedName("gender")
    private val gender: String? = null,

    @SerializedName("nickname")
    private val nickname: String? = null,

    @SerializedName("is_invoice_notification_subscribed")
    private val isInvoiceNotificationSubscribed: Boolean? = null
)
