/*
 * Passes an optional limit, null by default, straight to the search data source.
 */
package app.invoice.repository

import app.invoice.api.InvoiceSearchRepository

class PhoneRepository(private val dataSource: InvoiceSearchRepository) {

    suspend fun fetchByIndex(limit: Int? = null) = dataSource.searchByLimit(limit)
}
