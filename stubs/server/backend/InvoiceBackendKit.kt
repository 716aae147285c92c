package backend

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Collections
import java.util.WeakHashMap

/*
 * Stand-in backend, settings part: the old form API's contact-us message (/invoice/member/feedback), kept per
 * member as sent (subject, content, device), so a test reads what reached the service desk.
 */

private val feedbackStores = WeakHashMap<InvoiceBackend, MutableMap<String, MutableList<JsonObject>>>()

/** The contact-us messages each member sent (member id -> {email: subject, content, dtype}), oldest first. */
val InvoiceBackend.feedback: MutableMap<String, MutableList<JsonObject>>
    get() = synchronized(feedbackStores) { feedbackStores.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) } }

/** The settings routes; null when the request is not theirs. */
internal fun InvoiceBackend.kitRoute(path: String, query: Map<String, String>, raw: String): InvoiceBackend.Reply? {
    if (path != "/invoice/member/feedback") return null
    val form = parseForm(raw) + query
    val m = members[form["ruid"] ?: ""] ?: return oldReply(401, JsonPrimitive("查無此會員"))
    val content = form["content"]?.takeIf { it.isNotBlank() } ?: return oldReply(400, JsonPrimitive("請輸入內容"))
    feedback.getOrPut(m.id) { Collections.synchronizedList(mutableListOf()) }.add(JsonObject().apply {
        addProperty("email", form["email"] ?: ""); addProperty("content", content); addProperty("dtype", form["dtype"] ?: "")
    })
    return oldReply(200, JsonPrimitive("ok"))
}
