package app.invoice

import T0.s1_2
import d1.m_2
import tw.com.weltedor.invoice.ui.book.FaqItemBase

/**
 * Every field has a default, so InvoiceListUiState() alone is a valid starting state.
 */
data class InvoiceListUiState(
  val emptyView: FaqItemBase? = null,
  val invoiceList: m_2 = s1_2.f(),
  val isRefreshing: Boolean = false,
  val isPrizeHintVisible: Boolean = false,
  val isPrizeUpdate: Boolean = false,
  val isEPrizeUpdate: Boolean = false
)
