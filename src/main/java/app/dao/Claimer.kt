/*
 * Defines a device-keyed claim contract whose default claimAll drives prepare and grant in that
 * order.
 */
package app.dao

import app.invoice.entity.InvoiceDetailEntity
import app.model3.ExportedData

interface Claimer {
    suspend fun prepare(deviceName: String)
    suspend fun grant(details: Array<out InvoiceDetailEntity>)
    suspend fun confirm(deviceName: String): List<InvoiceDetailEntity>

    suspend fun fetchRewards(deviceName: String): List<ExportedData>

    // Prepares once, then grants each item on its own.
    suspend fun claimAll(deviceName: String, items: Array<out InvoiceDetailEntity>) {
        prepare(deviceName)
        // An empty items array still runs prepare but never calls grant.
        items.forEach { grant(arrayOf(it)) }
    }

    fun reset()
}
