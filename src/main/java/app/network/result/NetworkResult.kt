/*
 * Converts Retrofit responses, ApiResponse2 envelopes and thrown exceptions into ApiResult values,
 * so callers can branch on Success or Error. Failures become ServerErrorException,
 * NetworkErrorException, SSLErrorException or CancelException, with a message and, where known,
 * the status code as text. The ApiResponse2 converters share one success rule: the status check
 * passes (default 200..299) and the payload is non-null; anything else goes through toErrorResult.
 * safeCall wraps a whole request, running it on the IO dispatcher and mapping whatever it throws.
 * The CacheEntry helpers read a cached value as a Success and store only successful data.
 */
package app.network.result

import app.invoice.api.CacheEntry
import app.invoice.repository.ErrorResponse
import app.member.ApiResponse as ApiResponse2
import app.network.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.util.CancelException
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.data.util.SSLErrorException
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.CrashReporter

/**
 * Success carries no data; on failure the raw error body text and the HTTP code as a string go
 * into the exception.
 */
fun ApiResponse.toUnitResult(): ApiResult<Any?> =
    if (isSuccessful) ApiResult.Success(null)
    else ApiResult.Error(ServerErrorException(errorBody()?.string(), code().toString()))

/**
 * Gson returns null for a null or empty body, so that case is turned into a JsonSyntaxException,
 * the same type malformed JSON throws, and the caller can handle both in one catch.
 */
private fun parseErrorBody(rawErrorBody: String?): ErrorResponse =
    Gson().fromJson(rawErrorBody, ErrorResponse::class.java)
        ?: throw JsonSyntaxException("empty error body")

// 錯誤訊息為空白時，改用 JSON payload 的內容作為訊息
private fun toErrorResult(response: ApiResponse2): ApiResult<Nothing> {
    // A non-blank errorMessage wins; otherwise a JsonElement payload is read as a String, so a
    // JSON string payload supplies the text, and with no payload the message is empty.
    val message = response.errorMessage.takeIf { it.isNullOrBlank().not() }
        ?: if (response.payload != null && response.payload is JsonElement) {
            Gson().fromJson(response.payload as JsonElement, String::class.java)
        } else {
            ""
        }
    return ApiResult.Error(ServerErrorException(message, response.statusCode.toString()))
}

/**
 * Identity transformer: the caller gets the raw JsonElement payload.
 */
fun ApiResponse2.toResult(statusCheck: ((Int) -> Boolean)? = null): ApiResult<JsonElement> =
    toResult(statusCheck) { it }

fun <T> ApiResponse2.toResult(
    statusCheck: ((Int) -> Boolean)? = null,
    transformer: (JsonElement) -> T
): ApiResult<T> {
    // A supplied statusCheck replaces the 2xx range entirely, e.g. { it == 304 } makes 304 a
    // success and 200 a failure.
    val success = if (statusCheck != null) statusCheck(statusCode) else statusCode in 200..299
    return when {
        // Both conditions are required: a 204 with a null payload still becomes an Error.
        success && payload != null -> {
            ApiResult.Success(transformer(payload!!))
        }

        else -> toErrorResult(this)
    }
}

/**
 * Same success rule as toResult, but the transformer also sees the status code, so it can tell
 * apart accepted codes such as 200 and 201.
 */
fun <T> ApiResponse2.toResultWithStatus(
    statusCheck: ((Int) -> Boolean)?,
    transformer: (StatusResult) -> T
): ApiResult<T> {
    val success = if (statusCheck != null) statusCheck(statusCode) else statusCode in 200..299
    return when {
        success && payload != null -> {
            ApiResult.Success(
                transformer(
                    StatusResult(
                        statusCode,
                        payload!!
                    )
                )
            )
        }

        else -> toErrorResult(this)
    }
}

fun <T : Any> retrofit2.Response<T>.toResult(): ApiResult<T> =
    toResult { it }

fun <B : Any, T> retrofit2.Response<B>.toResult(transformer: (B) -> T): ApiResult<T> =
    if (isSuccessful) {
        val body = body()
        if (body != null) {
            ApiResult.Success(transformer(body))
        } else {
            // Only the crash report gets the request URL; the returned error carries the generic
            // Internet_Error string.
            val requestUrl = this.raw().request.url.toString()
            val errorMsg = "$requestUrl success body null"
            CrashReporter.recordException2(ServerErrorException(errorMsg))
            ApiResult.Error(ServerErrorException(BaseActivity2.getAppContext().getString(R.string.Internet_Error)))
        }
    } else {
        val errorBodyStr = errorBody()?.string()
        try {
            // The parsed body supplies both the message and the code of the error.
            val error = parseErrorBody(errorBodyStr)
            ApiResult.Error(ServerErrorException(error.message, error.code))
        } catch (e: JsonSyntaxException) {
            val requestUrl = this.raw().request.url.toString()
            val errorMessage = "$e\n$requestUrl"
            val errorLog = errorMessage
            CrashReporter.recordException2(ServerErrorException(errorLog))

            // The user sees the try_again string, but the real HTTP code is kept.
            ApiResult.Error(
                ServerErrorException(
                    BaseActivity2.getAppContext().getString(R.string.try_again),
                    code().toString()
                )
            )
        }
    }

/**
 * A cache miss (get() returns null) gives null, so the caller can fall back to a request.
 */
fun CacheEntry.toSuccessOrNull(): ApiResult.Success<Any>? =
    this.get()?.let { ApiResult.Success(it) }

fun ApiResult<*>.putFromResult(cache: CacheEntry) {
    // Errors leave the cache untouched, so an earlier good value survives a failed refresh.
    if (this is ApiResult.Success) {
        cache.set(this.data)
    }
}

// 在 IO 執行緒執行請求，並將例外轉換為 ApiResult.Error
suspend inline fun <T> safeCall(crossinline block: suspend () -> ApiResult<T>): ApiResult<T> {
    return try {
        // Exceptions thrown inside block, including on the IO thread, surface here and are caught
        // below.
        withContext(Dispatchers.IO) {
            block()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Known network and TLS failures map to user-facing strings without a crash report; only
        // the else branch reports to CrashReporter.
        val mappedException = when (e) {
            is CancellationException -> CancelException
            is HttpException -> ServerErrorException(BaseActivity2.getAppContext().getString(R.string.Internet_Error))
            is SocketTimeoutException -> NetworkErrorException(BaseActivity2.getAppContext().getString(R.string.time_out))
            is UnknownHostException -> NetworkErrorException(BaseActivity2.getAppContext().getString(R.string.noNetwork))
            is SSLPeerUnverifiedException,
            is SSLHandshakeException-> SSLErrorException(BaseActivity2.getAppContext().getString(R.string.ssl_handshake))

            else -> {
                val errorMsg = e.toString()
                CrashReporter.recordException2(ServerErrorException(errorMsg))
                ServerErrorException(BaseActivity2.getAppContext().getString(R.string.try_again))
            }
        }
        ApiResult.Error(mappedException)
    }
}
