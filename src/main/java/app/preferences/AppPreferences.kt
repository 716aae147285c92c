/*
 * Keeps the app's saved settings and member session data as Kotlin properties, each delegated to
 * one of three named repositories obtained through PrefsRepository.obtain with the application
 * context. Every property pairs a repository, a string key and a default. Simple values use
 * PrefProperty, while typed objects and lists use PrefObjectProperty or PrefListProperty. The
 * public methods build on these properties: they reset or derive timestamps, bundle fields into
 * DonateInfo and TermsSaveModel, and pass the member id to Analytics. The delegates are built when
 * the object initializes, so the application context must already be reachable when any member is
 * first used.
 */
package app.preferences

import android.content.SharedPreferences
import app.analytics.Analytics
import app.donate.DonateInfo
import app.member.Carrier
import app.member.Credential
import app.network.result.NetworkResults
import app.theme3.TermsSaveModel
import app.theme3.ThemeMode
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils

/**
 * Preference store backed by the PROFILE, DEVICE_INFO and DOWNLOAD_INFO
 * repositories, exposed as delegated properties.
 */
object AppPreferences {

    private const val PROFILE_PREFS_NAME = "PROFILE"
    private const val TERMS_LAST_PREFS_NAME = "TERMSLAST"
    private const val DEVICE_INFO_PREFS_NAME = "DEVICE_INFO"
    private const val DOWNLOAD_INFO_PREFS_NAME = "DOWNLOAD_INFO"

    /**
     * The string values, not the constant names, are the keys actually stored, so changing a value
     * leaves data saved under the old key unreachable.
     */
    private const val PROFILE_LOAD_INVOICE_LIST_TIMESTAMP_KEY = "PROFILE_LOADINVOICELISTTIMESTAP"
    private const val PROFILE_EMAIL_CERTIFICATE_TIMESTAMP_KEY = "PROFILE_EMAIL_CERTIFICATE_TIMESTAMP"
    private const val PROFILE_PHONE_CERTIFICATE_TIMESTAMP_KEY = "PROFILE_PHONE_NUMBER_CERTIFICATE_TIMESTAMP"
    private const val PROFILE_DEVICE_ID_KEY = "PROFILE_MDEVICEID"
    private const val PROFILE_MEMBER_ID_KEY = "PROFILE_MEMBER_RUID"
    private const val PROFILE_MEMBER_EMAIL_KEY = "PROFILE_MEMBER_EML"
    private const val PROFILE_MEMBER_SCC_KEY = "PROFILE_MEMBER_SCC"
    private const val PROFILE_MEMBER_BARCODE_KEY = "PROFILE_MEMBER_BARC"
    private const val PROFILE_MEMBER_PHONE_KEY = "PROFILE_MEMBER_PHONE"

    private const val PROFILE_MEMBER_DNO_KEY = "PROFILE_MEMBER_DNO"
    private const val PROFILE_MEMBER_DNAME_KEY = "PROFILE_MEMBER_DNAME"
    private const val ACCESS_TOKEN_KEY = "ACCESS_TOKEN"
    private const val MEMBER_CARRIER_KEY = "MEMBER_CARRIER"
    private const val IS_WIDGET_ENABLED_KEY = "IS_WIDGET_ENABLED"
    private const val IS_FCM_TOKEN_SENT_KEY = "IS_FCM_TOKEN_SENT"
    private const val CONTACT_EMAIL_KEY = "CONTACT_EMAIL"
    private const val BARCODE_PASSWORD_ACTIVE_KEY = "isBarcodePasswordActive"
    private const val LAST_BARCODE_PASSWORD_STATUS_UPDATE_TIME_KEY = "lastBarcodePasswordStatusUpdateTime" // 條碼密碼下次更新時間
    private const val LAST_EARNED_COIN_RECORD_TIMESTAMP_KEY = "LAST_EARNED_COIN_RECORD_TIMESTAMP"
    private const val INVOICE_SEARCH_RECORD_LIST_KEY = "INVOICE_SEARCH_RECORD_LIST"

