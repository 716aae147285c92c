/*
 * Builds Retrofit instances for the app's API hosts on a common OkHttp setup. Each factory method
 * calls okHttpClient, which takes a builder with 60-second timeouts from clientBuilder. It then
 * adds certificate pins for two fixed hosts and chains the auth-header and logging interceptors.
 * Nothing is cached, so every call yields a new client and a new Retrofit. Every base URL passes
 * through baseUrl, so one system property can redirect all requests.
 */
package tw.com.weltedor.invoice.util

import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.preferences.AppPreferences
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    /**
     * Level NONE means this interceptor logs nothing while it stays in the chain.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    /**
     * A listed host only accepts a certificate chain containing a key that matches its hash; hosts
     * not listed here are not pinned.
     */
    private fun certificatePinner() = CertificatePinner.Builder()
        .add(
            "api.appserver.example",
            "sha256/WGopLN/Jn344SG3iY8MM1hhb8j2axTuax55z+MBlEMs="
        )
        .add(
            "data-api.appdata.example",
            "sha256/f30WnwAgzCKlWVsXoU3TahCQQaW8hp/vmUXW+ofG7qg="
        )
        .build()

    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * each request after AuthHeaderInterceptor has handled it.
     */
    private fun okHttpClient(): OkHttpClient = clientBuilder()
        .apply {
            certificatePinner(certificatePinner())
        }
        .addInterceptor(AuthHeaderInterceptor())
        .addInterceptor(loggingInterceptor)
        .build()

    private fun clientBuilder(): OkHttpClient.Builder = OkHttpClient().newBuilder().apply {
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
    }

    /**
     * Runs and tests reach the stand-in backend on this machine: the system property
     * "invoice.backend" (e.g. http://127.0.0.1:8080/) takes the place of both API hosts.
     */
    @JvmStatic
    fun baseUrl(url: String): String =
        System.getProperty("invoice.backend")?.let { url.replaceFirst(Regex("^https://[^/]+/"), it) } ?: url

    /**
     * Uses Gson's default converter, unlike the other three factories, which take their Gson from
     * GsonProvider.
     */
    @JvmStatic
    fun mdataRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://data-api.appdata.example/"))
            .client(okHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    fun defaultRetrofit(): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider().createGson()))
            .baseUrl(baseUrl(AppPreferences.loggingDomain))
            .build()

    /**
     * When the property is set, only the scheme and host are swapped, so the /api/ path here is
     * kept after the property's value.
     */
    @JvmStatic
    fun invoiceApiRetrofit(): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider().createGson()))
            .baseUrl(baseUrl("https://api.appserver.example/api/"))
            .build()

    /**
     * Same host and client setup as invoiceApiRetrofit; only the /invoice/ path differs.
     */
    @JvmStatic
    fun invoiceRetrofit(): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider().createGson()))
            .baseUrl(baseUrl("https://api.appserver.example/invoice/"))
            .build()
}
