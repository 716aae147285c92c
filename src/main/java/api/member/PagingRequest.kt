/*
 * Paging request body whose apiv is fixed at 11.2 and whose next value can be set only through
 * setNext.
 */
package api.member

import com.google.gson.annotations.SerializedName

class PagingRequest : BaseRequest() {

    @SerializedName("dpz")
    private var dpz: Int? = null

    @SerializedName("apiv")
    private val apiLevel: Float = 11.2f

    @SerializedName("next")
    private var next: Int? = null

    fun setNext(next: Int?) {
        this.next = next
    }
}
