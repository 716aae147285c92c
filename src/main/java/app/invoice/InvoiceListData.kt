/*
 * One invoice row of the list: display-ready text, the source Invoice it came from, and a callback
 * the row can run to clear its new-invoice dot.
 */
package app.invoice

import app.invoice.entity.Invoice
import androidx.compose.ui.text.AnnotatedString

data class InvoiceListData(
  val date: AnnotatedString,
  val storeName: String,
  val invoiceNo: String,
  val invoiceType: SourceType?,
  val prizeType: DonateType,
  val priceStatus: String,
  val price: String,
  val isNew: Boolean,
  val hasGift: Boolean,
  val position: CardPosition,
  val data: Invoice,
  val entryPage: String,
  val removeNewInvoiceDotIfNeed: () -> Unit,
  val adPlacementCard: TaskBanner?
) : InvoiceListItem()
