/*
 * Runs a result-producing block in the caller's coroutine, then routes its outcome to exactly one
 * callback; onError defaults to a no-op, so failures can be ignored.
 */
package app.network.result

object ResultDispatcher {
    suspend fun <T> handle(
        scope: kotlinx.coroutines.CoroutineScope,
        block: suspend () -> ApiResult<T>,
        onError: (java.lang.Exception) -> Unit = {},
        onSuccess: (T) -> Unit
    ) {
        val result = block()
        dispatch(result, onError, onSuccess)
    }

    // 依結果類型呼叫對應的回呼
    private fun <T> dispatch(
        result: ApiResult<T>,
        onError: (java.lang.Exception) -> Unit,
        onSuccess: (T) -> Unit
    ) {
        when (result) {
            is ApiResult.Success -> onSuccess(result.data)
            is ApiResult.Error -> onError(result.exception)
        }
    }
}
