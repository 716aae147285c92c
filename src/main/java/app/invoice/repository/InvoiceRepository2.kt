/*
 * Wraps the InvoiceApi2 data source in suspend methods that read the current member id from
 * AppPreferences and return the raw ApiResult to the caller. Some methods also change local state
 * after a Success: they write carrier, credential or flags into AppPreferences, update the cached
 * Member held in the AppContainer store, or post AppEvents. syncInvoices is the central loader. It
 * answers from the cached member when one is present, and otherwise fetches, caches and applies
 * license status. autoLogin and renewSession clear the cache first, so the next load goes back to
 * the network.
 */
package app.invoice.repository

import app.invoice.api.AppContainer
import app.invoice.api.InvoiceApi2
import okhttp3.ResponseBody
import app.resources2.AppEvent
import app.member.Carrier
import app.member.Credential
import app.member.Member
import app.member.ThirdPartyAccount
import app.model3.PiLoginResult
import app.model3.Gender
import app.model3.PiStateData
import app.preferences.AppPreferences
import app.network.result.ApiResult
import app.network.result.putFromResult
import app.network.result.toSuccessOrNull
import app.theme.ThemeFileManager
import tw.com.weltedor.invoice.util.EventBus

/**
 * themeFileManager is used only by loadInvoiceDetail; every other method depends on dataSource,
 * AppPreferences and the AppContainer store.
 */
