package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

/*
 * Carrier account upkeep of the member API (stand-in): a member without a carrier links one the platform holds; after
 * the carrier password was changed on the e-invoice platform, the member gives the app the new one; it is checked
 * against what the platform holds.
 * E-mail login: a one-time password is mailed to the e-mail (kept in otps) and traded for the session token.
 */

private val otpRandom = SecureRandom()

/**
 * POST member/v1/auth/login {"type": "email", phone_number, email}: the member of that phone (made on first
 * login, with that e-mail) and no token yet; a fresh six-digit one-time password is mailed to the e-mail. A member
 * whose e-mail is already known must give that one. POST member/v1/auth/token {"grant_type": "otp", code, member_id}: the
 * password mailed for that member grants the session token ({"data": {"access_token"}}) once.
 */
internal fun InvoiceBackend.emailLoginRoute(method: String, path: String, raw: String): InvoiceBackend.Reply? {
    if (method != "POST" || (path != "/member/v1/auth/login" && path != "/member/v1/auth/token")) return null
    val req = JsonParser.parseString(raw.ifBlank { "{}" }).asJsonObject
    fun field(name: String) = req.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    if (path.endsWith("/login")) {
        if (field("type") != "email") return null
        val phone = field("phone_number")
        val email = field("email")
        if (phone.isEmpty() || email.isEmpty()) return error(400, "請輸入手機號碼與電子郵件")
        val known = members.values.find { it.phone == phone }
        if (known != null && known.email.isNotEmpty() && !known.email.equals(email, ignoreCase = true))
            return error(401, "電子郵件與此手機號碼的會員不符", "EMAIL_NOT_MATCHED")
        val m = known?.also { it.isNewUser = false; it.email = email }
            ?: InvoiceBackend.Member(newMemberId(), phone, email, carriers[phone]?.barcode ?: "")
                .also { members[it.id] = it }
        otps[email] = m.id to String.format("%06d", otpRandom.nextInt(1_000_000))
        return ok("{\"member\":${memberJson(m)}}")
    }
    if (field("grant_type") != "otp") return null
    val id = field("member_id")
    val sent = otps.entries.find { it.value.first == id && it.value.second == field("code") }
        ?: return error(401, "驗證碼錯誤，請重新輸入", "INVALID_OTP")
    otps.remove(sent.key)
    val token = UUID.randomUUID().toString()
    tokens[token] = id
    return ok("{\"data\":{\"access_token\":\"$token\"}}")
}

/** PATCH member/v1/members/{id}/carriers/{Base64 of the barcode}, body {"password"}: the member's carrier, or an error. */
internal fun InvoiceBackend.loginRoute(method: String, seg: List<String>, raw: String, member: InvoiceBackend.Member?): InvoiceBackend.Reply? {
    if (method != "PATCH" || seg.size < 6 || seg[4] != "carriers") return null
    if (member == null) return error(401, "請重新登入")
    if (member.id != seg[3]) return error(403, "not your member id")
    // Base64 may hold '/', which the server sees decoded: the barcode is the rest of the path.
    val barcode = String(Base64.getDecoder().decode(seg.drop(5).joinToString("/")))
    val carrier = linkedCarrier(member)?.takeIf { it.barcode == barcode }
        ?: return error(404, "查無此手機條碼", "CARRIER_NOT_REGISTERED")
    val password = JsonParser.parseString(raw.ifBlank { "{}" }).asJsonObject.get("password")?.asString
    if (password != carrier.verifyCode) return error(401, "驗證碼錯誤", "INVALID_CREDENTIALS")
    return ok(JsonObject().apply {
        addProperty("barcode", carrier.barcode); addProperty("email", carrier.email); addProperty("is_valid", true)
    }.toString())
}

/**
 * POST member/v1/members/{id}/carriers (the MOF page's hand-off for a member with a stored id, LinkCarrierRequest):
 * the platform's carrier of the phone given there, checked as the carrier login checks it, becomes the member's
 * ({"carrier"}); its invoices are the member's from then on.
 */
internal fun InvoiceBackend.linkCarrier(member: InvoiceBackend.Member, req: JsonObject): InvoiceBackend.Reply {
    fun field(name: String) = req.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    val carrier = checkedCarrier(field("phone_number"), field("password")) { return it }
    member.barcode = carrier.barcode
    return ok(JsonObject().apply { add("carrier", carrierJson(carrier)) }.toString())
}

/**
 * Old form API member/auth, act 2 (app-to-app authorization's login): the carrier phone and password the
 * platform holds; answers the member (made on first login) with a fresh session code (scc), status 201; the
 * session route (InvoiceBackend.appAuth) grants a key only with the member's latest scc.
 */
internal fun InvoiceBackend.memberAuth(form: Map<String, String>): InvoiceBackend.Reply {
    val phone = form["mobile"].orEmpty()
    val carrier = carriers[phone] ?: return oldReply(404, JsonParser.parseString("\"載具不存在\""))
    if (form["act"] != "2" || carrier.verifyCode != form["pws"]) return oldReply(401, JsonParser.parseString("\"驗證碼錯誤\""))
    val known = members.values.find { it.phone == phone }?.also { it.barcode = carrier.barcode }
    val m = known ?: InvoiceBackend.Member(newMemberId(), phone, carrier.email, carrier.barcode).also { members[it.id] = it }
    val scc = UUID.randomUUID().toString().replace("-", "")
    sessionCodes[m.id] = scc
    return oldReply(201, JsonObject().apply {
        addProperty("ruid", m.id); addProperty("barc", carrier.barcode); addProperty("eml", carrier.email)
        addProperty("scc", scc); addProperty("newreg", if (known == null) "Y" else "N")
    })
}

/** A new member's id, whichever login makes it (carrier, MOF, e-mail, app-auth): one above the highest id held. */
internal fun InvoiceBackend.newMemberId(): String =
    ((members.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 999) + 1).toString()
