/*
 * Loads and pages a remote list of payment records, fetches banner info and submits a payment,
 * publishing each call's progress as Result values through LiveData. Every request first posts
 * Loading, then runs through sendApiWithLoading, whose error and success callbacks write Error or
 * Success into the matching stream. refresh resets the paging state and loadMore advances it, so
 * refresh must succeed before any later page is fetched.
 */
package app.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.AdBanner
import app.billing.PaymentRecord
import app.invoice.repository.MissionRemoteSource
import ralvonex.Result
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class PaymentViewModel constructor(
    private val paymentRepo: MissionRemoteSource
) : ApiViewModel() {

    /**
     * Starts at 1, so loadMore does nothing until refresh stores the server's totalPage.
     */
    private var pageCount = 1

    private var currentPage = 1

    private var recordList = mutableListOf<PaymentRecord>()

    private val mutableRecords = MutableLiveData<Result<List<PaymentRecord>>>()

    val records: LiveData<Result<List<PaymentRecord>>> = mutableRecords

    private val mutablePayResult = MutableLiveData<Result<String>>()

    val payResult: LiveData<Result<String>> = mutablePayResult

    val pendingAction = MutableLiveData<PaymentRecord>()

    /**
     * Set only by a successful refresh; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moreInfo: String
        private set

    private val paymentInfoData = MutableLiveData<Result<Pair<AdBanner?, Int>>>()

    /** The bill list's banner and the number of payment records shown on its record row. */
    fun paymentInfo(): LiveData<Result<Pair<AdBanner?, Int>>> = paymentInfoData

    /**
     * The count is the size of the record list returned by the same first-page call refresh makes,
     * not a server-wide total.
     */
    fun loadPaymentInfo() {
        paymentInfoData.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                paymentRepo.fetchRewardList()
            },
            errorAction = {
                paymentInfoData.value = Result.Error(message = it.message ?: "")
            },
            successAction = {
                paymentInfoData.value = Result.Success(it.paymentBanner to it.recordList.size)
            }
        )
    }

    fun submitPayment(
        compId: String,
        payNo: String,
        mallId: Int
    ) {
        // On success the stream carries the returned url, or an empty string when it is null.
        mutablePayResult.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                paymentRepo.submitProgress(compId, payNo, mallId)
            },
            errorAction = {
                mutablePayResult.value = Result.Error(message = it.message ?: String())
            },
            successAction = {
                mutablePayResult.value = Result.Success(it.url.orEmpty())
            }
        )
    }

    fun loadMore() {
        // With pageCount 3, currentPage 3 returns here because 4 > 3, while currentPage 2 requests
        // page 3. currentPage rises only on success, so a failed page is requested again on the
        // next trigger.
        if (currentPage + 1 > pageCount) {
            return
        }
        mutableRecords.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                paymentRepo.fetchRewardList(currentPage + 1)
            },
            errorAction = {
                mutableRecords.value = Result.Error(message = it.message ?: "")
            },
            successAction = {
                currentPage++
                if (recordList.isEmpty()) {
                    mutableRecords.value = Result.Success(it.recordList)
                } else {
                    // Appends to the list refresh stored and republishes that same mutable list
                    // instance.
                    recordList.addAll(it.recordList)
                    mutableRecords.value = Result.Success(recordList)
                }
            })
    }

    /**
     * Stores a copy of the first page as recordList, so later appends do not alter the list
     * already published in Success.
     */
    fun refresh() {
        mutableRecords.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                paymentRepo.fetchRewardList()
            },
            errorAction = {
                mutableRecords.value = Result.Error(message = it.message ?: "")
            },
            successAction = {
                mutableRecords.value = Result.Success(it.recordList)
                pageCount = it.pagin.totalPage
                currentPage = 1
                recordList = it.recordList.toMutableList()
                moreInfo = it.moreInfo
            })
    }
}
