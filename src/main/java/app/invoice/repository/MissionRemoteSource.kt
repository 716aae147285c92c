/*
 * Gives the rest of the app suspend calls to the remote service. Each call is forwarded to one
 * method of dataSource with its arguments unchanged and in the same order, and that call's result
 * is returned as is. No state is kept between calls, so they may be made in any order.
 */
package app.invoice.repository

import app.api.ApiClient
import app.invoice.api.InvoiceApi3
import app.util.MapConverter

class MissionRemoteSource(
    private val api: ApiClient,
    private val gsonUtil: MapConverter,
    private val dataSource: InvoiceApi3,
) {
    /**
     * All seven arguments pass straight through. A null serviceCode is forwarded as null, and page
     * is not checked here.
     */
    suspend fun fetchMissionPage(
        firebaseToken: String,
        githubId: String,
        missionType: String,
        lang: String,
        clientTimestamp: String,
        page: Int,
        serviceCode: Int?,
    ) = dataSource.submitInvoice(firebaseToken, githubId, missionType, lang,
        clientTimestamp, page, serviceCode)

    suspend fun fetchMissionDetail(
        firebaseToken: String,
        githubId: String,
        id: String,
        lang: String,
        clientTimestamp: String,
        serviceCode: Int?,
    ) = dataSource.submitBatch(firebaseToken, githubId, id, lang, clientTimestamp, serviceCode)

    suspend fun fetchMissionList()          = dataSource.fetchSettings()
    suspend fun fetchShopList()             = dataSource.fetchProfile()
    /**
     * code defaults to null, so calling with no argument forwards null.
     */
    suspend fun fetchRewardList(code: Int? = null) = dataSource.fetchInvoiceDetail(code)
    suspend fun fetchUserInfo()             = dataSource.fetchStatus()

    suspend fun submitProgress(token: String, userId: String, state: Int) =
        dataSource.createItem(token, userId, state)
    suspend fun updateStatus(token: String, userId: String, enable: Boolean) =
        dataSource.updateFlag(token, userId, enable)
    suspend fun submitClaim(token: String, userId: String, itemId: String, cancel: Boolean) =
        dataSource.updateItem(token, userId, itemId, cancel)
    suspend fun fetchReceipt(token: String, id: String)  = dataSource.deleteItem(token, id)
    suspend fun fetchHistory(token: String, itemId: String) = dataSource.deleteBatch(token, itemId)
}
