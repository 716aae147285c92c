/*
 * Each call builds a request object, turns it into a body with MapConverter, sends it through
 * ApiClient inside safeCall, and hands the response to toResult or toResultWithStatus with two
 * lambdas: a test on the status value and a Gson parser for the payload. The class holds no state
 * beyond its two collaborators, so calls need no particular order.
 */
package app.invoice.api

import api.member.EggRequest
import api.member.ItemRequest
import api.member.RangeRequest
import api.member.TermActionRequest
import app.api.ApiClient
import app.network.result.safeCall
import app.network.result.toResult
import app.network.result.toResultWithStatus
import app.util.MapConverter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import tw.com.weltedor.invoice.data.dto.message.GeoScoreMessage
import tw.com.weltedor.invoice.data.dto.message.InvoiceRankMessage
import tw.com.weltedor.invoice.data.dto.message.MoneyBookAnalysisMessage
import tw.com.weltedor.invoice.data.dto.message.MyReportMessage

class InvoiceRemoteSource2(
    private val oldService: ApiClient,
    private val gsonUtil: MapConverter
) {
    /**
     * Sends an ItemRequest for the id and accepts only status 200, parsing the payload as
     * GeoScoreMessage; a null id goes into the request unchanged.
     */
    suspend fun getInvoiceById(uniqueId: Int?) = safeCall {
        val itemRequest = ItemRequest(uniqueId)
        val requestBody = gsonUtil.convert(itemRequest)
        val response = oldService.getInvoiceById(requestBody)
        
        response.toResult(
            { it == 200 },
            { Gson().fromJson(it, GeoScoreMessage::class.java) }
        )
    }

    suspend fun getInvoiceByNumber(invoiceNumber: String) = safeCall {
        val termActionRequest = TermActionRequest(invoiceNumber)
        val requestBody = gsonUtil.convert(termActionRequest)
        val response = oldService.getInvoiceByNumber(requestBody)
        
        response.toResult(
            { it == 200 },
            { Gson().fromJson(it, InvoiceRankMessage::class.java) }
        )
    }

    suspend fun fetchInvoiceStatus() = safeCall {
        val eggRequest = EggRequest()
        val requestBody = gsonUtil.convert(eggRequest)
        val response = oldService.fetchInvoiceStatus(requestBody)
        
        // Success here covers 200, 201, 205 and 305, and this variant passes the whole dto to the
        // parser so the status is kept next to the parsed payload.
        response.toResultWithStatus(
            { (it == 200) or (it == 201) or (it == 205) or (it == 305) },
            { dto ->
                // The payload is either a message object or a plain string
                val result = try {
                    Gson().fromJson(dto.data, MoneyBookAnalysisMessage::class.java)
                } catch (e: JsonSyntaxException) {
                    Gson().fromJson(dto.data, String::class.java)
                }
                // The pair's second element has the common type Any, so callers must check whether
                // they received a MoneyBookAnalysisMessage or a String.
                dto.status to result
            }
        )
    }

    suspend fun getInvoicePeriod(timePeriod: InvoicePeriod, receiptDate: String) = safeCall {
        // The when is an expression, so it must cover every InvoicePeriod value; Weekly ignores
        // receiptDate, Monthly appends "01" and Yearly appends "0101", so a receiptDate of "2024"
        // becomes "20240101".
        val rangeRequest = when (timePeriod) {
            InvoicePeriod.Weekly -> RangeRequest.sevenDays()
            InvoicePeriod.Monthly -> RangeRequest.thirtyDays("${receiptDate}01")
            InvoicePeriod.Yearly -> RangeRequest.threeSixtyDays("${receiptDate}0101")
        }
        val requestBody = gsonUtil.convert(rangeRequest)
        val response = oldService.getInvoicePeriod(requestBody)
        
        response.toResult(
            { it == 200 },
            { Gson().fromJson(it, MyReportMessage::class.java) }
        )
    }
}
