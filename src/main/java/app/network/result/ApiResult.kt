package app.network.result

/**
 * Holds either a possibly null success value or the failure exception.
 */
sealed class ApiResult {
    data class Success(val data: Any?) : ApiResult()
    data class Error(val exception: Exception) : ApiResult()
}
