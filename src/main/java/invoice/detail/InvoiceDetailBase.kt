/*
 * Error, memo, prize, task and item rows extend this sealed root, so a when over them can be
 * exhaustive.
 */
package invoice.detail

sealed class InvoiceDetailBase
