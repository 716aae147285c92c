package invoice.detail

import tw.com.weltedor.invoice.R

/** The invoice detail's "more" sheet entries: edit, donate (when the invoice can be donated), delete. */
sealed class InvoiceBookDetailMoreSetting(val iconRes: Int, val titleRes: Int, val colorRes: Int) {
    data object EditInvoice :
        InvoiceBookDetailMoreSetting(R.drawable.ic_invoices_edit, R.string.invoice_detail_edit, R.color.text_primary)

    data object DonateInvoice :
        InvoiceBookDetailMoreSetting(R.drawable.ic_invoices_donate, R.string.invoice_detail_donate, R.color.text_primary)

    data object DeleteInvoice :
        InvoiceBookDetailMoreSetting(R.drawable.ic_invoices_delete, R.string.invoice_detail_delete, R.color.error)
}
