/*
 * Pairs an invoice category with a monthly price held as Long.
 */
package app.home

import app.category.InvoiceCategory

internal data class InvoiceAnalysis(
    val category: InvoiceCategory,
    val priceInMonth: Long
)
