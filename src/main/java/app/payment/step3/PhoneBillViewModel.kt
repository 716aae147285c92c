/*
 * Runs the phone bill payment flow by calling MissionRemoteSource through sendApiWithLoading and
 * publishing each outcome as a Result in LiveData. Each action that owns a LiveData posts Loading
 * first, and a private success or error handler then replaces it. stepLiveData holds the selected
 * card, which submitPayment turns into telcom and shortcut ids. The PaymentResult that
 * submitPayment stores must be a Success before confirmPayment runs, and confirmPayment publishes
 * the combined step-3 outcome. sendSmsCode reports failures by toast and reloads bills on success.
 */
package app.payment.step3

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.CardState
import app.billing.ImageStep
import app.billing.PayBank
import app.billing.TelcomShortcut
import app.decor.NonNullLiveData
import ralvonex.Result
import app.payment.model.PaymentErrorContext
import app.payment.model.PaymentResult
import app.invoice.repository.MissionRemoteSource
import tw.com.weltedor.invoice.data.dto.message.MobilePaymentMessage
import tw.com.weltedor.invoice.data.dto.message.ProfileResponse
import tw.com.weltedor.invoice.data.dto.message.TelcomListMessage
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.ToastUtil

class PhoneBillViewModel(private val paymentRepo: MissionRemoteSource) : ApiViewModel() {
    /**
     * Written from outside this class. submitPayment reads it to pick the telcom and shortcut ids,
     * and the result screen reads it for its header.
     */
    val stepLiveData = MutableLiveData<CardState>()

    private val billsLiveData = MutableLiveData<Result<TelcomListMessage>>()
    val billsResult: LiveData<Result<TelcomListMessage>> = billsLiveData
    private val verifyLiveData = MutableLiveData<Result<List<PayBank>>>()
    val verifyResult: LiveData<Result<List<PayBank>>> = verifyLiveData

    val paymentResult = NonNullLiveData<Result<PaymentResult>>()

    /**
     * Declared as a var so submitPayment can swap in a fresh instance; the getter of step3Result
     * always returns the current one.
     */
    private var step3LiveData = MutableLiveData<Result<PaymentErrorContext>>()
    val step3Result: LiveData<Result<PaymentErrorContext>> get() = step3LiveData

    /**
     * A missing exception message becomes an empty string, as in every error handler here.
     */
    private fun onSubmitError(e: Exception) {
        paymentResult.value = Result.Error(message = e.message ?: "")
    }

    private fun onSubmitSuccess(
        telcomId: String, mobileNo: String, idCardNo: String, transferBank: PayBank,
        transferAccount: String, m: MobilePaymentMessage
    ) {
        // The bank is stored as its code and name joined by one space, so code 004 and name Bank
        // give "004 Bank". The bill list and fee come from the response, while the other fields
        // echo the submitted inputs.
        paymentResult.value = Result.Success(
            PaymentResult(
                m.billList,
                telcomId,
                mobileNo,
                idCardNo,
                "${transferBank.code} ${transferBank.name}",
                transferAccount,
                0,
                m.transactionFee
            )
        )
    }

    private fun onVerifyError(e: Exception) {
        verifyLiveData.value = ralvonex.Result.Error(message = e.message ?: "")
    }

    private fun onVerifySuccess(w: ProfileResponse) {
        verifyLiveData.value = ralvonex.Result.Success(w.profile)
    }

    private fun onFetchError(e: Exception) {
        billsLiveData.value = ralvonex.Result.Error(message = e.message ?: "")
    }

    private fun onFetchSuccess(w: TelcomListMessage) {
        billsLiveData.value = ralvonex.Result.Success(w)
    }

    private fun onStep3Error(e: Exception) {
        // A NetworkErrorException gets a fixed user-facing message instead of its own text; any
        // other exception passes its message through.
        val msg = when (e) {
            is NetworkErrorException -> "連線逾時！繳費可能進行中，請於五分鐘後至繳費記錄查詢，避免重複繳費。"
            else -> e.message ?: ""
        }
        step3LiveData.value = Result.Error(message = msg)
    }