    private const val AGREE_POLICY_KEY = "AGREE_POLICY"
    private const val SHOW_CARRIER_SHEET_TOOLTIP_KEY = "SHOW_CARRIER_SHEET_TOOLTIP"
    private const val CARRIER_BOTTOM_SHEET_CONTENT_KEY = "CARRIER_BOTTOM_SHEET_CONTENT"
    private const val LAST_INVOICE_DONATION_ORGANIZATION_KEY = "LAST_INVOICE_DONATION_ORGANIZATION"
    private const val PRIZE_SETTINGS_COMPLETED_TIMESTAMP_KEY = "PRIZE_SETTINGS_COMPLETED_TIMESTEMP"
    private const val BUDGET_INFO_KEY = "BUDGET_INFO"
    private const val HAS_INVOICE_POPUP_SHOWED_KEY = "HAS_INVOICE_POPUP_SHOWED"

    private const val AAID_TOKEN_KEY = "AAID_TOKEN"
    private const val FORCE_UPDATE_DETAIL_TIME_KEY = "FORCE_UPDATE_DETAIL_TIME"
    private const val IS_SCANNER_KEY = "IS_SCANNER"
    private const val IS_TEXT_SCANNER_KEY = "IS_TEXT_SCANNER"
    private const val OPEN_APP_COUNT_KEY = "OPEN_APP_COUNT"
    private const val SOUND_FLAG_KEY = "SOUND_FLAG"
    private const val KEEP_PAPER_FLAG_KEY = "KEEP_PAPER_FLAG"
    private const val INIT_FRAGMENT_FLAG_KEY = "INIT_FRAGMENT_FLAG"
    private const val IS_FINGERPRINT_ENABLE_KEY = "IS_FINGERPRINT_ENABLE"
    private const val APPLIED_THEME_ID_KEY = "APPLIED_THEME_ID"
    private const val IS_AUTO_BRIGHTNESS_ENABLE_KEY = "IS_AUTO_BRIGHTNESS_ENABLE"
    private const val IS_DEV_ENABLE_KEY = "IS_DEV_ENABLE"
    private const val IS_RATING_SHOWED_KEY = "IS_RATING_SHOWED"
    private const val IB_HOME_NOTIFY_TIME_KEY = "IB_HOME_NOTIFY_TIME"
    private const val LOGGING_DOMAIN_KEY = "LOGGING_DOMAIN"
    private const val FORUM_COOKIE_KEY = "FORUM_COOKIE"
    private const val NIGHT_MODE_SETTING_KEY = "NIGHT_MODE_SETTING"
    private const val IS_MEMBER_BRIGHTNESS_ENABLE_KEY = "IS_MEMBER_BRIGHTNESS_ENABLE"
    private const val IS_TICKET_DETAIL_BRIGHTNESS_ENABLED_KEY = "IS_TICKET_DETAIL_BRIGHTNESS_ENABLED"
    private const val TERMS_VERSION_KEY = "TERMS_VERSION"
    private const val TERMS_CODE_KEY = "TERMS_CODE"
    private const val TERMS_STATUS_KEY = "TERMS_STATUS"
    private const val FIRST_OPEN_TIME_KEY = "FIRST_OPEN_TIME"

    // --- SharedPreferences files (lazy) ---
    private val profilePrefs by lazy { createProfilePrefs() }
    /**
     * These are lazy, but the delegates below take profilePrefs, deviceInfoPrefs and
     * downloadInfoPrefs as constructor arguments, and Kotlin evaluates delegate expressions in
     * declaration order, so all three are obtained as soon as the object initializes.
     */
    private val deviceInfoPrefs by lazy { createDeviceInfoPrefs() }
    private val downloadInfoPrefs by lazy { createDownloadInfoPrefs() }

    /**
     * Calls obtain again instead of reusing the lazy repositories; only getDeviceId reads through
     * it.
     */
    private fun getSharedPreferences(name: String): SharedPreferences =
        getEncryptedPrefs(name).preferences

