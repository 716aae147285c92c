/*
 * Drives the login screen: it checks phone and password or phone and email input, loads invoice
 * settings into memberInfo, and turns user actions into LoginEffect events for the view. Every
 * web-login method reads its URL and script from memberInfo, so loadMemberInfo must succeed first;
 * until then those methods emit empty strings. setReturnToOrigin stores where to go after login,
 * and navigateAfterLogin reads it to pick between returning to the caller and starting the main
 * screen. updateResendTimer writes the OTP resend deadline that OtpViewModel's countdown reads
 * back.
 */
package tw.com.weltedor.invoice.ui.login

import android.os.Bundle
import app.brimefen.BrimeFenCheckManager
import app.member.LoginBackupSetting
import app.member.Member
import app.preferences.AppPreferences
import app.invoice.repository.SettingsRepository
import app.resources2.ResourceIds2
import validation.BlankInputError
import validation.ValidationError
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.web.MofWebLoginActivity
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InputValidator
import tw.com.weltedor.invoice.util.MessageFormatter

class LoginViewModel(
    private val settingRepository: SettingsRepository,
    private val brimeFenCheckManager: BrimeFenCheckManager,
    private val stringProvider: MessageFormatter,
) : ApiViewModel() {

    companion object {}

    /**
     * One-shot navigation events the view consumes; each carries just what the target screen
     * needs.
     */
    sealed class LoginEffect : ViewEvent() {

        data class StartMainActivity(val isUserLogin: Boolean) : LoginEffect()

        data class ReturnToOriginActivity(val isUserLogin: Boolean, val extras: Bundle?) :
            LoginEffect()

        /**
         * phoneNumber and password are non-null only when emitted through
         * openLoginWebViewWithCredentials; the other open methods leave them at their null
         * defaults.
         */
        data class OpenMofLoginWebView(
            val url: String,
            val javaScript: String,
            val title: String,
            val mofWebType: MofWebLoginActivity.MofWebType,
            val phoneNumber: String?,
            val password: String?,
        ) : LoginEffect()

        data object OpenLoginApplyCarrierPage : LoginEffect()

        data class OpenOneTimePasswordPage(val member: Member) : LoginEffect()
    }

    // Data store for required information
    var userLoggedIn = false
    /**
     * Null until loadMemberInfo succeeds, and every open method falls back to "" for URL and
     * script while it is null.
     */
    private var memberInfo: LoginBackupSetting? = null
    /**
     * Set together with originExtras by setReturnToOrigin and read only by navigateAfterLogin.
     */
    private var returnToOrigin = false
    private var originExtras: Bundle? = null
    var token = ""

    // Login Input validation
    private fun checkNotBlank(s: String): ValidationError? =
        if (s.isBlank()) BlankInputError else null

    /**
     * Returns one entry per field in order phone then password, where null means that field
     * passed; e.g. a password of "  " gives BlankInputError in the second slot.
     */
    fun validateLoginInputs(phoneNumber: String, password: String): List<ValidationError?> =
        listOf(InputValidator.validatePhoneNumber(phoneNumber), checkNotBlank(password))

    /**
     * Same shape as validateLoginInputs, with the email result in the second slot.
     */
    fun validateEmailLogin(phoneNumber: String, email: String): List<ValidationError?> =
        listOf(InputValidator.validatePhoneNumber(phoneNumber), InputValidator.validateEmail(email))

    // Async response handler
    private fun onMemberInfoLoaded(info: LoginBackupSetting) {
        // Reached only when fetchInvoiceInfo returns a LoginBackupSetting, because of the safe
        // cast in loadMemberInfo; any other result leaves the earlier memberInfo in place.
        memberInfo = info
    }

    // MOF login flow
    private fun openMofWebLogin(
        url: String,
        javaScript: String,
        title: String,
        mofWebType: MofWebLoginActivity.MofWebType,
        phoneNumber: String? = null,
        password: String? = null,
    ) = emitEvent(
        LoginEffect.OpenMofLoginWebView(
            url, javaScript, title, mofWebType, phoneNumber, password
        )
    )

    // API request
    fun loadMemberInfo() = sendApiWithLoading(
        apiAction = { settingRepository.fetchInvoiceInfo() },
        successAction = { (it as? LoginBackupSetting)?.let(::onMemberInfoLoaded) })

    // Open MOF login website
    fun openMofLoginRegister() = openMofWebLogin(
        url = memberInfo?.forgotPasswordUrl ?: "",
        javaScript = memberInfo?.forgotPasswordJavascript ?: "",
        title = stringProvider.formatMessage(ResourceIds2.forgetPasswordTitle),
        mofWebType = MofWebLoginActivity.MofWebType.MofForgetPassword
    )

    /**
     * Shares URL, script and title with openLoginWebView; the two differ only in the MofWebType
     * they pass on.
     */
    fun openMofSignUp() = openMofWebLogin(
        url = memberInfo?.applyUrl ?: "",
        javaScript = memberInfo?.applyJavaScript ?: "",
        title = stringProvider.formatMessage(ResourceIds2.applyCarrierTitle),
        mofWebType = MofWebLoginActivity.MofWebType.MofSignUp
    )

    fun openLoginWebView() = openMofWebLogin(
        url = memberInfo?.applyUrl ?: "",
        javaScript = memberInfo?.applyJavaScript ?: "",
        title = stringProvider.formatMessage(ResourceIds2.applyCarrierTitle),
        mofWebType = MofWebLoginActivity.MofWebType.MofApplyCarrier
    )

    // Open BrimeFen website
    fun openBrimeFenLogin() = openMofWebLogin(
        url = memberInfo?.loginUrl ?: "",
        javaScript = memberInfo?.loginJavaScript ?: "",
        title = stringProvider.formatMessage(ResourceIds2.linkCarrierTitle),
        mofWebType = MofWebLoginActivity.MofWebType.MofLinkCarrier
    )

    /**
     * Uses the same login URL and script as openBrimeFenLogin but a different title and web type,
     * and forwards the entered credentials to the web page.
     */
    fun openLoginWebViewWithCredentials(phoneNumber: String?, password: String?) = openMofWebLogin(
        url = memberInfo?.loginUrl ?: "",
        javaScript = memberInfo?.loginJavaScript ?: "",
        title = stringProvider.formatMessage(ResourceIds2.loginCarrierTitle),
        mofWebType = MofWebLoginActivity.MofWebType.MofLoginCarrier,
        phoneNumber = phoneNumber,
        password = password
    )

    // Handle Open OTP Page
    fun openOneTimePasswordPage(member: Member) =
        emitEvent(LoginEffect.OpenOneTimePasswordPage(member))

    // Login Flow Control
    fun setReturnToOrigin(value: Boolean, extras: Bundle? = null) {
        returnToOrigin = value
        originExtras = extras
    }

    /**
     * With returnToOrigin true and extras b, emits ReturnToOriginActivity(isUserLogin, b);
     * otherwise the extras are ignored and StartMainActivity is emitted.
     */
    fun navigateAfterLogin(isUserLogin: Boolean) {
        if (returnToOrigin) emitEvent(LoginEffect.ReturnToOriginActivity(isUserLogin, originExtras))
        else emitEvent(LoginEffect.StartMainActivity(isUserLogin))
    }

    /**
     * Always reports a user login to navigateAfterLogin.
     */
    fun completeLogin() = navigateAfterLogin(true)

    // Open carrier apply
    fun openApplyCarrierPage() {
        // The page event is emitted before brimeFenCheckManager is marked shown and reset.
        emitEvent(LoginEffect.OpenLoginApplyCarrierPage)
        brimeFenCheckManager.markShown()
        brimeFenCheckManager.reset()
    }

    // Timer for OTP request
    fun updateResendTimer() {
        // Stores the deadline as epoch seconds sixty seconds from now, as a string; e.g. now 1000
        // stores "1060", which computeRemainingMillis later compares to the clock.
        AppPreferences.phoneCertificateTimestamp =
            (DateUtils.nowEpochSeconds().toInt() + 60).toString()
    }//end updateResendTimer
}
