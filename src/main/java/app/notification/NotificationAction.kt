/*
 * Events handled by NotificationViewModel.onAction: hiding, clicking or viewing a notification.
 */
package app.notification

sealed class NotificationAction {
  data object HideNotification : NotificationAction()

  data class OnNotificationClick(val notification: Notification) : NotificationAction()

  data class SendViewEvent(val notification: Notification) : NotificationAction()
}
