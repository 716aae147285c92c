/*
 * Each suspend function forwards directly to one InvoiceRepository call and returns its result
 * unchanged, with no caching or shared state.
 */
package app.invoice.repository

import app.invoice.api.InvoiceRepository

class VerificationRepository(private val dataSource: InvoiceRepository) {

    suspend fun loadProfile() = dataSource.fetchDefaultStatus()
    suspend fun loadSettings() = dataSource.fetchEmptyFilter()
    suspend fun loadHistory() = dataSource.fetchEmptyCategory()
    suspend fun loadStatus() = dataSource.fetchEmptyStatus()
    /**
     * The code string and numeric ids pass through without checks.
     */
    suspend fun submitCode(code: String) = dataSource.fetchByKey(code)
    suspend fun fetchItem(id: Int) = dataSource.fetchCategoryById(id)
    /**
     * The page number is passed as the filter id.
     */
    suspend fun fetchPage(page: Int) = dataSource.fetchFilterById(page)
}
