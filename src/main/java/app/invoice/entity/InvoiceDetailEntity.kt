/*
 * One stored invoice line, tied to its invoice by invoiceNo; the two secondary constructors fill
 * it from a receipt InvoiceLine or a member InvoiceItem2, leaving id null.
 */
package app.invoice.entity

import app.member.InvoiceItem2
import app.receipt.InvoiceLine

data class InvoiceDetailEntity(
    var id : Int? = null,
    var invoiceNo: String,

    // 品項名稱
    var detailName: String,

    // 品項數量
    var quantity: Double,

    // 單價
    var unitPrice: Double,

    // 總價
    var totalPrice: Double
) {
    constructor(
        invoiceNo: String,
        detail: InvoiceLine
    ) : this(
        invoiceNo = invoiceNo,
        detailName = detail.name,
        quantity = detail.quantity,
        unitPrice = detail.unitPrice,
        totalPrice = detail.totalPrice
    )

    constructor(
        invoiceNo: String,
        item: InvoiceItem2
    ) : this(
        invoiceNo = invoiceNo,
        detailName = item.name,
        quantity = item.quantity.toDouble(),
        unitPrice = item.unitPrice.toDouble(),
        totalPrice = item.totalPrice.toDouble()
    )
}
