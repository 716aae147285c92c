/*
 * Builds member requests, marks them for dev mode when it is enabled, turns them into maps and
 * sends them through the API client, then parses each reply into a typed message. Three private
 * fetchers cover the pick, collect and gift calls. Each has its own success rule and JSON target
 * type. The public methods only choose which request factory feeds them, and each wraps its
 * fetcher in safeCall.
 */
package app.invoice.api

import api.member.CollectRequest
import api.member.GiftRequest
import api.member.PickRequest
import app.api.ApiClient
import app.network.result.safeCall
import app.network.result.toResult
import app.preferences.AppPreferences
import app.util.MapConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import tw.com.weltedor.invoice.data.dto.message.GameBagMessage
import tw.com.weltedor.invoice.data.dto.message.GameMarketMessage
import tw.com.weltedor.invoice.data.dto.message.GameProfileMessage

class InvoiceRepository(private val service: ApiClient, private val gsonUtil: MapConverter) {

    /**
     * The egg field must be set before convert, because the map is built from the request as it
     * stands at that moment.
     */
    private suspend fun fetchByFilter(request: PickRequest) = safeCall {
        if (AppPreferences.isDevModeEnabled)
            request.egg = "dev"
        val map = gsonUtil.convert(request)
        service.pick(map).toResult({ isSuccess(it) }, { toFilterMessage(it) })
    }

    private suspend fun fetchByCategory(request: CollectRequest) = safeCall {
        if (AppPreferences.isDevModeEnabled)
            request.egg = "dev"
        val map = gsonUtil.convert(request)
        service.collect(map).toResult({ isSuccess(it) }, { toCategoryMessage(it) })
    }

    /**
     * Unlike the other two fetchers, gift replies pass only on 200, so a 201 reply that pick or
     * collect would accept fails here.
     */
    private suspend fun fetchByStatus(request: GiftRequest) = safeCall {
        if (AppPreferences.isDevModeEnabled)
            request.egg = "dev"
        val map = gsonUtil.convert(request)
        service.gift(map).toResult({ isOk(it) }, { toStatusMessage(it) })
    }

    suspend fun fetchDefaultStatus() = safeCall { fetchByStatus(GiftRequest.createGift()) }

    suspend fun fetchEmptyFilter() = safeCall { fetchByFilter(PickRequest()) }

    suspend fun fetchEmptyCategory() = safeCall { fetchByCategory(CollectRequest()) }

    suspend fun fetchEmptyStatus() = safeCall { fetchByStatus(GiftRequest()) }

    suspend fun fetchByKey(key: String) = safeCall { fetchByStatus(GiftRequest.createMod(key)) }

    suspend fun fetchCategoryById(id: Int) = safeCall { fetchByCategory(CollectRequest.createCollect(id)) }

    suspend fun fetchFilterById(id: Int) = safeCall { fetchByFilter(PickRequest.createPick(id)) }

    /**
     * Accepts exactly 200 or 201, so 204 fails.
     */
    private fun isSuccess(statusCode: Int): Boolean = statusCode == 200 || statusCode == 201

    /**
     * A new Gson is created for each reply, and the element is read into GameBagMessage.
     */
    private fun toFilterMessage(element: JsonElement) =
        Gson().fromJson(element, GameBagMessage::class.java)

    private fun toCategoryMessage(element: JsonElement) =
        Gson().fromJson(element, GameMarketMessage::class.java)

    private fun isOk(statusCode: Int): Boolean = statusCode == 200

    private fun toStatusMessage(element: JsonElement) =
        Gson().fromJson(element, GameProfileMessage::class.java)
}
