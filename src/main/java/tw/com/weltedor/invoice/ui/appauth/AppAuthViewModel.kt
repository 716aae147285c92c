/*
 * Holds the state behind the login screen: the current action chooses the labels, the repository
 * flag and whether a successful verification also stores member data. login checks the phone
 * locally, emits Loading and then calls the repository through sendApiWithLoading. It reports
 * failure as Error and success as an Intent carrying phone, ruid and scc. setAction must run
 * before login, because login reads currentAction for both the repository flag and the save
 * decision.
 */
package tw.com.weltedor.invoice.ui.appauth

import android.app.Activity
import android.content.Intent
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ralvonex.Result
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository2
import tw.com.weltedor.invoice.data.dto.message.LoginMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.CustomTabsLauncher

class AppAuthViewModel(private val memberRepository: InvoiceRepository2) : ApiViewModel() {

    companion object

    private val statusText = MutableLiveData<String>()
    val statusTextLive: LiveData<String> = statusText

    private val buttonText = MutableLiveData<String>()
    val buttonTextLive: LiveData<String> = buttonText

    private val registrationResult = MutableLiveData<Pair<Boolean, String?>>()
    val registrationResultLive: LiveData<Pair<Boolean, String?>> = registrationResult

    private val uiEvent = MutableLiveData<Result<Intent>>()
    val uiEventLive: LiveData<Result<Intent>> = uiEvent

    /**
     * Stays null until setAction runs; while it is null, login passes false as the change-account
     * flag and skips saving.
     */
    private var currentAction: String? = null

    fun openInvoiceWebsite(activity: Activity, detectChrome: CustomTabsLauncher) {
        detectChrome.openUrl(
            activity,
            "https://www.einvoice.nat.gov.tw/APCONSUMER/BTC511W/"
        )
    }

    fun setAction(action: String) {
        currentAction = action
        val isLogin = currentAction == AppAuthLoginActivity.loginAction
        // Every action other than loginAction, including changeAccountAction, gets the second pair
        // of labels.
        statusText.value = if (isLogin) "加入電子載具進行登入" else "以其他電子載具進行授權"
        buttonText.value = if (isLogin) "登入" else "送出"
    }

    fun login(phoneNo: String, passCode: String) {
        // Needs exactly ten characters that isGlobalPhoneNumber also accepts; a thirteen-character
        // number with a leading plus is rejected by the length check alone.
        if (phoneNo.length != 10 || !PhoneNumberUtils.isGlobalPhoneNumber(phoneNo)) {
            uiEvent.value = Result.Error(message = "手機號碼格式不符")
            return
        }
        uiEvent.value = Result.Loading()
        // The third argument is true only for the change-account action.
        sendApiWithLoading(apiAction = {
            memberRepository.sendVerification(
                phoneNo, passCode, currentAction ==  AppAuthLoginActivity.changeAccountAction)
        }, errorAction = {
            uiEvent.value = Result.Error(message = it.message ?: "")
        }, successAction = { data ->
            val it = data as LoginMessage
            registrationResult.value = Pair(it.isRegistration == "Y", currentAction)
            if (currentAction == AppAuthLoginActivity.loginAction) {
                saveLoginInfo(it, phoneNo)
            }
            Intent().apply {
                putExtra("phone", phoneNo)
                putExtra("ruid", it.ruid)
                putExtra("scc", it.scc)
            }.run {
                uiEvent.value = Result.Success(this)
            }
        })
    }

    /**
     * Runs only for the login action: it wipes every stored preference so no previous member's
     * values survive, then writes the new member's id, email, phone, token and barcode.
     */
    private fun saveLoginInfo(message: LoginMessage, phoneNo: String) {
        AppPreferences.clearPreferences()
        AppPreferences.updateMemberId(message.ruid)
        AppPreferences.memberEmail = message.email
        AppPreferences.memberPhone = phoneNo
        AppPreferences.sccAuthToken = message.scc
        AppPreferences.barcode = message.barcode
    }
}
