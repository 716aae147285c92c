package ralvonex

sealed class Result {
    data class Loading(val data: Any? = null) : Result()
    data class Success(val data: Any?) : Result()
    data class Error(val data: Any? = null, val message: String) : Result()

    /**
     * Loading reports true to onState. Success and Error first report false, then call their own
     * callback, so the state clears before results are handled.
     */
    fun fold(
        onState: ((isLoading: Boolean, data: Any?) -> Unit)? = null,
        onSuccess: ((data: Any?) -> Unit)? = null,
        onError: ((data: Any?, text: String) -> Unit)? = null
    ) {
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
