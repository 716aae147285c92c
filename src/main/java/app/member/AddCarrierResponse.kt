package app.member

import com.google.gson.annotations.SerializedName

/**
 * Reply to linking a carrier to the member: the carrier as now stored.
 */
data class AddCarrierResponse(
    @SerializedName("carrier")
    val carrier: Carrier? = null,
)
