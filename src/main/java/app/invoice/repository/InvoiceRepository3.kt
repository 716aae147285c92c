/*
 * Keeps a local store of VIP card entities in step with a remote invoice API and falls back to it
 * when the remote list fetch fails. Each mutating call (add, delete, modify, sort) returns the
 * remote result unchanged and also passes it to handleResult. On a success carrying a
 * VipCardListMessage, handleResult replaces every local row with that list. fetchInvoices applies
 * the same sync and then picks between the remote list, local rows and the remote error.
 */
package app.invoice.repository

import app.model.VipCard
import app.invoice.api.InvoiceApi
import app.invoice.api.VipCardRepository
import app.invoice.entity.VipCardEntity
import app.network.result.ApiResult
import tw.com.weltedor.invoice.data.dto.message.VipCardListMessage

class InvoiceRepository3(
    private val dataSource: InvoiceApi,
    private val localDataSource: VipCardRepository
) {

    suspend fun uploadInvoice(vipCard: VipCard, image: ByteArray?) =
        dataSource.addInvoice(vipCard, image).also { handleResult(it) }

    suspend fun uploadInvoiceOnly(vipCard: VipCard) =
        dataSource.deleteInvoice(vipCard).also { handleResult(it) }

    suspend fun uploadInvoiceWithImage(vipCard: VipCard, image: ByteArray? = null) =
        dataSource.modifyInvoice(vipCard, image).also { handleResult(it) }

    suspend fun fetchRemoteInvoices() =
        dataSource.fetchInvoiceInfo()

    suspend fun loadLocalInvoices(): List<VipCardEntity> =
        localDataSource.queryAll()

    suspend fun loadLocalInvoice(id: String): VipCardEntity? =
        localDataSource.queryById(id)

    suspend fun uploadInvoices(list: List<String>) =
        dataSource.sortInvoices(list).also { handleResult(it) }

    suspend fun fetchInvoices(): ApiResult<out List<VipCardEntity>> {
        val remoteResult = dataSource.fetchInvoiceList()

        // Runs before the branch below, so a successful fetch can also overwrite local rows.
        handleResult(remoteResult)

        // 如果遠端請求成功
        if (remoteResult is ApiResult.Success) {
            // Null remote data becomes an empty success list, not an error.
            return ApiResult.Success(remoteResult.data?.toVipCardList().orEmpty())
        }

        // 如果遠端請求失敗，回傳本地數據或錯誤
        remoteResult as ApiResult.Error
        // An empty local store becomes null, so with zero local rows the caller gets the remote
        // exception instead of an empty success.
        val localInvoices = loadLocalInvoices().takeIf { it.isNotEmpty() }
        return localInvoices?.let { ApiResult.Success(it) }
            ?: ApiResult.Error(remoteResult.exception)
    }

    private fun saveLocalItems(vararg items: VipCardEntity) =
        localDataSource.insertAll(*items)

    fun clearLocal() =
        localDataSource.deleteAll()

    // 成功時以遠端回傳的清單覆蓋本地資料
    private fun handleResult(result: ApiResult<*>) {
        // Errors and any other non-success results leave local data untouched.
        when (result) {
            is ApiResult.Success<*> -> {
                // Clearing first makes local rows match the remote list exactly. A success
                // without a VipCardListMessage leaves local rows as they are.
                val message = result.data as? VipCardListMessage ?: return
                clearLocal()
                saveLocalItems(*message.toVipCardList().toTypedArray())
            }
            else -> Unit
        }
    }
}
