package app.myitems

import com.google.gson.annotations.SerializedName

/**
 * One district of a City in the bundled address list; its name is what the delivery form shows,
 * its zip code what the form sends and what the zip-code lookup keys on.
 */
data class DistrictOption(
    @SerializedName("name")
    val name: String,
    @SerializedName("zip_code")
    val zipCode: String
)