class InvoiceRepository2(
    private val dataSource: InvoiceApi2,
    private val themeFileManager: ThemeFileManager
) {

    suspend fun sendVerification(
        email: String,
        password: String,
        keepAlive: Boolean
    ): ApiResult<*> {
        // A pure pass-through to loginMember; no preference or cache state changes here, whatever
        // the outcome.
        return dataSource.loginMember(email, password, keepAlive)
    }

    /**
     * The carrier is saved before resetInvoiceList runs, so the reset happens with the new carrier
     * already in preferences.
     */
    private fun saveCarrier(carrier: Carrier) {
        AppPreferences.apply {
            saveCarrierInfo(carrier)
            resetInvoiceList()
        }
    }

    suspend fun uploadInvoice(
        year: String,
        month: String,
        invoice: String,
        random: String,
        isFastReady: Boolean,
        time: String
    ): ApiResult<*> {
        val result = dataSource.searchInvoices(
            getAccountId(),
            year,
            month,
            invoice,
            random,
            isFastReady,
            time
        )
        // Only a Success updates local state; its payload is treated as a Carrier, and an Error is
        // returned untouched.
        if (result is ApiResult.Success<*>) saveCarrier(result.data as Carrier)
        return result
    }

    suspend fun fetchProfile(
        fbAccountId: String
    ): ApiResult<*> {
        // Calls revokeProvider for the Facebook provider with the given account id; on Success the
        // returned ThirdPartyAccount name and photo are copied into the cached member.
        val result = dataSource.revokeProvider(
            getAccountId(),
            fbAccountId,
            InvoiceApi2.Provider.FacebookProvider
        )
        if (result is ApiResult.Success<*>) {
            val tpa = result.data as ThirdPartyAccount
            updateCachedUser(tpa.name, tpa.profilePhoto)
        }
        return result
    }

    /**
     * Does nothing when no member is cached; otherwise it mutates the cached Member in place and
     * writes it back with set.
     */
    private fun updateCachedUser(name: String, avatar: String) {
        getSessionStore().store.apply {
            val cached = get() as Member?
            if (cached != null) {
                cached.setFbName(name)
                cached.setFbAvatarUrl(avatar)
                set(cached)
            }
        }
    }

    private fun storeCredential(credential: Credential?) {
        // The credential is assigned as given, including null.
        AppPreferences.budgetInfo = credential
    }

    suspend fun fetchInvoice(maxAmount: Int): ApiResult<*> {
        val result = dataSource.updateMaxAmount(getAccountId(), maxAmount)
        // On Success the returned Credential replaces budgetInfo; on Error the previous value is
        // kept.
        if (result is ApiResult.Success<*>) AppPreferences.budgetInfo = result.data as Credential
        return result
    }

    suspend fun submitFeedback(
        accountId: String,
        feedback: String,
        type: String
    ): ApiResult<*> {
        // Arguments reach sendFeedback in the order type, then feedback.
        return dataSource.sendFeedback(type, feedback)
    }

    suspend fun submitInvoiceRecord(
        good: Int,
        phone: String,
        barcode: String,
        carrierType: String,
        quantity: String,
        number: String,
        remark: String,
        extraInfo: String
    ): ApiResult<*> {
        // The member id must parse as an Int here, since String.toInt throws NumberFormatException
        // otherwise; the same holds in submitDonation and fetchMonthlyInvoices.
        return dataSource.updateContactAndAddress(
            good, getAccountId().toInt(), phone, barcode, carrierType, quantity, number, remark, extraInfo
        )
    }

    suspend fun submitDonation(
        dno: Int,
        phone: String,
        email: String,
        donateMark: String
    ): ApiResult<*> {
        return dataSource.updateContact(
            dno,
            getAccountId().toInt(),
            phone,
            email,
            donateMark
        )
    }

    suspend fun fetchPrizeList(targetCount: Int, monthOffset: Int): ApiResult<*> {
        val result = dataSource.updateThreshold(
            getAccountId(),
            targetCount,
            monthOffset
        )
        // Same write-back as fetchInvoice: a Success payload becomes the new budgetInfo.
        if (result is ApiResult.Success<*>) AppPreferences.budgetInfo = result.data as Credential
        return result
    }

    suspend fun fetchUserInfo(): ApiResult<*> {
        val result = dataSource.linkProvider(
            getAccountId(),
            InvoiceApi2.Provider.FacebookProvider
        )
        // After linkProvider succeeds the cached Facebook name and avatar are both set to empty
        // strings.
        if (result is ApiResult.Success<*>) updateCachedUser("", "")
        return result
    }

    suspend fun checkCarrier(verification: String): ApiResult<*> {
        return dataSource.resendVerification(verification)
    }

    private fun applyLicenseStatus(carrier: Carrier?, status: Member.BudgetStatus) {
        AppPreferences.apply {
            saveCarrierInfo(carrier)
            updateBarcodePasswordStatusTime()
            // The banner shows for any status except RENEWED and UNKNOWN; for example EXPIRED
            // gives true here and also posts true below, while RENEWED gives false and posts
            // false.
            isShowPolicyNoticeBanner = status != Member.BudgetStatus.RENEWED && status != Member.BudgetStatus.UNKNOWN
        }
        // The event is posted after the preferences are written, so listeners see the updated
        // carrier and banner flag.
        EventBus.post(AppEvent.IsShowAgreePolicyStatement(status == Member.BudgetStatus.EXPIRED))
    }

    suspend fun renewSession(newPassword: String): ApiResult<*> {
        // The stored barcode value is sent as the dno argument of changePassword.
        val dno = AppPreferences.barcode
        val result = dataSource.changePassword(getAccountId(), dno, newPassword)
        if (result is ApiResult.Success<*>) {
            // Clearing first means the next syncInvoices refetches the member instead of returning
            // the stale cached one.
            clearSession()
            applyLicenseStatus(result.data as Carrier, Member.BudgetStatus.RENEWED)
        }
        return result
    }

    fun clearSession() {
        getSessionStore().store.clear()   // get from AppContainer store
    }

    /**
     * Replaces two fields of the cached member; stores null when nothing is cached.
     */
    fun updateCachedTargets(targetCount: Int, monthOffset: Int) {
        // coinCount receives targetCount and iNCoinCount receives monthOffset; copy produces a new
        // Member rather than mutating the cached one.
        val cached = getSessionStore().store.get() as Member?
        getSessionStore().store.set(cached?.copy(coinCount = targetCount, iNCoinCount = monthOffset))
    }

    suspend fun updateMemberProfile(
        name: String? = null,
        email: String? = null,
        gender: Gender? = null,
        birthday: Long? = null,
        subscribed: Boolean? = null
    ): ApiResult<*> {
        // Null arguments are forwarded as null to queryInvoices.
        val result = dataSource.queryInvoices(getAccountId(), name, email, gender, birthday, subscribed)
        // The result goes to putFromResult before the Success check, so this runs for errors too;
        // only a Success then stores the member's budget.
        result.putFromResult(getSessionStore().store)
        if (result is ApiResult.Success<*>) storeCredential((result.data as Member).budget)
        return result
    }

    suspend fun authenticate(email: String, password: String): ApiResult<*> {
        return dataSource.login(
            email,
            password
        )
    }

    suspend fun register(email: String, password: String): ApiResult<*> {
        // Registration is sent through sendFeedback with email and password as its two arguments.
        return dataSource.sendFeedback(
            email,
            password
        )
    }

    suspend fun autoLogin(): ApiResult<*> {
        val result = dataSource.getCarrierList(getAccountId())
        if (result !is ApiResult.Success<*>) return result
        // The cache is cleared so syncInvoices cannot short-circuit on a cached member and must
        // fetch again; its result is not checked.
        clearSession()
        syncInvoices()
        // Set after syncInvoices, this overrides whatever banner flag applyLicenseStatus wrote
        // during the sync.
        AppPreferences.isShowPolicyNoticeBanner = false
        return result
    }

    suspend fun checkNetwork(): PiStateData {
        // Calls fetchCarrierInfo with both credentials null.
        val result = fetchCarrierInfo()
        return if (result is ApiResult.Success<*>)
            // Only a Connected payload counts as connected; any other Success payload yields false
            // with no message.
            PiStateData(result.data is PiLoginResult.Connected)
        else
            PiStateData(false, (result as ApiResult.Error).exception.message ?: "")
    }

    suspend fun fetchCarrierInfo(mail: String? = null, password: String? = null): ApiResult<*> {
        return dataSource.refreshSession(mail, password)
    }

    suspend fun fetchBanner(): ApiResult<*> {
        return dataSource.getAppConfig()
    }

    suspend fun setAutoRenew(isAutoLogin: Boolean): ApiResult<*> {
        return dataSource.setAutoLogin(isAutoLogin)
    }

    suspend fun fetchMonthlyInvoices(month: Int): ApiResult<*> {
        return dataSource.getInvoiceCount(
            getAccountId().toInt(),
            month
        )
    }

    suspend fun loadInvoiceDetail(deviceCode: Int): ApiResult<*> {
        val result = dataSource.updateDeviceCode(
            getAccountId(),
            deviceCode
        )
        // Any result that is not a Success is treated as an Error. Its exception is rewrapped so
        // the caller never sees the raw ResponseBody type.
        if (result !is ApiResult.Success<*>) return ApiResult.Error((result as ApiResult.Error).exception)
        val rawRecord = result.data as ResponseBody
        // The response body and deviceCode go to loadTheme, and the returned theme name is wrapped
        // in a new Success.
        val themeName = themeFileManager.loadTheme(rawRecord, deviceCode)
        return ApiResult.Success(themeName)
    }

    suspend fun searchInvoice(
        barcode: String,
        carrier: String,
        token: String
    ): ApiResult<*> {
        return dataSource.createAccount(
            barcode,
            carrier,
            token
        )
    }

    suspend fun fetchProducts(
        email: String,
        token: String
    ): ApiResult<*> {
        return dataSource.checkAccount(
            email,
            token
        )
    }

    suspend fun fetchInvoiceRange(
        dateStart: Int,
        dateEnd: Int
    ): ApiResult<*> {
        return dataSource.getInvoiceList(
            getAccountId(),
            dateStart,
            dateEnd
        )
    }

    suspend fun syncInvoices(): ApiResult<*> {
        // A cached member short-circuits the network call
        getSessionStore().store.toSuccessOrNull()?.let { return it }

        // The network load uses the same deleteAccount call as deleteAccount() below, but this
        // path also caches the member and applies its status.
        val result = dataSource.deleteAccount(getAccountId())

        // Stored before the Success check, so the store reflects the outcome whether it succeeded
        // or failed.
        result.putFromResult(getSessionStore().store)

        if (result is ApiResult.Success<*>) {
            val member = result.data as Member
            // License status is applied before the barcode reload event and before the budget is
            // stored.
            applyLicenseStatus(member.carrier, member.policyStatementStatus)
            if (AppPreferences.hasBarcode()) EventBus.post(AppEvent.ReloadBarcodePasswordStatus)
            storeCredential(member.budget)
        }

        return result
    }

    fun getCachedUser(): Member? =
        getSessionStore().store.get() as Member?

    suspend fun fetchDonationList(
        dateStart: Int,
        dateEnd: Int
    ): ApiResult<*> {
        return dataSource.getInvoiceDetail(
            getAccountId(),
            dateStart,
            dateEnd
        )
    }

    /** The member's themes (my items, theme tab). */
    suspend fun fetchCarrier(): ApiResult<*> = dataSource.logout(getAccountId())

    suspend fun fetchLotteryResult(): ApiResult<*> {
        return dataSource.loadUserInfo()
    }

    /**
     * Read on every call, so a change to memberId affects the next request without recreating the
     * repository.
     */
    private fun getAccountId(): String = AppPreferences.memberId

    /**
     * Looked up on each use rather than held in a field.
     */
    private fun getSessionStore(): AppContainer = AppContainer.getInstance()

    suspend fun fetchAnnouncements(): ApiResult<*> {
        return dataSource.fetchCurrentUser()
    }

    suspend fun fetchBannerList(id: Int): ApiResult<*> {
        val result = dataSource.updateCarrier(getAccountId(), id)
        if (result is ApiResult.Success<*>) {
            // A successful updateCarrier clears the stored credential to null.
            AppPreferences.budgetInfo = null
        }
        return result
    }

    suspend fun fetchVersion(): ApiResult<*> {
        return dataSource.fetchCarrierConfig()
    }

    suspend fun queryInvoices(
        type: String,
        invoice1: String,
        invoice2: String,
        date: String,
        random: String,
        password: String
    ): ApiResult<*> {
        return dataSource.bindCarrier(type, invoice1, invoice2, date, random, password)
    }

    suspend fun sendPushToken(token: String): ApiResult<*> {
        val result = dataSource.registerPushToken(token)
        // The flag is written on every call, so a failed send resets it to false even if an
        // earlier send succeeded.
        AppPreferences.isFcmTokenSent = result is ApiResult.Success<*>
        return result
    }

    suspend fun deleteAccount(): ApiResult<*> {
        // Unlike syncInvoices, this neither caches the result nor changes preferences.
        return dataSource.deleteAccount(getAccountId())
    }

}
