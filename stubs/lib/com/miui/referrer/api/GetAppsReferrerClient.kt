package com.miui.referrer.api

import android.content.Context

/**
 * Stand-in for the Xiaomi store's install-referrer client (not served), which the attribution SDK
 * asks at start. The store's referrer service can't be had here: a connection reports it unavailable.
 */
class GetAppsReferrerClient private constructor() {

    class Builder internal constructor(@Suppress("unused") private val context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        const val SERVICE_UNAVAILABLE = 1

        fun newBuilder(context: Context): Builder = Builder(context)
    }

    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)
    }

    fun isReady(): Boolean = false

    fun endConnection() {}

    fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("the referrer service is not connected")
}

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}

/** What a connected store would report; never handed out here. */
class GetAppsReferrerDetails private constructor() {
    fun getInstallReferrer(): String? = null
    fun getInstallVersion(): String? = null
    fun getInstallBeginTimestampSeconds(): Long = 0
    fun getInstallBeginTimestampServerSeconds(): Long = 0
    fun getReferrerClickTimestampSeconds(): Long = 0
    fun getReferrerClickTimestampServerSeconds(): Long = 0
}
