/*
 * Holds one process-wide queue of in-app notifications. post and postAll emit into a shared flow
 * from a main-thread scope. collectNotifications passes each item to a collector while the
 * lifecycle is at least STARTED.
 */
package app.notification

import kotlinx.coroutines.Dispatchers
import androidx.compose.animation.core.CubicBezierEasing
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

object NotificationHub {
  val easing = CubicBezierEasing(0.68f, -0.55f, 0.265f, 1.55f)

  /**
   * SupervisorJob keeps one failed emit coroutine from cancelling the other emit coroutines.
   */
  private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
  /**
   * With no replay and no buffer, an item emitted while nothing collects is lost. While a
   * collector is active, emit suspends until the collector takes the item.
   */
  val notificationsFlow = MutableSharedFlow<Notification>()

  suspend fun collectNotifications(lifecycle: Lifecycle, collector: (Notification) -> Unit) {
    notificationsFlow
      .flowWithLifecycle(lifecycle)
      .onEach {
        // The delay runs inside onEach, so the next item is pulled only 3.6 s later, and emitters
        // stay suspended until then.
        collector(it)
        // Space out consecutive notifications
        delay(3600)
      }
      .collect()
  }

  fun post(notification: Notification) {
    scope.launch { notificationsFlow.emit(notification) }
  }

  fun postAll(notifications: Flow<Notification>) {
    scope.launch { notificationsFlow.emitAll(notifications) }
  }
}
