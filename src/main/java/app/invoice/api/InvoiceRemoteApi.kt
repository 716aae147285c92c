/*
 * Builds requests for invoice endpoints, with every call wrapped in safeCall and converted by
 * toResult. Most methods serialize a JSONObject to a string and turn it into an OkHttp request
 * body for MemberApi. The sync call instead goes through the older ApiClient, with a map from
 * MapConverter and a list of strings. The class keeps no state beyond its three injected clients.
 */
package app.invoice.api

import api.member.CreateInvoiceRequest
import app.api.ApiClient
import app.api.MemberApi
import app.invoice.entity.Invoice
import app.member.InvoiceResponse
import app.network.result.safeCall
import app.network.result.toResult
import app.util.MapConverter
import com.google.gson.Gson
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject
import tw.com.weltedor.invoice.data.dto.message.InvoiceSyncResponse
import tw.com.weltedor.invoice.util.InvoiceHelper
import okhttp3.RequestBody.Companion.toRequestBody

class InvoiceRemoteApi(
    private val service: MemberApi,
    private val oldService: ApiClient,
    private val gsonUtil: MapConverter
) {
    suspend fun submitInvoice(
        invoiceDate: String,
        invoiceNumber: String,
        price: String,
        term: String,
        randomCode: String,
        memo: String
    ) = safeCall {
        // Arguments are passed by position in an order that differs from this method's parameters,
        // with term first. Reordering either list changes which field receives which value.
        CreateInvoiceRequest(
            term,
            invoiceDate,
            invoiceNumber,
            price,
            randomCode,
            memo
        ).run { service.createInvoice(this) }.toResult()
    }

    suspend fun queryInvoiceByQrCode(term: String, qrCode: String) = safeCall {
        service.createQrInvoice(
            body = JSONObject()
                .run {
                    put("term", term)
                    // The scanned text is sent up to its first colon (getQrFirstSegment); the
                    // term is sent as given.
                    put("qr_code", InvoiceHelper.getQrFirstSegment(qrCode))
                    toString()
                }.run {
                    // JSON request body without a media type
                    this.toRequestBody()
                }
        ).toResult()
    }

    /**
     * The invoice id goes in the call and only the term goes in the JSON body, sent through
     * service.deleteInvoice.
     */
    suspend fun queryInvoiceByTerm(invoiceId: String, term: String) = safeCall {
        service.deleteInvoice(
            invoiceId,
            body = JSONObject()
                .run {
                    put("term", term)
                    toString()
                }
                .run {
                    this.toRequestBody()
                }
        ).toResult()
    }

    /**
     * The JSON array keeps the order of types. An empty array sends "types" as an empty JSON
     * array, not an omitted key.
     */
    suspend fun queryInvoicesByTypes(term: String, types: Array<InvoiceResponse.CarrierType>) = safeCall {
        val typeArray = JSONArray()
        for (i in types) typeArray.put(i.value)
        val json = JSONObject()
        json.put("term", term)
        json.put("types", typeArray)
        service.deleteInvoices(
            body = json.toString()
                .run {
                    this.toRequestBody()
                }
        ).toResult()
    }

    /**
     * The body carries two keys, term and donation_code. The invoice id is passed separately.
     */
    suspend fun submitDonation(invoiceId: String, term: String, donationCode: String) = safeCall {
        service.donateInvoice(
            invoiceId,
            body = JSONObject()
                .also {
                    it.put("term", term)
                    it.put("donation_code", donationCode)
                }
                .run {
                    toString()
                }
                .run {
                    this.toRequestBody()
                }
        ).toResult()
    }

    suspend fun fetchCarriers() = safeCall {
        service.getDonationOrganizations().toResult()
    }

    suspend fun fetchBalance(term: String, invoiceNumber: String) = safeCall {
        service.getInvoice(
            term,
            invoiceNumber
        ).toResult()
    }

    /**
     * The map comes from converting an empty InvoiceTypeToken, so it holds only what BaseRequest
     * supplies.
     */
    suspend fun uploadInvoiceList(invoices: List<Invoice>) = safeCall {
        oldService.syncInvoices(
            map = gsonUtil.convert(InvoiceTypeToken()),
            body = ArrayList<String>(invoices.size).apply {
                // Each invoice becomes one string of number and term joined by a comma, so number
                // A1 with term T1 gives "A1,T1".
                invoices.forEach { invoice ->
                    add("${invoice.invoNo},${invoice.invoTerm}")
                }
            }
        ).toResult(
            // status codes up to 201 count as success
            { it <= HttpURLConnection.HTTP_CREATED },
            { Gson().fromJson(it, InvoiceSyncResponse::class.java) }
        )
    }

    /**
     * The donated flag and page number are passed through unchanged, so paging is left to the
     * caller.
     */
    suspend fun queryPage(term: String, donated: Boolean, page: Int) = safeCall {
        service.getInvoices(
            term,
            donated,
            page
        ).toResult()
    }

    suspend fun submitPurchase(
        invoiceId: String,
        term: String,
        price: String,
        randomCode: String,
        memo: String
    ) = safeCall {
        // The body holds price, random_code, memo and term as strings. The invoice id is passed
        // outside the body.
        service.updateInvoice(
            invoiceId,
            body = JSONObject()
                .also {
                    it.put("price", price)
                    it.put("random_code", randomCode)
                    it.put("memo", memo)
                    it.put("term", term)
                }
                .run { toString() }
                .run {
                    this.toRequestBody()
                }
        ).toResult()
    }
}
