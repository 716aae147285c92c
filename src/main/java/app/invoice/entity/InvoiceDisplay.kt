/*
 * Labels an Invoice by its formatted number, or by its seller name when invoNo is blank.
 */
package app.invoice.entity

import tw.com.weltedor.invoice.util.InvoiceHelper

fun Invoice.resolveDisplayName(): String {
    return if (invoNo.isNotBlank()) {
        InvoiceHelper.formatInvoiceNo(invoNo)
    } else {
        invoSellerName
    }
}
