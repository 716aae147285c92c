package app.tasks

import java.util.concurrent.Executor

/**
 * Runs a task's completion listener on the thread that completes the task.
 */
internal object DirectExecutor {
    val executor: Executor = Executor { it.run() }
}
