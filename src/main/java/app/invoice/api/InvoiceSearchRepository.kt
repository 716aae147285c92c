/*
 * Sends one paged search through the API client and maps an accepted reply to IBCoinListMessage.
 */
package app.invoice.api

import api.member.PageRequest
import app.api.ApiClient
import app.network.result.safeCall
import app.network.result.toResult
import app.util.MapConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import tw.com.weltedor.invoice.data.dto.message.IBCoinListMessage

class InvoiceSearchRepository(private val service: ApiClient, private val gsonUtil: MapConverter) {

    suspend fun searchByLimit(limit: Int?) = safeCall {
        val request = PageRequest()
        // A null limit keeps the request's default for next, and only a non-null value overrides
        // it.
        limit?.run { request.next = limit }
        val map = gsonUtil.convert(request)
        service.search(map).toResult({ isAcceptable(it) }, { toSearchResponse(it) })
    }

    /**
     * Any code up to 201 passes, so 200 and 201 pass but 204 does not.
     */
    private fun isAcceptable(statusCode: Int): Boolean = statusCode <= 201

    private fun toSearchResponse(element: JsonElement) =
        Gson().fromJson(element, IBCoinListMessage::class.java)

}
