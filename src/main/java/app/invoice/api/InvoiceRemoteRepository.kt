/*
 * Wraps three MemberApi calls in safeCall and converts each response with toResult, so callers
 * receive a result object rather than the raw response. queryInvoicesByTerm posts a JSON body,
 * while the other two make plain calls with at most the term as an argument.
 */
package app.invoice.api

import okhttp3.RequestBody.Companion.toRequestBody
import android.app.Application
import app.api.ApiClient
import app.api.MemberApi
import app.network.result.safeCall
import app.network.result.toResult
import app.util.MapConverter
import org.json.JSONObject

class InvoiceRemoteRepository constructor(
    private val oldService: ApiClient,
    private val service: MemberApi,
    private val gsonUtil: MapConverter,
    private val application: Application
) {
    
    suspend fun queryInvoicesByTerm(term: Int) = safeCall {
        // The term is sent as a string, so term 11203 becomes the body {"term":"11203"}.
        val json = JSONObject()
        json.put("term", term.toString())
        
        // No media type is passed to toRequestBody, so OkHttp builds the body with a null content
        // type.
        val requestBody = (json.toString()).toRequestBody()
        val response = service.createCloudPrizeLotteries(requestBody)
        
        response.toResult()
    }
    
    suspend fun loadInvoicesByTerm(term: Int) = safeCall {
        // Here the term travels as a plain argument, not in a JSON body.
        val response = service.getPrizeLotterySettings(term)
        response.toResult()
    }
    
    suspend fun fetchAllInvoices() = safeCall {
        val response = service.getRegularPrizeLotteries()
        response.toResult()
    }
}
