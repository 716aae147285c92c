package app.member

import com.google.gson.annotations.SerializedName

/**
 * Page position of a paged member-API list.
 */
data class Paging(
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("total_pages")
    val totalPages: Int = 1,
)
