/*
 * Fetches task, shop, mobile and member data from remote endpoints and wraps every call in
 * safeCall to return an ApiResult. Task, shop and mobile requests are built as request objects,
 * turned into maps by gsonUtil, posted through api, and parsed with Gson. The member calls go
 * straight to invosService. Task and mobile requests get the dev marker when dev mode is on, but
 * shop requests never do. Each posted call has its own success rule: 200 for task and the cbar
 * config, at most 201 for shop, and 202 for the set message.
 */
package app.invoice.api

import api.member.MobileRequest
import api.member.ShopRequest
import api.member.TaskRequest
import app.api.ApiClient
import app.api.MemberApi
import app.member.MissionCampaign
import app.model.CoinHistory
import app.member.MissionCategory
import app.member.InvoiceItem3 as MatchingInvoicesResponse
import app.member.AdPlacement as StoreBelongingRelation
import app.member.AdCampaign
import app.network.result.ApiResult
import app.network.result.safeCall
import app.network.result.toResult
import app.network.result.toResultWithStatus
import app.preferences.AppPreferences
import app.util.MapConverter
import com.google.gson.Gson
import tw.com.weltedor.invoice.data.dto.message.PointListMessage
import tw.com.weltedor.invoice.data.dto.message.RecommendMessage
import tw.com.weltedor.invoice.data.dto.message.TaskMessage

class InvoiceRemoteSource(
    private val api: ApiClient,
    private val gsonUtil: MapConverter,
    private val invosService: MemberApi
) {
    /**
     * Shared path for every TaskRequest method. The dev marker is set before gsonUtil.convert so
     * that it is part of the posted map. Only status 200 counts as success, and then the status
     * data is parsed into a TaskMessage.
     */
    private suspend fun runRequest(request: TaskRequest): ApiResult<TaskMessage?> = safeCall {
        if (AppPreferences.isDevModeEnabled) {
            request.egg = "dev"
        }
        api.postTask(gsonUtil.convert(request)).toResultWithStatus(
            { code -> code == 200 },
            { status -> Gson().fromJson(status.data, TaskMessage::class.java) }
        )
    }
    /**
     * The id is sent as a string with type 1; fetchByIdTypeTwo differs only in sending type 2.
     */
    suspend fun fetchByIdTypeOne(id: Int): ApiResult<TaskMessage?> = runRequest(TaskRequest.collectTyped(id.toString(), 1))
    suspend fun fetchByIdTypeTwo(id: Int): ApiResult<TaskMessage?> = runRequest(TaskRequest.collectTyped(id.toString(), 2))
    /**
     * A null text becomes an empty string; this method uses collectMarked, while fetchByTextB uses
     * plain collect.
     */
    suspend fun fetchByTextA(text: String?): ApiResult<TaskMessage?> = runRequest(TaskRequest.collectMarked(text.orEmpty()))
    suspend fun fetchByTextB(text: String?): ApiResult<TaskMessage?> = runRequest(TaskRequest.collect(text.orEmpty()))
    /**
     * All three nullable arguments pass through unchanged, unlike the other methods, which replace
     * a null code with an empty string.
     */
    suspend fun uploadInvoice(code: String?, flag: Boolean?, note: String?): ApiResult<List<AdCampaign>?> = safeCall {
        invosService.getAdCampaigns(code, flag, note).toResult()
    }
    suspend fun fetchInvoiceList(code: String?): ApiResult<List<StoreBelongingRelation>> = safeCall {
        invosService.getAdPlacements(code.orEmpty()).toResult()
    }
        suspend fun fetchLatestInvoice(): ApiResult<CoinHistory?> = safeCall {
        val request = ShopRequest.create()
        api.postShop(gsonUtil.convert(request)).toResult(
            { code -> code <= 201 },
            { map ->
                val message = Gson().fromJson(map, PointListMessage::class.java)
                // Returns null when the earned coin history list is empty.
                message.earnedCoinHistoryList.firstOrNull()
            }
        )
    }

        suspend fun fetchStatusByCode(code: String?): ApiResult<List<MatchingInvoicesResponse>> = safeCall {
        invosService.getMatchingInvoices(code.orEmpty()).toResult()
    }
        /**
         * Yields the first mission, or null when the list is empty.
         */
        suspend fun fetchTopMission(type: Int): ApiResult<MissionCampaign?> = safeCall {
        // only the second argument is passed; the first keeps its default
        invosService.getMissionList(taskId = type).toResult { list -> list.firstOrNull() }
    }

        suspend fun fetchTotals(): ApiResult<List<MissionCategory>?> = safeCall {
        invosService.getMarketingCategories().toResult()
    }

        /**
         * Passes id as the first positional argument, whereas fetchTopMission sets only the named
         * taskId.
         */
        suspend fun fetchListByIdTypeOne(id: Int): ApiResult<List<MissionCampaign>?> = safeCall {
        invosService.getMissionList(id).toResult()
    }
        suspend fun fetchMessageById(id: Int?): ApiResult<PointListMessage?> = safeCall {
        val request = ShopRequest.create()
        // Same shop request as fetchLatestInvoice, but with next set, so a null id leaves next
        // null, and the whole message is returned.
        request.next = id
        api.postShop(gsonUtil.convert(request)).toResult(
            { code -> code <= 201 },
            { map -> Gson().fromJson(map, PointListMessage::class.java) }
        )
    }

        suspend fun fetchConfig(): ApiResult<RecommendMessage?> = safeCall {
        val request = MobileRequest.createCbar()
        if (AppPreferences.isDevModeEnabled) {
            request.egg = "dev"
        }
        api.postMobile(gsonUtil.convert(request)).toResult(
            { code -> code == 200 },
            { map -> Gson().fromJson(map, RecommendMessage::class.java) }
        )
    }

    suspend fun fetchUserProfile(): ApiResult<TaskMessage?> = runRequest(TaskRequest.list())
    suspend fun fetchByTextC(text: String?): ApiResult<TaskMessage?> = runRequest(TaskRequest.record(text.orEmpty()))

    suspend fun fetchMessage(text: String?): ApiResult<RecommendMessage?> = safeCall {
        // The text is passed on as it is, even when null.
        val request = MobileRequest.createSet(text)
        if (AppPreferences.isDevModeEnabled) {
            request.egg = "dev"
        }
        api.postMobile(gsonUtil.convert(request)).toResult(
            { code -> code == 202 },
            { map -> Gson().fromJson(map, RecommendMessage::class.java) }
        )
    }
}
