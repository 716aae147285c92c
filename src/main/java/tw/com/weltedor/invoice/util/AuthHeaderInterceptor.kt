/*
 * Adds an optional bearer token and fixed client and device headers to every outgoing request,
 * then passes it down the chain.
 */
package tw.com.weltedor.invoice.util

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import app.preferences.AppPreferences

class AuthHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val appPrefs = AppPreferences
        // A null or blank token yields no Authorization header; "abc" becomes "Bearer abc".
        val token = appPrefs.accessToken
            ?.takeIf { it.isNotBlank() }
            ?.let { "Bearer $it" }

        val requestBuilder = chain.request().newBuilder()
            .apply {
                token?.let { addHeader("Authorization", it) }
                // addHeader appends, so a same-named header already on the request is kept
                // alongside.
                addHeader("App-Version", "7.28.0")
                addHeader("Device-ID", appPrefs.getDeviceId())
                addHeader("Platform", "android")
                addHeader("Device-Model", Build.MODEL)
                addHeader("OS-Version", Build.VERSION.RELEASE)
            }
        return chain.proceed(requestBuilder.build())
    }
}
