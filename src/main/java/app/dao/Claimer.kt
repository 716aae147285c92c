package app.dao

import app.invoice.entity.InvoiceDetailEntity

interface Claimer {
    suspend fun prepare(deviceName: String)
    suspend fun grant(details: Array<out InvoiceDetailEntity>)
    suspend fun confirm(deviceName: String)

    suspend fun fetchRewards(deviceName: String)

    // Prepares once, then grants each item on its own.
    suspend fun claimAll(deviceName: String, items: Array<out InvoiceDetailEntity>) {
        prepare(deviceName)
        // Each grant call gets a one-element array; an empty items array still runs prepare.
        items.forEach { grant(arrayOf(it)) }
    }

    fun reset()
}
