package invoice.detail

/** A section title row of the invoice detail list (e.g. "購買品項"); it sticks while its section scrolls. */
data class InvoiceDetailHeaderVO(val title: String) : InvoiceDetailBase()
