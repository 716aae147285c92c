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
        inv.items = old.items
        list[index] = inv
        return inv
    }
    return null
}

/**
 * POST /invoice/member/card act=get: the binding page of a utility carrier type (ct) and the value of its
 * carrier-number field (cn), from the pages the backend knows ([InvoiceBackend.utilityCarrierPages]).
 */
internal fun InvoiceBackend.utilityCarrierCard(form: Map<String, String>): InvoiceBackend.Reply {
    val (page, selector) = utilityCarrierPages[form["ct"]]
        ?: return oldReply(404, com.google.gson.JsonPrimitive("查無此載具類型"))
    if (form["act"] != "get") return oldReply(400, com.google.gson.JsonPrimitive("unknown act"))
    return oldReply(200, JsonObject().apply {
        addProperty("tUrl", page)
        add("flds", com.google.gson.JsonArray().apply {
            add(JsonObject().apply { addProperty("selector", selector); addProperty("value", form["cn"]) })
        })
    })
}
