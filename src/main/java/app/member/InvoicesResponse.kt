/*
 * Holds one page of invoices from a JSON list reply, along with a refresh flag, paging data and a
 * cursor. Gson fills the first three. The cursor has no JSON name annotation, is set here only
 * through setCursor, and is left out of equals, hashCode and toString.
 */
package app.member

import com.google.gson.annotations.SerializedName

class InvoicesResponse {

    @SerializedName("invoices")
    val invoices: List<InvoiceResponse> = emptyList()

    @SerializedName("is_refreshable")
    val isRefreshable: Boolean = false

    @SerializedName("paging")
    lateinit var paging: Paging

    /**
     * Custom field
     */
    private var cursor: String? = null

    fun getInvoiceList() : List<InvoiceResponse> = invoices

    fun getCursor() : String? = cursor

    fun setCursor(cursor : String?) {
        this.cursor = cursor
    }

    /**
     * paging is lateinit, so comparing or hashing before it is set throws
     * UninitializedPropertyAccessException.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvoicesResponse) return false

        if (invoices != other.invoices) return false
        if (isRefreshable != other.isRefreshable) return false
        if (paging != other.paging) return false

        return true
    }

    override fun hashCode(): Int {
        var result = invoices.hashCode()
        result = 31 * result + isRefreshable.hashCode()
        result = 31 * result + paging.hashCode()
        return result
    }

    override fun toString(): String {
        return "InvoicesResponse(invoices=$invoices, isRefreshable=$isRefreshable, paging=$paging)"
    }


}
