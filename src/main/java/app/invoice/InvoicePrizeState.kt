/*
 * Sealed root of the prize-check states, so a `when` over it can cover every subtype.
 */
package app.invoice

sealed class InvoicePrizeState
