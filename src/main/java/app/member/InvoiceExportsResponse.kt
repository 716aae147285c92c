/*
 * One page of the member's bought invoice exports, with its paging position.
 */
package app.member

import com.google.gson.annotations.SerializedName

data class InvoiceExportsResponse(
    @SerializedName("invoice_exports")
    val invoiceExports: List<InvoiceExport> = emptyList(),
    @SerializedName("paging")
    val paging: Paging = Paging(),
)
