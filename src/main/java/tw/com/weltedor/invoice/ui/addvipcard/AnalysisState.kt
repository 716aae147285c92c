package tw.com.weltedor.invoice.ui.addvipcard

import app.invoice.repository.InvoiceRepository3
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import app.model.VipCardCates

/** The card picker of "add a member card": every card category the server offers. */
class AnalysisState(
    private val repository: InvoiceRepository3
) : ApiViewModel() {

    private val mutableCategories = MutableStateFlow<List<VipCardCates>>(emptyList())
    val categories: StateFlow<List<VipCardCates>> = mutableCategories.asStateFlow()

    fun load() {
        sendApiWithLoading(
            apiAction = { repository.fetchRemoteInvoices() },
            successAction = { message ->
                // The map key is the category number the card form is opened with.
                mutableCategories.value = message?.vipCardCatesMap.orEmpty().map { (key, value) ->
                    value.apply { categoryNo = key }
                }
            }
        )
    }
}