    /**
     * Passes applicationContext, so the repository gets the app-level context whatever
     * getAppContext returns.
     */
    private fun getEncryptedPrefs(name: String): PrefsRepository =
        PrefsRepository.obtain(BaseActivity2.getAppContext().applicationContext, name)

    private fun createProfilePrefs(): PrefsRepository = getEncryptedPrefs(PROFILE_PREFS_NAME)

    private fun createDeviceInfoPrefs(): PrefsRepository = getEncryptedPrefs(DEVICE_INFO_PREFS_NAME)

    private fun createDownloadInfoPrefs(): PrefsRepository =
        getEncryptedPrefs(DOWNLOAD_INFO_PREFS_NAME)

    // --- PROFILE fields ---
    var accessToken: String? by PrefProperty(profilePrefs, ACCESS_TOKEN_KEY, null)
    var sccAuthToken by PrefProperty(profilePrefs, PROFILE_MEMBER_SCC_KEY, "")
    /**
     * Stored as text with default "0", which hasMemberId treats as no member. The setter is
     * private, so writes go through updateMemberId, which also reports the id to Analytics.
     */
    var memberId by PrefProperty(profilePrefs, PROFILE_MEMBER_ID_KEY, "0")
        private set
    var memberEmail by PrefProperty(profilePrefs, PROFILE_MEMBER_EMAIL_KEY, "")
    var memberPhone by PrefProperty(profilePrefs, PROFILE_MEMBER_PHONE_KEY, "")
    var barcode by PrefProperty(profilePrefs, PROFILE_MEMBER_BARCODE_KEY, "")
    /**
     * Defaults to null; saveCarrierInfo also copies the carrier's email and barcode into
     * memberEmail and barcode so those fields match it.
     */
    var carrier by PrefObjectProperty(profilePrefs, MEMBER_CARRIER_KEY, null, Carrier::class.java)
    /**
     * Timestamps here are kept as strings with "0" as the unset value;
     * resetLoadInvoiceListTimestamp writes that same "0" back.
     */
    var phoneCertificateTimestamp by PrefProperty(profilePrefs, PROFILE_PHONE_CERTIFICATE_TIMESTAMP_KEY, "0")
    var loadInvoiceListTimestamp by PrefProperty(profilePrefs, PROFILE_LOAD_INVOICE_LIST_TIMESTAMP_KEY, "0")
    var profileMemberDno by PrefProperty(profilePrefs, PROFILE_MEMBER_DNO_KEY, "")
    var profileMemberDName by PrefProperty(profilePrefs, PROFILE_MEMBER_DNAME_KEY, "")
    var isWidgetEnabled by PrefProperty(profilePrefs, IS_WIDGET_ENABLED_KEY, false)
    var isFcmTokenSent by PrefProperty(profilePrefs, IS_FCM_TOKEN_SENT_KEY, false)
    private var contactEmail by PrefProperty(profilePrefs, CONTACT_EMAIL_KEY, "")
    var carrierBottomSheetContent by PrefProperty(profilePrefs, CARRIER_BOTTOM_SHEET_CONTENT_KEY, "CARRIER")
    var lastInvoiceDonationOrganization by PrefObjectProperty(profilePrefs, LAST_INVOICE_DONATION_ORGANIZATION_KEY, null, DonateInfo::class.java)
    /**
     * Only updateBarcodePasswordStatusTime writes this, storing epoch seconds one day ahead;
     * isForceUpdateRequired parses it with toInt.
     */
    var lastBarcodePasswordStatusUpdateTime by PrefProperty(profilePrefs, LAST_BARCODE_PASSWORD_STATUS_UPDATE_TIME_KEY, "0")
        private set
    /**
     * The default's type fixes the stored type: this one is an Int, while
     * prizeSettingsCompletedTimestamp, with 0L, is a Long.
     */
    var lastReadCoinEarnedRecordTimestamp by PrefProperty(profilePrefs, LAST_EARNED_COIN_RECORD_TIMESTAMP_KEY, 0)
    /**
     * Reads back as an empty list when nothing is stored; elements are decoded as String.
     */
    var invoiceSearchRecordList by PrefListProperty(profilePrefs, INVOICE_SEARCH_RECORD_LIST_KEY, emptyList(), String::class.java)
    var isShowPolicyNoticeBanner by PrefProperty(profilePrefs, AGREE_POLICY_KEY, false)
    var showCarrierSheetTooltip by PrefProperty(profilePrefs, SHOW_CARRIER_SHEET_TOOLTIP_KEY, true)
    var prizeSettingsCompletedTimestamp by PrefProperty(profilePrefs, PRIZE_SETTINGS_COMPLETED_TIMESTAMP_KEY, 0L)
    var budgetInfo by PrefObjectProperty(profilePrefs, BUDGET_INFO_KEY, null, Credential::class.java)
    var hasRalvoNexShowed by PrefProperty(profilePrefs, HAS_INVOICE_POPUP_SHOWED_KEY, false)

