/*
 * Turns each view event from the detail view model into an effect in the fragment. It toggles the
 * progress bar, shows a snackbar or toast, rebinds the invoice header or detail list, or launches
 * the edit or donation screen. It reads the fragment's binding, adapter, context and launchers
 * directly, so it must only run while the fragment's view exists. UiStateCollector keeps to this
 * by tying collection to the view lifecycle.
 */
package tw.com.weltedor.invoice.ui.book.detail

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceType
import tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity
import tw.com.weltedor.invoice.ui.donation.DonationResult
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil

internal class UiStateHandler(
    private val fragment: InvoiceBookDetailFragment
) : FlowCollector<ApiViewModel.ViewEvent> {
    /**
     * Each event is handled straight away on the collecting coroutine, and nothing in the handling
     * suspends.
     */
    override suspend fun emit(state: ApiViewModel.ViewEvent) {
        handleUiState(state)
    }

    /**
     * 處理 UI 事件狀態
     *
     * 統一處理所有 UI 事件，包括：
     * - 載入狀態變化：顯示/隱藏載入指示器
     * - 錯誤訊息：顯示 Snackbar
     * - 發票資料更新：重新整理發票資訊與明細
     * - 編輯發票與捐贈：開啟對應頁面
     */
    private fun handleUiState(state: ApiViewModel.ViewEvent) {
        // The when is a statement, so events that match no branch are ignored.
        when (state) {
            is ApiViewModel.UiEvent.LoadingEvent -> fragment.binding.invoiceBookDetailProgressBar.visibility =
                if (state.isLoading) View.VISIBLE else View.GONE

            is ApiViewModel.UiEvent.ErrorEvent -> SnackbarUtil.showSnackbar(
                fragment.binding.root,
                state.message
            )

            is InvoiceDetailViewModel2.UiEvent.RefreshInvoiceHeader -> fragment.bindInvoiceInfo(state)
            is InvoiceDetailViewModel2.UiEvent.RefreshInvoiceDetail -> fragment.adapter.submitList(state.invoiceDetailItemVOList)
            is InvoiceDetailViewModel2.UiEvent.OnCollectSuccess -> fragment.showMessage(state)
            is InvoiceDetailViewModel2.UiEvent.OnCollectError -> ToastUtil.show(
                fragment.requireContext(),
                state.errorMessage
            )

            is InvoiceDetailViewModel2.UiEvent.EditInvoice -> InputInvoiceComposeActivity.launch(
                fragment.requireContext(),
                InputInvoiceType.Edit,
                fragment.rewardLauncher,
                state.invoiceNo
            )

            is InvoiceDetailViewModel2.UiEvent.EnterDonationPage -> {
                // The invoice number and term are passed together as DonationResult.DonateInvoice,
                // and the donation screen's result comes back through the fragment's
                // editInvoiceLauncher.
                DonationOrganizationsActivity.startWithAction(
                    fragment.requireContext(),
                    DonationResult.DonateInvoice(state.invoiceNo, state.term),
                    fragment.editInvoiceLauncher
                )
            }
        }
    }
}
