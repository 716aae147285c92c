/*
 * Loads the user's theme items as a paged list and applies a chosen theme. The init block streams
 * pages from the repository-backed paging source into mutableUiState. applyTheme and its callbacks
 * then rewrite that same PagingData to toggle each row's loading flag and apply button. They also
 * emit one-shot events for the screen.
 */
package tw.com.weltedor.invoice.ui.myitems

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.analytics.Analytics
import app.myitems.AppThemeUiModel
import app.myitems.pagingConfig
import app.invoice.repository.InvoiceRepository2
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class MyItemViewModel(
    private val memberRepository: InvoiceRepository2,
) : ApiViewModel() {

    /** 單次事件：例如套用佈景成功後回傳佈景包。 */
    sealed class MyItemEvent : ApiViewModel.ViewEvent() {
        /**
         * themePack is null when the default theme (product id 0) is applied, or when the response
         * was null; the screen hands it to ThemeManager unchanged.
         */
        data class ApplyThemeSuccess(val themePack: ThemePack?) : MyItemEvent()
    }

    /**
     * Starts empty so the screen can render before the first page arrives; the pager collector and
     * the apply helpers all write to this one flow.
     */
    private val mutableUiState = MutableStateFlow(PagingData.empty<AppThemeUiModel>())
    val uiState: StateFlow<PagingData<AppThemeUiModel>> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            // A new MyItemsPagingSource is built on each refresh; every item is cast to
            // AppThemeUiModel, so that source must yield only that type here, and cachedIn keeps
            // loaded pages for the life of viewModelScope.
            Pager(
                config = pagingConfig,
                initialKey = null,
                pagingSourceFactory = {
                    MyItemsPagingSource(MyItemsActivity.MyItemsStartPage.AppTheme, memberRepository)
                }
            ).flow
                .map { pagingData -> pagingData.map { it as AppThemeUiModel } }
                .cachedIn(viewModelScope)
                .collect {
                    // Each emission replaces the whole state, so row flags set by setThemeApplied
                    // or setThemeLoading act on whatever PagingData is current at that moment.
                    mutableUiState.value = it
                }
        }
    }

    fun onAction(action: MyItemUiAction) {
        when (action) {
            is MyItemThemeAction.ApplyThemeAction -> {
                applyTheme(action.productId)
                // The click is tracked right after the request starts, whether or not the apply
                // later succeeds.
                Analytics.track(
                    "myitem_themeApply_click_",
                    "product_id" to action.productId
                )
            }
            else -> {}
        }
    }

    private fun applyTheme(productId: Int) {
        // Id 0 makes no request: rows are updated and a success event with a null pack is sent at
        // once.
        if (productId == 0) { //套用頁面預設佈景
            setThemeApplied(productId)
            emitEvent(MyItemEvent.ApplyThemeSuccess(null))
            return
        }

        // Only the clicked row's isLoading is set here; onApplyThemeResult and onApplyThemeError
        // both clear it again.
        setThemeLoading(productId, true)
        sendApiWithLoading(
            showLoading = false,
            apiAction = { memberRepository.loadInvoiceDetail(productId) },
            errorAction = { exception ->
                onApplyThemeError(productId, exception)
            },
            successAction = {
                onApplyThemeResult(productId, it as ThemePack?)
            }
        )
    }

    private fun onApplyThemeError(productId: Int, exception: Exception) {
        setThemeLoading(productId, false)
        // An exception without a message clears the row's spinner but emits no error event.
        exception.message?.let { ApiViewModel.UiEvent.ErrorEvent(it) }?.run {
            emitEvent(this)
        }
    }

    private fun onApplyThemeResult(productId: Int, themePack: ThemePack?) {
        setThemeLoading(productId, false)

        if (!themePack.canApplyTheme()) {
            emitEvent(ApiViewModel.UiEvent.ErrorEvent("套用失敗"))
            return
        }

        setThemeApplied(productId)
        emitEvent(MyItemEvent.ApplyThemeSuccess(themePack))
    }

    /**
     * A null pack counts as applicable, so a null response ends in ApplyThemeSuccess(null); a
     * non-null pack passes only when isValid is true.
     */
    private fun ThemePack?.canApplyTheme(): Boolean {
        return if (this == null) {
            true
        } else {
            this.isValid
        }
    }

    /**
     * At most one row looks applied: for id 5, row 5 becomes disabled with btnApplied, and every
     * other row, such as row 3, becomes enabled with btnApply; if no row has the id, all rows end
     * up enabled.
     */
    private fun setThemeApplied(productId: Int) {
        mutableUiState.update {
            it.map {
                if (productId == it.productId) {
                    it.copy(
                        isButtonEnable = false,
                        buttonText = ResourceIds2.btnApplied
                    )
                } else {
                    it.copy(
                        isButtonEnable = true,
                        buttonText = ResourceIds2.btnApply
                    )
                }
            }
        }
    }

    /**
     * Rows whose productId differs are returned unchanged.
     */
    private fun setThemeLoading(productId: Int, isLoading: Boolean) {
        mutableUiState.update {
            it.map {
                if (productId == it.productId) {
                    it.copy(isLoading = isLoading)
                } else {
                    it
                }
            }
        }
    }
}