    // --- DEVICE_INFO fields ---
    var aaId by PrefProperty(deviceInfoPrefs, AAID_TOKEN_KEY, "")
    var lastForceUpdateTimeStamp by PrefProperty(deviceInfoPrefs, FORCE_UPDATE_DETAIL_TIME_KEY, 0L)
    var isScanned by PrefProperty(deviceInfoPrefs, IS_SCANNER_KEY, false)
    private var isTextScanned by PrefProperty(deviceInfoPrefs, IS_TEXT_SCANNER_KEY, false)
    var openAppCount by PrefProperty(deviceInfoPrefs, OPEN_APP_COUNT_KEY, 0)
    var isSoundOn by PrefProperty(deviceInfoPrefs, SOUND_FLAG_KEY, true)
    var isKeepPagerAccept by PrefProperty(deviceInfoPrefs, KEEP_PAPER_FLAG_KEY, false)
    var initialFragmentPosition by PrefProperty(deviceInfoPrefs, INIT_FRAGMENT_FLAG_KEY, 5)
    var isFingerPrintEnabled by PrefProperty(deviceInfoPrefs, IS_FINGERPRINT_ENABLE_KEY, false)
    var appliedTheme by PrefProperty(deviceInfoPrefs, APPLIED_THEME_ID_KEY, "0")
    var isAutoBrightnessEnabled by PrefProperty(deviceInfoPrefs, IS_AUTO_BRIGHTNESS_ENABLE_KEY, false)
    /**
     * Declared val, so this object offers no way to write it.
     */
    val isDevModeEnabled by PrefProperty(deviceInfoPrefs, IS_DEV_ENABLE_KEY, false)
    var isRatingShowed by PrefProperty(deviceInfoPrefs, IS_RATING_SHOWED_KEY, false)
    var rewardHomeNotifyTime by PrefProperty(deviceInfoPrefs, IB_HOME_NOTIFY_TIME_KEY, 0L)
    var loggingDomain by PrefProperty(deviceInfoPrefs, LOGGING_DOMAIN_KEY, "https://logging-endpoint.example/")
    private var forumCookie by PrefProperty(deviceInfoPrefs, FORUM_COOKIE_KEY, "")
    /**
     * Stored through the object delegate as a ThemeMode, with SYSTEM_DEFAULT returned when nothing
     * is saved.
     */
    internal var nightModeSetting by PrefObjectProperty(deviceInfoPrefs, NIGHT_MODE_SETTING_KEY, ThemeMode.SYSTEM_DEFAULT, ThemeMode::class.java)
    var isMemberBrightnessEnabled by PrefProperty(deviceInfoPrefs, IS_MEMBER_BRIGHTNESS_ENABLE_KEY, false)
    var isTicketDetailBrightnessEnabled by PrefProperty(deviceInfoPrefs, IS_TICKET_DETAIL_BRIGHTNESS_ENABLED_KEY, false)
    /**
     * Until setTerms runs, getTerms returns version 1.4f, an empty code and status 404.
     */
    var termsVersion by PrefProperty(deviceInfoPrefs, TERMS_VERSION_KEY, 1.4f)
    private var termsCode by PrefProperty(deviceInfoPrefs, TERMS_CODE_KEY, "")
    private var termsStatus by PrefProperty(deviceInfoPrefs, TERMS_STATUS_KEY, 404)

