package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for the given [task] to complete, unwraps the result.
 *
 * If the task fails, an exception is thrown.
 *
 * If the task is cancelled, the coroutine is cancelled.
 *
 * @return the result of the task, or null if the task returns [Void].
 */
public suspend fun await(task: Task<*>): Any? = awaitTask(task, null)

private suspend fun awaitTask(task: Task<*>, source: CancellationTokenSource?): Any? {
    // An already finished task is unwrapped without suspending; a failure takes precedence over
    // cancellation, which is thrown as CancellationException.
    return if (task.isComplete) {
        task.exception?.let { throw it }
            ?: if (task.isCanceled) throw CancellationException("Task $task was cancelled normally.")
            else task.result
    } else suspendCancellableCoroutine<Any?> { cont ->
        task.addOnCompleteListener(DirectExecutor.executor) { completed ->
            completed.exception?.let { err ->
                cont.resumeWithException(err)
            } ?: if (completed.isCanceled)
                // The awaiting caller gets CancellationException instead of a result.
                cont.cancel()
            else
                cont.resume(completed.result)
        }
        // await always passes null here, so cancelling the coroutine never cancels the underlying
        // task.
        source?.let {
            cont.invokeOnCancellation {
                source.cancel()
            }
        }
    }
}
