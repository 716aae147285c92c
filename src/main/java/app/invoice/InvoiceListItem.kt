/*
 * Sealed root for the row kinds the invoice list holds, so a when over items can be exhaustive.
 */
package app.invoice

sealed class InvoiceListItem()
