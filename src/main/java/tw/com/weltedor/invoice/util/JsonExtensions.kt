package tw.com.weltedor.invoice.util

import org.json.JSONObject

/** The value of [key] as text, or null when the key is absent or holds JSON null. */
fun JSONObject.getStringOrNull(key: String): String? = if (has(key) && !isNull(key)) getString(key) else null
