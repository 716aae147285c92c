package backend

import com.google.gson.JsonObject

/**
 * Stand-in backend routes of the invoices part (hooked into [InvoiceBackend.route], one line each):
 * POST /invoice/v1/invoices/{invoice_number}/donate, a member donates one of their invoices of a term to the
 * organization of a donation code. Answers null when the member holds no such invoice or it can't be donated
 * (donated already, or no code given).
 */
internal fun InvoiceBackend.donateInvoice(m: InvoiceBackend.Member, number: String, req: JsonObject): InvoiceBackend.Invoice? {
    fun field(name: String) = req.get(name)?.takeUnless { it.isJsonNull }?.asString
    if (field("donation_code").isNullOrBlank()) return null
    val inv = (invoices[m.barcode].orEmpty() + invoices[m.id].orEmpty())
        .find { it.number == number && (field("term") == null || it.term == field("term")) } ?: return null
    if (inv.donated) return null
    inv.donated = true
    return inv
}
