/*
 * Waits 100 milliseconds, then clears focus through the stored focus manager.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFocusClear(private val focusManager: FocusManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so focus is not cleared if the calling coroutine is cancelled
        // during this wait.
        delay(100)
        focusManager.clearFocus()
    }
}
