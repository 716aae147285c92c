package app.invoice.list

import app.invoice.InvoiceListItem

/** The rows of an invoice list, as the list screens take them (InvoiceListUiState.invoiceList). */
typealias InvoiceList = List<InvoiceListItem>
