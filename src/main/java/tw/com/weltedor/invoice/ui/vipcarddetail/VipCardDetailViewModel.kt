package tw.com.weltedor.invoice.ui.vipcarddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dialog.DialogUiState
import app.invoice.repository.InvoiceRepository3
import app.model.VipCard
import app.preferences.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ralvonex.Result
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * One member card as its detail screen shows it: the card (read from the local list), the member's
 * own carrier barcode shown beside it, edits to the member fields and their upload.
 */
class VipCardDetailViewModel(
    private val repository: InvoiceRepository3
) : ApiViewModel() {

    private val mutableCard = MutableLiveData<Result<VipCard>>()
    val vipCard: LiveData<Result<VipCard>> = mutableCard

    private val mutableRequest = MutableLiveData<Result<String>>()
    val requestResult: LiveData<Result<String>> = mutableRequest

    private val mutableDialog = MutableStateFlow(DialogUiState())
    val dialogState: StateFlow<DialogUiState> = mutableDialog.asStateFlow()

    /** The member's carrier barcode; empty when no carrier is linked. */
    val carrierCode: String
        get() = AppPreferences.barcode

    fun loadVipCard(ci: String) {
        viewModelScope.launch {
            mutableCard.value = Result.Loading()
            // A card id with no local row (deleted meanwhile) ends as an error.
            mutableCard.value = repository.loadLocalInvoice(ci)?.let { Result.Success(it.toVipCard()) }
                ?: Result.Error(message = "找不到會員卡")
        }
    }

    /** Keeps an edited card on screen; nothing is sent until saveVipCard. */
    fun updateVipCard(card: VipCard) {
        mutableCard.value = Result.Success(card)
    }

    /** Uploads the card with its member fields; success closes the detail screen. */
    fun saveVipCard(card: VipCard) {
        mutableRequest.value = Result.Loading()
        sendApiWithLoading(
            apiAction = { repository.uploadInvoiceWithImage(card) },
            errorAction = { mutableRequest.value = Result.Error(message = it.message.orEmpty()) },
            successAction = { mutableRequest.value = Result.Success("修改會員卡成功") }
        )
    }
}
