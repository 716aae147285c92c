package app.member

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A reply whose body is kept as raw JSON for the caller to read.
 */
data class ApiEnvelope(
    @SerializedName("data")
    val data: JsonElement? = null,
)
