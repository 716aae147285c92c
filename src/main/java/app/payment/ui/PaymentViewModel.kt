/*
 * Runs a payment flow in which each request first publishes Result.Loading to its LiveData and
 * then publishes Error or Success through sendApiWithLoading. fetchStep1 and fetchStep2 load lists
 * for the screens. submitPayment sends the chosen bank and transfer details and keeps a
 * PaymentResult in submitResult. submitStep3 reads that stored result, so it works only after a
 * successful submit. deletePayment reloads step 1 when it succeeds.
 */
package app.payment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.Analytics
import app.billing.BankShortcut
import app.billing.CardState
import app.billing.CardSuccessState
import app.billing.PayBank
import app.decor.NonNullLiveData
import app.invoice.repository.MissionRemoteSource
import app.payment.model.PaymentErrorContext
import app.payment.model.PaymentResult
import ralvonex.Result
import java.util.ArrayList
import tw.com.weltedor.invoice.data.dto.message.BankListMessage
import tw.com.weltedor.invoice.data.dto.message.ProfileResponse
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.RequestStatus
import tw.com.weltedor.invoice.util.ToastUtil

class PaymentViewModel(private val paymentRepo: MissionRemoteSource) : ApiViewModel() {

    /**
     * Holds step 1's state and is refilled by fetchStep1, including after a successful
     * deletePayment.
     */
    private val step1Mutable = MutableLiveData<Result<BankListMessage>>()
    val step1Result: LiveData<Result<BankListMessage>> = step1Mutable

    private val step2Mutable = MutableLiveData<Result<List<PayBank>>>()
    val step2Result: LiveData<Result<List<PayBank>>> = step2Mutable

    val submitResult = NonNullLiveData<Result<PaymentResult>>()

    /** The submit request's outcome (set to SUCCESS when the request succeeds). */
    val requestStatus = MutableLiveData<RequestStatus>()

    /**
     * This is a var that submitPayment replaces, and step3Result reads it on each access, so a
     * caller gets whichever instance is current at the moment it reads.
     */
    private var step3Mutable = MutableLiveData<Result<PaymentErrorContext>>()
    val step3Result: LiveData<Result<PaymentErrorContext>> get() = step3Mutable

    /**
     * submitPayment reads this to choose bankId and shortcutId; it must be set before a submit.
     */
    val selectedBank = MutableLiveData<CardState>()

    fun submitPayment(
        payNo: String,
        idCardNo: String,
        transferBank: PayBank,
        transferAccount: String,
        amount: Int
    ) {
        var bankId = ""
        var shortcutId: Int? = null
        // A CardSuccessState gives only bankId. A BankShortcut gives its id and shortcutId. A null
        // or any other state leaves bankId empty and shortcutId null.
        when (val f = selectedBank.value) {
            is CardSuccessState -> bankId = f.bankId
            is BankShortcut -> {
                bankId = f.id
                shortcutId = f.shortcutId
            }
        }
        submitResult.value = Result.Loading()
        step3Mutable = MutableLiveData() // a new submission's step 3 starts without the last one's outcome
        // On success the result stores the transfer bank as code and name joined by one space,
        // e.g. code "012" and name "X" give "012 X", together with the fee from the response.
        sendApiWithLoading(apiAction = {
            paymentRepo.fetchMissionPage(
                bankId,
                payNo,
                idCardNo,
                transferBank.code,
                transferAccount,
                amount,
                shortcutId
            )
        }, errorAction = {
            submitResult.value = Result.Error(message = it.message ?: "")
        }, successAction = {
            requestStatus.value = RequestStatus.SUCCESS
            submitResult.value = Result.Success(
                PaymentResult(
                    ArrayList(),
                    bankId,
                    payNo,
                    idCardNo,
                    transferBank.code + " " + transferBank.name,
                    transferAccount,
                    amount,
                    it.transactionFee
                )
            )
        })
    }

    fun fetchStep1() {
        step1Mutable.value = Result.Loading()
        sendApiWithLoading(apiAction = {
            paymentRepo.fetchMissionList()
        }, errorAction = {
            step1Mutable.value = Result.Error(message = it.message ?: "")
        }, successAction = {
            step1Mutable.value = Result.Success(it)
        })
    }

    fun fetchStep2() {
        step2Mutable.value = Result.Loading()
        sendApiWithLoading(apiAction = {
            paymentRepo.fetchShopList()
        }, errorAction = {
            step2Mutable.value = Result.Error(message = it.message ?: "")
        }, successAction = {
            step2Mutable.value = Result.Success(it.profile)
        })
    }

    fun submitStep3(status: Boolean) {
        // Precondition: submitResult must hold a Success, otherwise takeIf yields null and !!
        // throws before any request is sent.
        val step3 = submitResult.value!!.takeIf { it is Result.Success<*> }!! as Result.Success<PaymentResult>
        step3Mutable.value = Result.Loading()
        // On error, a NetworkErrorException is replaced by a fixed user-facing text, and other
        // errors use their message or an empty string; on success the context combines the stored
        // idCardNo and fee with the response's transactionTime.
        sendApiWithLoading(apiAction = {
            paymentRepo.updateStatus(
                step3.data.payNo,
                step3.data.id,
                status
            )
        }, errorAction = {
            step3Mutable.value = Result.Error(
                message = if (it is NetworkErrorException) "連線逾時！繳費可能進行中，請於五分鐘後至繳費記錄查詢，避免重複繳費。" else it.message
                    ?: ""
            )
        }, successAction = {
            step3Mutable.value = Result.Success(
                PaymentErrorContext(
                    ArrayList(),
                    step3.data.idCardNo,
                    step3.data.transactionFee,
                    it.transactionTime
                )
            )
        })
    }

    /**
     * Calls paymentRepo.fetchReceipt and only shows a toast on failure; on success it reloads step
     * 1 and then logs an analytics event.
     */
    fun deletePayment(bankId: String, payNo: String) {
        sendApiWithLoading(apiAction = {
            paymentRepo.fetchReceipt(bankId, payNo)
        }, errorAction = {
            ToastUtil.show(text = it.message ?: "")
        }, successAction = {
            fetchStep1()
            Analytics.trackEvent("credit_quick_del")
        })
    }
}
