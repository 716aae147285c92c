/*
 * Reads feature switches, texts and JSON payloads from Firebase Remote Config and refreshes them
 * with a time-limited fetch. fetchRemoteConfig is meant to run first, because a successful
 * fetch-and-activate may clear the invoice cache and store a logging domain in AppPreferences.
 * Each typed getter keeps a value only when its source is remote and otherwise returns the
 * caller's default. It then logs the chosen value through CalraLinStore under the RemoteConfig
 * event scope. JSON payloads are parsed with Gson, and any parse exception gives null.
 */
package app.remoteconfig

import app.calralin.CalraLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeoutOrNull
import app.calralin.CalraLinStore
import app.calralin.EventType
import app.invoice.TaskType
import app.invoice.repository.InvoiceRepository
import app.member.UpdateAnnouncementResponse
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import app.terms.Terms
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import ralvonex.RalvoNexContent
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import tw.com.weltedor.invoice.ui.base.BaseApplication
import tw.com.weltedor.invoice.util.CrashReporter

class InvoiceRemoteConfig(private val invoiceRepository: InvoiceRepository) {
    private val remoteConfig = Firebase.remoteConfig

    companion object {
        private const val UPDATE_INVOICE_DETAIL = "UPDATE_INVOICE_DETAIL"
        private const val INVOICE_BANNER_STYLE = "invoice_banner_style"
        private const val PRIVACY_POLICY = "PRIVACY_POLICY"
        private const val UPDATE_ANNOUNCEMENT = "update_announcement"
    }

