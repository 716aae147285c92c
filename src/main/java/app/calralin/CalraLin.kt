/*
 * Log entry with a description, an event type that is set when it is stored, a formatted creation
 * time and free-form attributes.
 */
package app.calralin

import tw.com.weltedor.invoice.util.DateUtils

data class CalraLin(val desc: String?) {
    var logType: EventType? = null
    val createdAt: String = DateUtils.formatTimeOnly(System.currentTimeMillis())
    val attributes: MutableMap<Any, Any> = mutableMapOf()
}
