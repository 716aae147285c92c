package backend

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Stand-in backend, scanned invoices (POST /invoice/v1/qr-invoices): stores for the member the invoice
 * that the text of an e-invoice's left QR code describes (number, ROC date, random code, total amount
 * in hex, seller tax id), in the term the app sends. An invoice the member already has is refused (409).
 */
internal fun InvoiceBackend.scannerRoute(method: String, path: String, raw: String, member: InvoiceBackend.Member?): InvoiceBackend.Reply? {
    if (method != "POST" || path != "/invoice/v1/qr-invoices") return null
    fun refuse(status: Int, message: String) =
        InvoiceBackend.Reply(status, Gson().toJson(mapOf("code" to status.toString(), "message" to message)))
    val m = member ?: return refuse(401, "請重新登入")
    val req = JsonParser.parseString(raw.ifBlank { "{}" }).asJsonObject
    val qr = req.get("qr_code")?.takeUnless { it.isJsonNull }?.asString ?: ""
    val term = req.get("term")?.takeUnless { it.isJsonNull }?.asString ?: ""
    if (qr.length < 53 || term.isEmpty()) return refuse(400, "這不是發票的 QR Code")
    val number = qr.substring(0, 10)
    if ((invoices[m.barcode].orEmpty() + invoices[m.id].orEmpty()).any { it.number == number }) return refuse(409, "發票已存在")
    val rocDate = qr.substring(10, 17)
    val datetime = "${rocDate.substring(0, 3).toInt() + 1911}-${rocDate.substring(3, 5)}-${rocDate.substring(5, 7)} 00:00:00 +0800"
    val invoice = InvoiceBackend.Invoice(number, term, datetime, qr.substring(29, 37).toInt(16), qr.substring(17, 21),
        "scanned", "", "", qr.substring(45, 53), "other")
    invoices.getOrPut(m.id) { mutableListOf() }.add(invoice)
    return InvoiceBackend.Reply(200, invoiceJson(invoice))
}
