/*
 * Item row with a name, price as text, a paper flag and a card position.
 */
package invoice.detail

import app.invoice.CardPosition

data class InvoiceDetailVO(
    val name: String,
    val price: String,
    val isPaper: Boolean,
    val position: CardPosition
) : InvoiceDetailBase()
