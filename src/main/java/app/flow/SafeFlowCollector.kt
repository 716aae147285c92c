@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext

// Emits every value to the wrapped collector inside the given context, without dispatching
internal class SafeFlowCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {

    // Thread context state of the target context, computed once
    private val threadContextState: Any = threadContextElements(context)

    // Forwards a value to the wrapped collector; created once and reused
    private val emitToCollector: suspend (T) -> Unit = { collector.emit(it) }

    /**
     * Each value reaches the wrapped collector inside the given context without a dispatch,
     * reusing the thread context state computed once at construction.
     */
    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, threadContextState, emitToCollector)
    }

}
