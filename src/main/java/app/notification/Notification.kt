package app.notification

import android.content.Intent

/**
 * What the in-app notice shows: a title, a message and an icon of its [NotificationType].
 * A tap opens the invoice page of a term ([NewInvoice]) or starts the notice's intent ([Navigation]).
 */
sealed class Notification {
  abstract val title: String
  abstract val message: String

  /** The icon is drawn from resource ids: the type's colours are colour resources. */
  sealed interface IconBased {
    val type: NotificationType
  }

  /** The icon colours may be raw colour values (ANNOUNCEMENT), see iconBackgroundColor. */
  sealed interface TypeBased {
    val type: NotificationType
  }

  /** New invoices found by the invoice sync for one term. */
  data class NewInvoice(
    val term: Int,
    override val title: String,
    override val message: String,
  ) : Notification(), IconBased {
    override val type: NotificationType get() = NotificationType.ISSUANCE
  }

  /** An in-app push message; its intent leads to where the push points. */
  data class Navigation(
    override val type: NotificationType,
    override val title: String,
    override val message: String,
    val intent: Intent,
  ) : Notification(), TypeBased
}
