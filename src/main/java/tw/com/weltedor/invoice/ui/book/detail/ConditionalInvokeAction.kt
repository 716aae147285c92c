package tw.com.weltedor.invoice.ui.book.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * 條件式執行動作
 *
 * 當狀態為 false 時執行動作。
 *
 * @param state 可變狀態，為 true 時不執行動作
 * @param action 要執行的動作
 */
internal class ConditionalInvokeAction(
    private val state: MutableState<Boolean>,
    private val action: () -> Unit
) {
    /**
     * 當狀態為 false 時執行動作
     *
     * 如果 state.value 為 false，則執行動作；否則不執行。
     */
    suspend operator fun CoroutineScope.invoke() {
        // The state is read once per call. While it is true, the action is skipped entirely.
        if (!state.value) action()
    }
}
