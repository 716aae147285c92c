/*
 * Represents an operation as loading, success or error, and fold passes the current state to
 * whichever callbacks are given.
 */
package ralvonex

sealed class Result<out T> {
    data class Loading<out T>(val data: T? = null) : Result<T>()
    data class Success<out T>(val data: T) : Result<T>()
    data class Error<out T>(val data: T? = null, val message: String) : Result<T>()

    fun fold(
        onState: ((isLoading: Boolean, data: T?) -> Unit)? = null,
        onSuccess: ((data: T) -> Unit)? = null,
        onError: ((data: T?, text: String) -> Unit)? = null
    ) {
        /**
         * onState runs for every state, with true only for Loading, and before onSuccess or
         * onError; e.g. Error(message = "x") calls onState(false, null), then onError(null, "x").
         */
        when (this) {

            is Loading -> onState?.invoke(true, data)

            is Success -> {
                onState?.invoke(false, data)
                onSuccess?.invoke(data)
            }

            is Error -> {
                onState?.invoke(false, data)
                onError?.invoke(data, message)
            }

        }
    }
}
