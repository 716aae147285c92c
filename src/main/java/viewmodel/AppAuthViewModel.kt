package viewmodel

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.invoice.repository.InvoiceRepository2
import app.preferences.AppPreferences
import ralvonex.Result
import tw.com.weltedor.invoice.data.dto.message.AppAuthMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.CustomTabsLauncher

/**
 * App-to-app authorization (AppAuthActivity): another app asks this member to authorize it. The
 * request names the calling app (ca) and its channel (cm, ce); authorizing sends them with the
 * member's device token and auth code, and the server's answer goes back to the caller.
 */
class AppAuthViewModel(private val memberRepository: InvoiceRepository2) : ApiViewModel() {

    private val message = MutableLiveData<String>()
    private val subtitle = MutableLiveData<String>()
    private val title = MutableLiveData<String>()
    private val actionLabel = MutableLiveData<String>()
    private val otherAccountVisibility = MutableLiveData<Int>()
    private val authResult = MutableLiveData<Result<Intent>>()
    private val authError = MutableLiveData<Intent>()

    private var appSchema = ""
    private var channelMode: String? = null
    private var channelEnv: String? = null

    // The member that authorizes: the stored one, or the one just logged in with another account.
    private var phone = ""
    private var ruid = ""
    private var scc = ""

    fun message(): LiveData<String> = message
    fun subtitle(): LiveData<String> = subtitle
    fun title(): LiveData<String> = title
    fun actionLabel(): LiveData<String> = actionLabel
    fun otherAccountVisibility(): LiveData<Int> = otherAccountVisibility
    fun authResult(): LiveData<Result<Intent>> = authResult
    fun authError(): LiveData<Intent> = authError

    /** Reads the caller's request; without the calling app's name the request is refused. */
    fun handleIntent(intent: Intent) {
        appSchema = intent.getStringExtra("ca").orEmpty()
        channelMode = intent.getStringExtra("cm")
        channelEnv = intent.getStringExtra("ce")
        phone = AppPreferences.memberPhone
        ruid = AppPreferences.memberId
        scc = AppPreferences.sccAuthToken
        if (appSchema.isEmpty()) {
            authError.value = Intent().putExtra("error_message", "授權請求缺少應用程式資訊")
        }
    }

    fun isLoggedIn(): Boolean = ruid.isNotEmpty() && scc.isNotEmpty()

    /** Puts the texts and buttons in step with the member that would authorize. */
    fun refresh() {
        title.value = "電子發票載具授權"
        subtitle.value = appSchema
        if (isLoggedIn()) {
            message.value = "以載具 $phone 授權 $appSchema 使用您的電子發票資料"
            actionLabel.value = "授權"
            otherAccountVisibility.value = View.VISIBLE
        } else {
            message.value = "請先登入手機條碼載具，再授權 $appSchema"
            actionLabel.value = "登入"
            otherAccountVisibility.value = View.GONE
        }
    }

    /** Another account logged in on AppAuthLoginActivity authorizes this request. */
    fun onLoggedIn(deviceToken: String, authCode: String, phoneNumber: String) {
        ruid = deviceToken
        scc = authCode
        phone = phoneNumber
        refresh()
    }

    fun onLinkClick(activity: Activity, detectChrome: CustomTabsLauncher) {
        detectChrome.openUrl(activity, "https://www.einvoice.nat.gov.tw/APCONSUMER/BTC511W/")
    }

    fun authorize() {
        authResult.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                memberRepository.queryInvoices(appSchema, AppPreferences.memberId, ruid, scc, channelMode.orEmpty(), channelEnv.orEmpty())
            },
            errorAction = { authResult.value = Result.Error(message = it.message ?: "") },
            successAction = { data ->
                val answer = data as AppAuthMessage
                authResult.value = Result.Success(
                    Intent()
                        .putExtra("phone", phone)
                        .putExtra("iu", answer.identity)
                        .putExtra("akey", answer.authKey)
                )
            }
        )
    }
}
