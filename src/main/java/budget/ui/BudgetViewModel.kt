/*
 * Drives a budget-setting bottom sheet: onAction turns UI actions into updates of one
 * BudgetInputUiState flow, analytics events and one-off effects for dismissing the sheet or
 * refreshing the member budget. Opening the sheet fetches invoice groups for two ROC year-month
 * codes in parallel and, when both come back non-empty and no positive budget is saved, derives a
 * suggested amount. Confirming checks the typed amount, then submitBudget compares it with the
 * saved AppPreferences.budgetInfo to choose create, update, delete or a plain dismiss. Each
 * network call sets the loading flag first and clears it in its success or error callback, and
 * success emits RefreshMemberBudgetState.
 */
package budget.ui

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2
import app.member.Credential
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import app.ui.highlight.TextFieldFooter
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.DateUtils

class BudgetViewModel(
    private val invoiceRepository: InvoiceRepository,
    private val memberRepository: InvoiceRepository2,
) : ApiViewModel() {
    
    /**
     * One-off effects sent through emitEvent rather than held in uiState, so they are not replayed
     * from state.
     */
    sealed class BudgetEffect : ViewEvent() {
        data object RefreshMemberBudgetState : BudgetEffect()
        data object DismissBottomSheet : BudgetEffect()
    }
    
    private val _uiState = MutableStateFlow(BudgetInputUiState())
    val uiState = _uiState.asStateFlow()
    
    fun onAction(action: BudgetAction) {
        when (action) {
            BudgetAction.Open -> {
                refreshBudgetState()
                Analytics.logEvent("home_budgetSetting_view_")
            }
            
            is BudgetAction.Cancel -> {
                emitEvent(BudgetEffect.DismissBottomSheet)
                Analytics.logEvent("home_budgetSettingCancel_click_")
            }
            
            is BudgetAction.Clear -> {
                // The first two copy arguments are positional, so they depend on the parameter
                // order of BudgetInputUiState.
                _uiState.update { it.copy("0", true, errorStatus = null) }
                Analytics.logEvent("home_budgetSettingClear_click_")
            }
            
            is BudgetAction.Apply -> {
                _uiState.update {
                    it.copy(
                        budgetAmount = _uiState.value.suggestedBudget.toString(),
                        isEnable = true,
                        errorStatus = null
                    )
                }
                Analytics.logEvent("home_budgetSettingApply_click_")
            }
            
            is BudgetAction.InputChanged -> _uiState.update {
                it.copy(
                    budgetAmount = action.value,
                    isEnable = action.value.isNotBlank() && action.value.toIntOrNull() != null,
                    errorStatus = null
                )
            }
            
            is BudgetAction.Confirm -> {
                Analytics.logEvent("home_budgetSettingConfirm_click_")
                // Text that fails to parse and negative values fall through with no state change
                // and no error footer.
                _uiState.value.budgetAmount.toIntOrNull()?.let {
                    // Amounts above this limit are rejected with an error footer
                    if (it > 9999999) {
                        _uiState.update { s ->
                            s.copy(errorStatus = TextFieldFooter(ResourceIds2.BUDGET_TOO_LARGE))
                        }
                    } else if (it >= 0) {
                        submitBudget()
                    }
                }
            }
        }
    }
    
    private fun refreshBudgetState() {
        // The empty handler drops any exception from the fetches, leaving uiState as it was before
        // opening.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Both codes are fetched concurrently, and awaitAll returns the results in list order.
            val fetchInvoiceJobs = listOf(
                DateUtils.getRocYearMonthCode(0),
                DateUtils.getRocYearMonthCode(1)
            ).map { rocYearMonthCode ->
                async {
                    invoiceRepository.fetchInvoiceGroup(rocYearMonthCode)
                }
            }
            
            val invoiceListInThisTwoMonths =
                fetchInvoiceJobs.awaitAll().filter { it.isNotEmpty() }
            
            val budgetInfo = AppPreferences.budgetInfo
            // True only when both periods returned invoices and either no budget is saved or the
            // saved amount is 0.
            val isShownSuggestionBtn =
                invoiceListInThisTwoMonths.size == 2 && (budgetInfo?.budgetAmount == 0 || budgetInfo == null)
            // A saved budget enables confirm at once; with none, the amount text is empty.
            val isEnable = budgetInfo != null
            val budgetAmount = budgetInfo?.budgetAmount?.toString().orEmpty()
            if (isShownSuggestionBtn) {
                // For invoices totalling 10000, the suggestion is 10000 / 4 = 2500, then 2500 *
                // 0.9 = 2250.
                val invoices = invoiceListInThisTwoMonths.flatMap { it }
                // Suggest 90% of a quarter of the total spent across both fetched periods
                val suggestedBudget = (invoices.sumOf { it.invoPrice } / 4f * 0.9).roundToInt()
                _uiState.update {
                    it.copy(
                        budgetAmount = budgetAmount,
                        isEnable = isEnable,
                        isShownSuggestionBtn = isShownSuggestionBtn,
                        suggestedBudget = suggestedBudget,
                        errorStatus = null
                    )
                }
            } else {
                // Leaves suggestedBudget untouched, so an earlier value survives when the button
                // is hidden.
                _uiState.update {
                    it.copy(
                        budgetAmount = budgetAmount,
                        isEnable = isEnable,
                        isShownSuggestionBtn = isShownSuggestionBtn,
                        errorStatus = null
                    )
                }
            }
        }
    }
    
    private fun submitBudget() {
        // No saved budget with "0" only dismisses, no saved budget with another amount creates, a
        // saved budget with "0" deletes, and otherwise the amount is updated; "00" parses to 0 but
        // is not "0", so it is sent as an amount.
        when (AppPreferences.budgetInfo) {
            null -> { if (uiState.value.budgetAmount == "0") emitEvent(BudgetEffect.DismissBottomSheet) else createBudget() }
            else -> { if (uiState.value.budgetAmount == "0") deleteBudget() else updateBudget() }
        }
    }
    
    /**
     * toInt relies on Confirm having already parsed the same budgetAmount string.
     */
    private fun createBudget() {
        setLoading(true)
        sendApiWithLoading(
            false,
            apiAction = {memberRepository.fetchInvoice(uiState.value.budgetAmount.toInt())},
            successAction = { onCreateSuccess(it) },
            errorAction = { onCreateError(it) }
        )
    }
    
    /**
     * The response is ignored; success only clears loading and asks for a refresh, without
     * dismissing the sheet.
     */
    private fun onCreateSuccess(cardData: Any?) {
        setLoading(false)
        emitRefreshState()
    }
    
    /**
     * An exception with a null message just clears loading and shows nothing.
     */
    private fun onCreateError(error: Exception) {
        setLoading(false)
        error.message?.let { emitEvent(UiEvent.ErrorEvent(it)) }
    }
    
    private fun updateBudget() {
        // Without a saved id the update returns silently before loading is set.
        val memberId = AppPreferences.budgetInfo?.id ?: return
        setLoading(true)
        sendApiWithLoading(
            false,
            apiAction = {memberRepository.fetchPrizeList(memberId, uiState.value.budgetAmount.toInt())},
            successAction = { onUpdateSuccess(it) },
            errorAction = { onUpdateError(it) }
        )
    }
    
    private fun onUpdateSuccess(cardData: Any?) {
        setLoading(false)
        emitRefreshState()
    }
    
    private fun onUpdateError(error: Exception) {
        setLoading(false)
        error.message?.let { emitEvent(UiEvent.ErrorEvent(it)) }
    }
    
    private fun deleteBudget() {
        // Like updateBudget, it needs the saved id and quits silently when there is none.
        val memberId = AppPreferences.budgetInfo?.id ?: return
        setLoading(true)
        sendApiWithLoading(
            false,
            apiAction = {
                memberRepository.fetchBannerList(memberId)
            },
            successAction = { onDeleteSuccess(it)} ,
            errorAction = {onDeleteError(it)}
        )
    }
    
    private fun onDeleteSuccess(cardData: Any?) {
        setLoading(false)
        emitRefreshState()
    }
    
    private fun onDeleteError(error: Exception) {
        setLoading(false)
        error.message?.let { emitEvent(UiEvent.ErrorEvent(it)) }
    }
    
    /**
     * Every loading change also clears errorStatus, hiding any too-large footer.
     */
    private fun setLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isLoading = isLoading, errorStatus = null) }
    }
    
    private fun emitRefreshState() {
        emitEvent(BudgetEffect.RefreshMemberBudgetState)
    }
    
}
