package tw.com.weltedor.invoice.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs database or file work off the caller's thread, on the IO dispatcher. */
suspend fun <T> withContextBlock(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO, block)

/** Runs CPU-bound work (mapping, sorting) on the default dispatcher. */
suspend fun <T> withContextBlockDefault(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Default, block)
