/*
 * State of the invoice list screen: an optional empty view, the rows, a refresh flag and
 * prize-hint flags.
 */
package app.invoice

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import tw.com.weltedor.invoice.ui.book.FaqItemBase

data class InvoiceListUiState(
  val emptyView: FaqItemBase? = null,
  val invoiceList: SnapshotStateList<InvoiceListItem> = mutableStateListOf(),
  val isRefreshing: Boolean = false,
  val isPrizeHintVisible: Boolean = false,
  val isPrizeUpdate: Boolean = false,
  val isEPrizeUpdate: Boolean = false
)
