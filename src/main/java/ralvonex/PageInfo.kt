package ralvonex

import com.google.gson.annotations.SerializedName

/**
 * Paging of the old API's coin lists ("pagin"): the page returned and how many pages there are.
 */
data class PageInfo(
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("tpage")
    val totalPages: Int = 1,
)
