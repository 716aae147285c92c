package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64

/*
 * Carrier account upkeep of the member API (stand-in): after the carrier password was changed on the
 * e-invoice platform, the member gives the app the new one; it is checked against what the platform holds.
 */

/** PATCH member/v1/members/{id}/carriers/{Base64 of the barcode}, body {"password"}: the member's carrier, or an error. */
internal fun InvoiceBackend.loginRoute(method: String, seg: List<String>, raw: String, member: InvoiceBackend.Member?): InvoiceBackend.Reply? {
    if (method != "PATCH" || seg.size < 6 || seg[4] != "carriers") return null
    if (member == null) return error(401, "unauthorized")
    if (member.id != seg[3]) return error(403, "not your member id")
    // Base64 may hold '/', which the server sees decoded: the barcode is the rest of the path.
    val barcode = String(Base64.getDecoder().decode(seg.drop(5).joinToString("/")))
    val carrier = carriers[member.phone]?.takeIf { it.barcode == barcode }
        ?: return error(404, "carrier not found", "CARRIER_NOT_REGISTERED")
    val password = JsonParser.parseString(raw.ifBlank { "{}" }).asJsonObject.get("password")?.asString
    if (password != carrier.verifyCode) return error(401, "wrong verify code", "INVALID_CREDENTIALS")
    return ok(JsonObject().apply {
        addProperty("barcode", carrier.barcode); addProperty("email", carrier.email); addProperty("is_valid", true)
    }.toString())
}
