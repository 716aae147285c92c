package app.billing

import com.google.gson.annotations.SerializedName

/**
 * Paging of the payment records.
 */
data class Pagination(
    @SerializedName("page") val page: Int,
    @SerializedName("totalpage") val totalPage: Int
)
