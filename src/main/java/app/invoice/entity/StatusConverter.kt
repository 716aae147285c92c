/*
 * Maps DetailSyncStatus and WinningStatus to their string value, and back through each enum's
 * fromValue; it holds no state.
 */
package app.invoice.entity

import app.member.InvoiceResponse

/**
 * Converts status enums to and from their string values.
 */
class StatusConverter {
    fun toStatusCode(status: Invoice.DetailSyncStatus): String = status.value

    fun toResultCode(status: InvoiceResponse.WinningStatus): String = status.value

    fun parseStatus(value: String): Invoice.DetailSyncStatus = Invoice.DetailSyncStatus.fromValue(value)

    fun parseResult(value: String): InvoiceResponse.WinningStatus = InvoiceResponse.WinningStatus.fromValue(value)
}
