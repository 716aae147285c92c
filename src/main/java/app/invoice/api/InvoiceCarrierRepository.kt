/*
 * A thin suspend wrapper that passes each carrier operation straight to InvoiceCarrierDao, adding
 * no checks, mapping or threading of its own.
 */
package app.invoice.api

import app.invoice.entity.InvoiceCarrierEntity
import app.dao.InvoiceCarrierDao

class InvoiceCarrierRepository(
    private val invoiceCarrierDao: InvoiceCarrierDao,
) {
    suspend fun getCarrier(id: Int): InvoiceCarrierEntity? = invoiceCarrierDao.getCarrierById(id)

    suspend fun updateCarrier(entity: InvoiceCarrierEntity) {
        invoiceCarrierDao.insertCarrier(entity)
    }

    suspend fun insertCarrier(entity: InvoiceCarrierEntity) {
        invoiceCarrierDao.upsertCarrier(entity)
    }

    suspend fun deleteCarrier(id: String, _desc: Int) {
        // Forwards id and _desc unchanged to the DAO's updateCarrierName.
        invoiceCarrierDao.updateCarrierName(id, _desc)
    }
}
