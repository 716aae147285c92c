/*
 * Pagination body where callers set `next`. `pageSize` is private and never assigned here, so it
 * stays null.
 */
package api.member

import com.google.gson.annotations.SerializedName

class PageRequest : BaseRequest() {
    @SerializedName("next")
    var next: Int? = null

    @SerializedName("dpz")
    private var pageSize: Int? = null
}
