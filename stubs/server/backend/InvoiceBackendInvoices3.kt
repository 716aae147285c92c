package backend

import com.google.gson.JsonObject

/**
 * Stand-in backend routes of the invoices3 part (hooked into [InvoiceBackend.route], one line each):
 * PUT /invoice/v1/invoices/{invoice_number}, a member edits one of their stored invoices (price,
 * random code, memo; term names which one). Answers null when the member holds no such invoice.
 */
internal fun InvoiceBackend.updateInvoice(m: InvoiceBackend.Member, number: String, req: JsonObject): InvoiceBackend.Invoice? {
    fun field(name: String) = req.get(name)?.takeUnless { it.isJsonNull }?.asString
    for (list in listOf(invoices[m.barcode], invoices[m.id])) {
        val index = list?.indexOfFirst { it.number == number && (field("term") == null || it.term == field("term")) } ?: -1
        if (index < 0) continue
        val old = list!![index]
        val inv = InvoiceBackend.Invoice(old.number, old.term, old.datetime, field("price")?.toInt() ?: old.price,
            field("random_code") ?: old.randomCode, old.type, old.barcode, old.sellerName, old.sellerTaxId, old.category)
        inv.memo = field("memo") ?: old.memo
        inv.donated = old.donated
        list[index] = inv
        return inv
    }
    return null
}
