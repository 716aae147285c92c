/*
 * Routes invoice-detail operations, mostly keyed by invoice number, to a Claimer DAO. Four suspend
 * methods run their DAO call inside withContextBlockDefault. findDetails calls fetchRewards
 * directly, and clearAll is a plain non-suspend call.
 */
package app.invoice.api

import app.dao.Claimer
import app.invoice.entity.InvoiceDetailEntity
import app.model3.ExportedData
import tw.com.weltedor.invoice.util.withContextBlockDefault

class InvoiceDetailRepository(
    private val invoiceDetailDao: Claimer,
) {
    
    /**
     * Because this is not a suspend function, reset runs on whichever thread calls clearAll.
     */
    fun clearAll() {
        invoiceDetailDao.reset()
    }

    suspend fun updateDetails(number: String, details: Array<out InvoiceDetailEntity>): Unit =
        withContextBlockDefault {
            invoiceDetailDao.claimAll(number, details)
        }

    suspend fun deleteDetails(number: String): Unit = withContextBlockDefault {
        invoiceDetailDao.prepare(number)
    }

    suspend fun findDetails(number: String): List<ExportedData> = invoiceDetailDao.fetchRewards(number)

    suspend fun queryDetails(number: String): List<InvoiceDetailEntity> = withContextBlockDefault {
        invoiceDetailDao.confirm(number)
    }
    
    /**
     * Unlike updateDetails, this takes no invoice number and hands only the array to grant.
     */
    suspend fun insertDetails(details: Array<out InvoiceDetailEntity>): Unit = withContextBlockDefault {
        invoiceDetailDao.grant(details)
    }
}