    // --- DOWNLOAD_INFO ---
    var downloadFirstOpenTime by PrefProperty(downloadInfoPrefs, FIRST_OPEN_TIME_KEY, "")

    // --- Public API ---

    fun resetInvoiceList() = resetLoadInvoiceListTimestamp()

    /**
     * Only the PROFILE repository is passed to clear2. DEVICE_INFO and DOWNLOAD_INFO values
     * survive.
     */
    fun clearPreferences() = profilePrefs.clear2()

    /**
     * Writes the same "0" as the default, so the value reads as if it had never been set.
     */
    fun resetLoadInvoiceListTimestamp() { loadInvoiceListTimestamp = "0" }

    /**
     * Both fields default to "", so this returns empty strings until setProfileMemberNames has
     * stored values.
     */
    fun getMemberAuth(): DonateInfo = DonateInfo(profileMemberDno, profileMemberDName)

    fun getTerms() = TermsSaveModel(termsVersion, termsCode, termsStatus)

    /**
     * Writes three separate keys one after another; getTerms rebuilds the model from the same
     * three properties.
     */
    fun setTerms(terms: TermsSaveModel) {
        termsVersion = terms.getVersionValue()
        termsCode = terms.getCodeText()
        termsStatus = terms.getStatusValue()
    }

    /**
     * False for the default "", so it is true only after a barcode has been stored.
     */
    fun hasBarcode(): Boolean = barcode.isNotEmpty()

    /**
     * toInt throws NumberFormatException for non-numeric text; "0" or a negative id gives false,
     * and "123" gives true.
     */
    fun hasMemberId(): Boolean = memberId.toInt() > 0

    /**
     * Returns false when no carrier is stored, so isValid is checked only on a saved carrier.
     */
    fun isCarrierValid(): Boolean = carrier?.isValid() ?: false

    /**
     * With the default "0", any current time is greater, so this returns true until
     * updateBarcodePasswordStatusTime has run. After a write at now = 1,000,000, it returns false
     * until now passes 1,086,400.
     */
    fun isForceUpdateRequired(): Boolean {
        val barcodeStatusLastUpdateTime = lastBarcodePasswordStatusUpdateTime.toInt()
        return DateUtils.nowEpochSeconds().toInt() > barcodeStatusLastUpdateTime
    }

    fun updateBarcodePasswordStatusTime() {
        // 86,400 seconds is one day, so now = 1,000,000 stores "1086400".
        val defaultActiveTiming = DateUtils.nowEpochSeconds().toInt() + 86_400
        lastBarcodePasswordStatusUpdateTime = defaultActiveTiming.toString()
    }

    /**
     * Null arguments are stored as "", which keeps getMemberAuth free of nulls.
     */
    fun setProfileMemberNames(profileMemberDNo: String?, profileMemberDName: String?) {
        this.profileMemberDno = profileMemberDNo ?: ""
        this.profileMemberDName = profileMemberDName ?: ""
    }

    /**
     * A null carrier returns early and keeps the carrier, email and barcode already stored.
     */
    fun saveCarrierInfo(carrier: Carrier?) {
        if (carrier == null) return
        this.carrier = carrier
        this.memberEmail = carrier.email
        this.barcode = carrier.barcode
    }

    /**
     * Stores the id before calling Analytics.setUserId, so the stored id and the reported id are
     * the same value.
     */
    fun updateMemberId(memberId: String) {
        this.memberId = memberId
        Analytics.setUserId(memberId)
    }

    /**
     * Reads PROFILE through a freshly obtained repository. A missing value or "0" falls back to
     * NetworkResults.deviceIdOf, and that result is returned without being saved, so it is
     * computed again on each such call.
     */
    fun getDeviceId(): String {
        return getSharedPreferences(PROFILE_PREFS_NAME).getString(PROFILE_DEVICE_ID_KEY, "0")
            ?.takeIf { it != "0" }
            ?: NetworkResults.deviceIdOf(BaseActivity2.getAppContext())
    }
}
