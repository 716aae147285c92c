package app.invoice.api

import com.google.gson.JsonElement

/** 忽略回應內容、一律回傳 null 的映射 */
val VoidJsonMapper: (JsonElement) -> Nothing? = { null }
