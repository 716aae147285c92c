/*
 * Drives the member card screen. createCard, updateCard and deleteCard each set messages to
 * Loading and hand a repository call to the inherited sendApiWithLoading. Its error or success
 * callback then becomes an Error carrying the exception text or a Success carrying a fixed text.
 * lookupCard loads a local row in viewModelScope and publishes it through card. requestDelete
 * deletes nothing itself: it fills the dialog state with a confirm callback, and only that
 * callback runs deleteCard and logs an analytics event. All three write operations share messages,
 * so an observer can tell their results apart only by the text.
 */
package vipcard.viewmodel

import app.model.VipCard
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.button.ConfirmButtonType
import app.dialog.DialogUiState
import app.invoice.repository.InvoiceRepository3
import app.resources2.ResourceIds2
import ralvonex.Result
import analytics.Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.dto.message.VipCardListMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class VipCardViewModel(
    vipCardRepo: InvoiceRepository3
) : ApiViewModel() {

    private val repository: InvoiceRepository3 = vipCardRepo

    /**
     * Status of create, update and delete is posted here and exposed read-only through messages,
     * so only this class writes it.
     */
    private val mutableMessages = MutableLiveData<Result<String>>()
    val messages: LiveData<Result<String>>
        get() = mutableMessages

    private val mutableCard = MutableLiveData<Result<VipCard>>()
    val card: LiveData<Result<VipCard>>
        get() = mutableCard

    /**
     * Starts from DialogUiState defaults; requestDelete changes it through copy, so any field it
     * does not set keeps its previous value.
     */
    private val mutableUiState = MutableStateFlow(DialogUiState())
    val uiState: StateFlow<DialogUiState> = mutableUiState.asStateFlow()

    fun createCard(
        vipCard: VipCard,
        image: ByteArray?
    ) {
        // Posting with value is synchronous and must happen on the main thread; observers see
        // Loading before any result of the call.
        mutableMessages.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                repository.uploadInvoice(vipCard, image)
            },
            errorAction = {
                onCreateError(it)
            },
            successAction = {
                onCreateSuccess(it)
            }
        )
    }

    private fun onCreateError(it: Exception) {
        // A null exception message becomes an empty string, so the Error always carries non-null
        // text.
        mutableMessages.value = Result.Error(message = it.message.orEmpty())
    }

    private fun onCreateSuccess(it: VipCardListMessage?) {
        // The returned message payload is ignored; success is reported with fixed text only.
        mutableMessages.value = Result.Success("新增會員卡成功")
    }

    fun deleteCard(vipCard: VipCard) {
        mutableMessages.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                repository.uploadInvoiceOnly(vipCard)
            },
            errorAction = {
                onDeleteError(it)
            },
            successAction = {
                onDeleteSuccess(it)
            }
        )
    }

    private fun onDeleteError(it: Exception) {
        mutableMessages.value = Result.Error(message = it.message.orEmpty())
    }

    private fun onDeleteSuccess(m: VipCardListMessage?) {
        mutableMessages.value = Result.Success("刪除會員卡成功")
    }

    fun updateCard(
        vipCard: VipCard,
        image: ByteArray?
    ) {
        mutableMessages.value = Result.Loading()
        sendApiWithLoading(
            apiAction = {
                repository.uploadInvoiceWithImage(vipCard, image)
            },
            errorAction = {
                onUpdateError(it)
            },
            successAction = {
                onUpdateSuccess(it)
            }
        )
    }

    private fun onUpdateError(it: Exception) {
        mutableMessages.value = Result.Error(message = it.message.orEmpty())
    }

    private fun onUpdateSuccess(m: VipCardListMessage?) {
        mutableMessages.value = Result.Success("修改會員卡成功")
    }

    fun lookupCard(ci:String) {
        viewModelScope.launch {
            mutableCard.value = Result.Loading()
            // A card id with no local row (deleted meanwhile) ends as an error.
            val result = repository.loadLocalInvoice(ci)
            // A null row maps to an Error with fixed text; otherwise the row is converted with
            // toVipCard before being wrapped in Success.
            mutableCard.value = result?.let { Result.Success(it.toVipCard()) }
                ?: Result.Error(message = "找不到會員卡")
        }
    }

    fun requestDelete(vipCard: VipCard) {
        mutableUiState.update {
            // Each request creates a new state holder set to true for openDialog rather than
            // reusing the previous one.
            it.copy(
                openDialog = mutableStateOf(true),
                titleRes = ResourceIds2.g1,
                message = "您確定要刪除這張會員卡？",
                confirmTextRes = ResourceIds2.Q0,
                cancelTextRes = ResourceIds2.c0,
                onConfirm = {
                    confirmDelete(vipCard)
                },
                confirmButtonType = ConfirmButtonType.Danger
            )
        }
    }

    /**
     * Runs only from the dialog's onConfirm, with the card captured when requestDelete was called.
     */
    private fun confirmDelete(vipCard: VipCard) {
        deleteCard(vipCard)
        // The event is logged as soon as the delete starts, whether or not the repository call
        // later succeeds.
        Analytics.logEvent("membercard_delete")
    }
}