    private fun onStep3Success(success: Result.Success<PaymentResult>, m: MobilePaymentMessage) {
        // Merges the response's bill list and transaction time with the ID card number and fee
        // kept from the submit step's success.
        step3LiveData.value = Result.Success(
            PaymentErrorContext(
                m.billList, success.data.idCardNo,
                success.data.transactionFee, m.transactionTime
            )
        )
    }

    /**
     * Shown as a toast only; no LiveData records this failure.
     */
    private fun onSmsError(e: Exception) {
        ToastUtil.show(text = e.message.orEmpty())
    }

    private fun onSmsSuccess(m: MobilePaymentMessage) {
        // Reloads bills, which posts Loading and then a new result to billsResult.
        loadBills()
        Analytics.logEvent("phone_quick_del")
    }

    fun submitPayment(
        mobileNo: String,
        idCardNo: String,
        transferBank: PayBank,
        transferAccount: String,
    ) {
        // If stepLiveData is empty or holds another CardState, the request still goes out with an
        // empty telcom id and no shortcut id. An ImageStep sends its id with a null shortcut id.
        var telcomId = ""
        var shortcutId: Int? = null
        // A shortcut card also carries the shortcut id along with the telcom id
        when (val cardState = stepLiveData.value) {
            is ImageStep -> telcomId = cardState.id
            is TelcomShortcut -> {
                telcomId = cardState.id
                shortcutId = cardState.shortcutId
            }

            else -> {}
        }
        // Posting Loading replaces any earlier success, so confirmPayment cannot use that success
        // until the new response arrives.
        paymentResult.value = Result.Loading()
        step3LiveData = MutableLiveData() // a new submission's step 3 starts without the last one's outcome
        sendApiWithLoading(
            apiAction = {
                paymentRepo.fetchMissionDetail(
                    telcomId,
                    mobileNo,
                    idCardNo,
                    transferBank.code,
                    transferAccount,
                    shortcutId
                )
            },
            errorAction = { e -> onSubmitError(e) },
            successAction = { m ->
                onSubmitSuccess(telcomId, mobileNo, idCardNo, transferBank, transferAccount, m)
            })
    }

    /**
     * Publishes the profile list from the fetchShopList response into verifyResult.
     */
    fun requestVerification() {
        verifyLiveData.value = Result.Loading()
        sendApiWithLoading(
            apiAction = { paymentRepo.fetchShopList() },
            errorAction = { e -> onVerifyError(e) },
            successAction = { q -> onVerifySuccess(q) })
    }

    /**
     * 刷帳單
     */
    fun loadBills() {
        // The fetchUserInfo response is published whole to billsResult.
        billsLiveData.value = Result.Loading()
        sendApiWithLoading(
            apiAction = { paymentRepo.fetchUserInfo() },
            errorAction = { e -> onFetchError(e) },
            successAction = { w -> onFetchSuccess(w) })
    }

    /**
     * 繳費
     */
    fun confirmPayment(billNo: String, confirmed: Boolean) {
        // Precondition: paymentResult must hold a Success. A null value throws at !!, and a
        // Loading or Error value throws at the cast.
        val success = paymentResult.value!! as Result.Success<PaymentResult>
        step3LiveData.value = Result.Loading()
        // The id and pay number come from the stored PaymentResult. One trailing comma is stripped
        // from billNo, so "A1,B2," becomes "A1,B2" and "A1,," becomes "A1,".
        sendApiWithLoading(
            apiAction = {
                paymentRepo.submitClaim(
                    success.data.id,
                    success.data.payNo,
                    billNo.removeSuffix(","),
                    confirmed
                )
            },
            errorAction = { e -> onStep3Error(e) },
            successAction = { m ->
                onStep3Success(success, m)
            })
    }

    /**
     * No Loading state is posted here; the outcome shows only through the toast or the bill
     * reload.
     */
    fun sendSmsCode(telcomId: String, mobileNo: String) {
        sendApiWithLoading(
            apiAction = { paymentRepo.fetchHistory(telcomId, mobileNo) },
            errorAction = { e -> onSmsError(e) },
            successAction = { m -> onSmsSuccess(m) })
    }
}
