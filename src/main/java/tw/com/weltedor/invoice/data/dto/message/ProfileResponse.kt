package tw.com.weltedor.invoice.data.dto.message

import app.billing.PayBank
import com.google.gson.annotations.SerializedName

/** Reply of the bill-payment profile: the banks the member can pay from. */
class ProfileResponse(
    @SerializedName(value = "profile")
    val profile: List<PayBank> = emptyList()
) : MessageDtoStability()
