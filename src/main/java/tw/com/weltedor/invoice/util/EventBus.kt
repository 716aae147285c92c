/*
 * Passes app events from any caller to lifecycle-bound observers through one shared flow: post
 * emits from its own main-thread scope, and observe collects while the owner is at least CREATED.
 */
package tw.com.weltedor.invoice.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.resources2.AppEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBus {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  /**
   * With no replay, events posted while nobody is collecting are lost.
   */
  private val _events = MutableSharedFlow<AppEvent>()

  fun observe(lifecycleOwner: LifecycleOwner, observer: (AppEvent) -> Unit) {
    lifecycleOwner.lifecycleScope.launch {
      _events
        .asSharedFlow()
        .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.CREATED)
        .collect { observer(it) }
    }
  }

  fun post(event: AppEvent) {
    // Emitting in a launched coroutine lets post be called from non-suspending code.
    scope.launch { _events.emit(event) }
  }
}
