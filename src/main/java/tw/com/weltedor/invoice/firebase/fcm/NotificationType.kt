/*
 * Maps the payload's notification_type string to an entry, and any unknown or missing value
 * becomes SystemPush.
 */
package tw.com.weltedor.invoice.firebase.fcm

/**
 * 推播內容的 Type 值
 */
enum class NotificationType(val value: String) {
    SystemPush("system_push"),
    InAppMessaging("in_app_messaging");

    companion object {
        fun fromValue(value: String?) = entries.find { it.value == value } ?: SystemPush
    }
}
