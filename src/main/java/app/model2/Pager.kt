/*
 * Gson-mapped paging fields, each read from the JSON key named in its annotation.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Pager(
    @SerializedName("page")
    val page: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("pages")
    val pages: Int,
)