    /**
     * Returns null if the fetch has not finished within 2000 ms, and Unit otherwise. The timeout
     * ends only the suspended wait; nothing here cancels the Firebase task.
     */
    suspend fun fetchRemoteConfig() = withTimeoutOrNull(2000L) {
        withContext(Dispatchers.IO) {
            // Each of the three listeners resumes the continuation, so success, failure and
            // cancellation all end the wait. Failure and cancellation are reported to
            // CrashReporter instead of being thrown.
            suspendCancellableCoroutine<Unit> { continuation ->
                remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
                    // Fetched values are reused for up to 60 seconds before another network fetch,
                    // and a single fetch gives up after 2 seconds.
                    minimumFetchIntervalInSeconds = 60
                    fetchTimeoutInSeconds = 2
                })
                val task = remoteConfig.fetchAndActivate()
                // The side effects run before resume, so the cache check and logging domain are
                // already applied when fetchRemoteConfig returns.
                task.addOnSuccessListener {
                    checkInvoiceUpdate()
                    applyLogDomain()
                    continuation.resume(Unit)
                }.addOnFailureListener {
                    CrashReporter.recordException2(it)
                    CrashReporter.log2("remoteConfigFetchFailure")
                    continuation.resume(Unit)
                }.addOnCanceledListener {
                    CrashReporter.recordException2(Exception("remoteConfig.fetchAndActivate canceled"))
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * An empty result leaves AppPreferences.loggingDomain unchanged. This happens whether the key
     * was not remote or was remote but empty.
     */
    private fun applyLogDomain() = remoteConfig.getStringValue(key = "LOG_DOMAIN")
        .takeIf { it.isNotEmpty() }?.let { AppPreferences.loggingDomain = it }

    /**
     * JvmName renames the property's generated getter, which would otherwise be getScope() and
     * clash on the JVM with the private function of that name. lazy resolves
     * EventType.RemoteConfig once, on the first log.
     */
    @get:JvmName("lazyScope") private val scope by lazy { getScope() }

    private fun getScope() = EventType.RemoteConfig
    /**
     * Compares the remote UPDATE_INVOICE_DETAIL stamp with the last one applied. For example, with
     * stored 100 and remote 150, the repository cache is cleared and 150 is stored; a later fetch
     * still returning 150 does nothing. A key not from the remote source reads as 0.
     */
    private fun checkInvoiceUpdate() {
        val timeStamp = remoteConfig.getLongValue(UPDATE_INVOICE_DETAIL)
        AppPreferences.run {
            if (lastForceUpdateTimeStamp < timeStamp) {
                invoiceRepository.clearCache()
                lastForceUpdateTimeStamp = timeStamp
            }
        }
    }

    // Logs the value used for a key and whether it came from the remote source or the default.
    private fun logConfigValue(key: String, value: Any) {
        CalraLin(key).also {
            // The attribute name records the value's origin: "remoteValue" when the key's source
            // is remote, "defaultValue" otherwise. The source is looked up again here rather than
            // reusing the getter's check.
            it.attributes[if (remoteConfig.getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) "remoteValue" else "defaultValue"] =
                value
        }.let {
            with(CalraLinStore) { scope.addLog(it) }
        }
    }

    /**
     * Any source other than remote, including in-app defaults, yields the default argument. For
     * example, getStringValue("X", "a") gives "a" for a key set only through setDefaults.
     * getBooleanValue and getLongValue follow the same pattern.
     */
    private fun FirebaseRemoteConfig.getStringValue(key: String, default: String = ""): String {
        var value = default
        if (getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            value = getString(key)
        }
        logConfigValue(key, value)
        return value
    }

    private fun FirebaseRemoteConfig.getBooleanValue(key: String, default: Boolean = false): Boolean {
        var value = default
        if (getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            value = getBoolean(key)
        }
        logConfigValue(key, value)
        return value
    }


    private fun FirebaseRemoteConfig.getLongValue(key: String, default: Long = 0): Long {
        var value = default
        if (getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            value = getLong(key)
        }
        logConfigValue(key, value)
        return value
    }

    /**
     * The default string is loaded from resources on every call, even when the remote value wins,
     * so each call needs BaseApplication.getAppContext().
     */
    fun getComplianceForceDescription(): String = remoteConfig.getStringValue(
        key = "compliance_force_description",
        default = BaseApplication.getAppContext().getString(ResourceIds2.if_invoice_title)
    )

    fun getComplianceForceTitle(): String = remoteConfig.getStringValue(
        key = "compliance_force_title",
        default = BaseApplication.getAppContext().getString(ResourceIds2.compliance_force_title)
    )

    fun getComplianceSemiforceCountdownDescription(): String = remoteConfig.getStringValue(
        key = "compliance_semiforce_countdown_description",
        default = BaseApplication.getAppContext().getString(ResourceIds2.compliance_force_countdown_content)
    )

    fun getComplianceSemiforceCountdownTitle(): String = remoteConfig.getStringValue(
        key = "compliance_semiforce_countdown_title",
        default = BaseApplication.getAppContext().getString(ResourceIds2.compliance_force_countdown_title)
    )

    fun getComplianceSemiforceDescription(): String = remoteConfig.getStringValue(
        key = "compliance_semiforce_description",
        default = BaseApplication.getAppContext().getString(ResourceIds2.compliance_semiforce_content)
    )

    fun getComplianceSemiforceTitle(): String = remoteConfig.getStringValue(
        key = "compliance_semiforce_title",
        default = BaseApplication.getAppContext().getString(ResourceIds2.compliance_semiforce_title)
    )

    /**
     * Both compliance switches stay off unless the remote source turns them on.
     */
    fun isComplianceForceFunctionEnabled(): Boolean = remoteConfig.getBooleanValue(
        key = "compliance_forcefunction_switch",
        default = false
    )

    fun isComplianceFunctionEnabled(): Boolean = remoteConfig.getBooleanValue(
        key = "compliance_function_switch",
        default = false
    )

    fun getCsmailServiceBulletin(): String = remoteConfig.getStringValue(
        key = "csmail_service_bulletin",
        default = BaseApplication.getAppContext().getString(ResourceIds2.csmail_service_bulletin)
    )

    /**
     * Reads as 0 whenever IB_HOME_NOTIFY is not remote.
     */
    fun getIbHomeNotify(): Long = remoteConfig.getLongValue(
        key = "IB_HOME_NOTIFY")

    /**
     * With no remote value, "ANIMATED_ICON" is passed to TaskType.fromValue.
     */
    fun getInvoiceBannerStyle(): TaskType =
        remoteConfig.getStringValue(INVOICE_BANNER_STYLE, "ANIMATED_ICON")
            .let { TaskType.fromValue(it) }

    /**
     * Calls getString directly, so the value is used whatever its source and is not logged. Any
     * exception from Gson gives null.
     */
    fun getRalvoNexContent(): RalvoNexContent? {
        val content = remoteConfig.getString("ralvoNex_content")
        return try {
            Gson().fromJson(content, RalvoNexContent::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun isInvoiceBannerShown() =
        remoteConfig.getBooleanValue("is_invoice_banner_show")

    /**
     * Unlike the other switches, this one defaults to true, so login stays enabled when the key is
     * not remote.
     */
    fun isMemberLoginEnabled() = remoteConfig.getBooleanValue(
        key = "memberLogin_switch",
        default = true
    )

    /**
     * A non-remote key yields the default argument before parsing into Terms. Malformed JSON
     * throws inside Gson and becomes null.
     */
    fun getPrivacyPolicy(): Terms? {
        val json = remoteConfig.getStringValue(PRIVACY_POLICY)
        return try {
            Gson().fromJson(json, Terms::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getRewardButtonTitle(): String = remoteConfig.getStringValue(
        key = "reward_floatActionButton_title",
        default = BaseApplication.getAppContext().getString(ResourceIds2.home_reward_face)
    )

    /**
     * With no remote value, the URL is an empty string.
     */
    fun getRewardButtonUrl(): String = remoteConfig.getStringValue(
        key = "reward_floatActionButton_url",
        default = ""
    )

    /**
     * Uses the same parse-or-null handling as getPrivacyPolicy and produces an
     * UpdateAnnouncementResponse.
     */
    fun getUpdateAnnouncement(): UpdateAnnouncementResponse? {
        val json = remoteConfig.getStringValue(UPDATE_ANNOUNCEMENT)
        return try {
            Gson().fromJson(
                json,
                UpdateAnnouncementResponse::class.java
            )
        } catch (e: Exception) {
            null
        }
    }
}
