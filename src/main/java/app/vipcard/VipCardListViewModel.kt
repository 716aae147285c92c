/*
 * Loads locally stored VIP cards into cards and uploads a new order through sortState; each
 * LiveData is set to Loading before it gets a result. Loading sorts the stored list by listNum
 * with CardSortComparator. Order uploads run through sendApiWithLoading and report either a fixed
 * success text or the exception message.
 */
package app.vipcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.invoice.entity.VipCardEntity
import app.invoice.repository.InvoiceRepository3
import ralvonex.Result
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.dto.message.VipCardListMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class VipCardListViewModel(private val vipCardRepo: InvoiceRepository3) : ApiViewModel()  {
    private val _cards = MutableLiveData<Result<List<VipCardEntity>>>()
    val cards: LiveData<Result<List<VipCardEntity>>> = _cards
    fun loadCards() {
        viewModelScope.launch {
            _cards.value = Result.Loading()
            // Both assignments run on the main dispatcher of viewModelScope, so setting value
            // directly is allowed.
            val listLocal =  vipCardRepo.loadLocalInvoices()
            val sortedList = listLocal.sortedWith(CardSortComparator())
            _cards.value = Result.Success(sortedList)
        }
    }
    private val _sortState = MutableLiveData<Result<String>>()
    val sortState: LiveData<Result<String>> = _sortState

    fun sortCards(sortList: List<String>){
        _sortState.value = Result.Loading()
        sendApiWithLoading(
            apiAction = { vipCardRepo.uploadInvoices(sortList)},
            errorAction = {onSortError(it)},
            successAction = {onSortSuccess(it)}
        )
    }
    private fun onSortSuccess(task: VipCardListMessage?) {
        _sortState.value = Result.Success("排序完成")
    }
    private fun onSortError(e: Exception) {
        // A null exception message becomes an empty string, so observers get non-null text.
        _sortState.value = Result.Error(
            message = e.message ?: ""
        )
    }
}
