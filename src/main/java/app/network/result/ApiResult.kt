/*
 * Success holds data; Error uses Nothing so it fits any ApiResult<T>.
 */
package app.network.result

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
