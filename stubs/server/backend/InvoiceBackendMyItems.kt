package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/*
 * My items of the member API (stand-in): a belonging's detail (a ticket the member holds, with its codes and the
 * recipient info posted for it) and a bought theme's file (a zip holding invoicetheme/theme.json, the colours
 * stored under the theme's "pack").
 */

/** GET members/{id}/belongings/{belonging} and POST members/{id}/theme-exports/{product}; null for other paths. */
internal fun InvoiceBackend.myItemsRoute(method: String, seg: List<String>, member: InvoiceBackend.Member?): InvoiceBackend.Reply? {
    if (seg.size != 6 || seg.take(3) != listOf("member", "v1", "members")) return null
    return when {
        method == "GET" && seg[4] == "belongings" -> withMemberOf(member, seg[3]) { m ->
            val ticket = tickets[m.id].orEmpty().find { it.get("id").asString == seg[5] }
                ?: return@withMemberOf notFound("查無此物品")
            InvoiceBackend.Reply(200, Gson().toJson(belonging(ticket, recipientInfos["${m.id}/${seg[5]}"])))
        }
        method == "POST" && seg[4] == "theme-exports" -> withMemberOf(member, seg[3]) { m ->
            val theme = themes[m.id].orEmpty().find { it.get("product_id").asString == seg[5] }
                ?: return@withMemberOf notFound("尚未擁有此主題")
            val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use {
                it.putNextEntry(ZipEntry("invoicetheme/"))
                it.closeEntry()
                it.putNextEntry(ZipEntry("invoicetheme/theme.json"))
                it.write(Gson().toJson(theme.get("pack") ?: JsonObject()).toByteArray())
                it.closeEntry()
            }
            InvoiceBackend.Reply(200, "", zip.toByteArray())
        }
        else -> null
    }
}

private fun withMemberOf(member: InvoiceBackend.Member?, id: String, block: (InvoiceBackend.Member) -> InvoiceBackend.Reply) = when {
    member == null -> InvoiceBackend.Reply(401, "{\"code\":\"401\",\"message\":\"unauthorized\"}")
    member.id != id -> InvoiceBackend.Reply(403, "{\"code\":\"403\",\"message\":\"not your member id\"}")
    else -> block(member)
}

private fun notFound(message: String) = InvoiceBackend.Reply(404, "{\"code\":\"404\",\"message\":\"$message\"}")

/** A ticket's detail: what the ticket holds, the rest as a voucher shown by QR code; submitted once its recipient info is in. */
private fun belonging(ticket: JsonObject, recipient: JsonObject?) = JsonObject().apply {
    fun copy(key: String, default: String) = addProperty(key, ticket.get(key)?.asString ?: default)
    for (key in listOf("id", "product_id", "title", "image")) add(key, ticket.get(key))
    copy("description", ""); copy("type", "voucher"); copy("code_type", "qrcode")
    copy("faq_text", ""); copy("faq_link", "")
    add("codes", ticket.get("codes") ?: JsonArray())
    add("call_to_action", ticket.get("call_to_action") ?: JsonObject().apply {
        addProperty("type", ""); addProperty("text", ""); addProperty("url", "")
    })
    add("recipient_info", recipient ?: JsonObject().apply {
        for (key in listOf("name", "phone_number", "email", "city", "district", "address", "zip_code")) addProperty(key, "")
    })
    addProperty("status", if (ticket.get("status")?.asString == "expired") "expired" else "active")
    addProperty("is_submitted", recipient != null)
    val created = ticket.get("created_at")?.asInt ?: 0
    addProperty("started_at", created)
    addProperty("ended_at", ticket.get("ended_at")?.asInt ?: (created + 90 * 86400))
    addProperty("redeemed_at", 0)
}
