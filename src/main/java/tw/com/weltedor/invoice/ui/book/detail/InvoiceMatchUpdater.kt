package tw.com.weltedor.invoice.ui.book.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import invoice.detail.InvoiceBookDetailMoreSheetUiState

/**
 * 更新發票號碼匹配狀態
 *
 * 檢查發票號碼是否與當前搜尋詞相同。
 *
 * @param state 發票號碼匹配狀態（Boolean）
 * @param moreSheet 更多設定表單 UI 狀態，包含發票號碼
 * @param fragment 發票書籍詳情 Fragment，提供當前搜尋詞
 */
internal class InvoiceMatchUpdater(
    private val state: MutableState<Boolean>,
    private val moreSheet: InvoiceBookDetailMoreSheetUiState,
    private val fragment: InvoiceBookDetailFragment
) {
    /**
     * 執行發票號碼匹配更新
     *
     * 比較發票號碼與搜尋詞，更新匹配狀態。
     * 如果發票號碼等於搜尋詞，標記為匹配；否則標記為不匹配。
     */
    suspend operator fun CoroutineScope.invoke() {
        // Exact equality with no trimming or case folding, so any spacing or case difference is a
        // mismatch. The state is overwritten on every run.
        state.value = moreSheet.invoiceNo == fragment.bookViewModel.invoiceNo
    }
}
