/*
 * Wraps ApiClient endpoints as suspend functions that each return an ApiResult. Each call builds a
 * request object, converts it to a map with MapConverter, sends the map, and parses the JSON body
 * into a message type with a new Gson instance. Fetch calls use default-constructed requests.
 * Write calls get their requests from factory methods on PaymentRequest, BillRequest or
 * DownloadRequest, then go through one of three private post helpers. Those helpers set the
 * request's egg field to "dev" when dev mode is on, before conversion. Public calls run inside
 * safeCall, and the helpers they call run inside their own safeCall.
 */
package app.invoice.api

import api.member.BillRequest
import api.member.DownloadRequest
import api.member.EggDataRequest
import api.member.EggStatusRequest
import api.member.InvoiceListRequest
import api.member.PagingRequest
import api.member.PaymentRequest
import app.api.ApiClient
import app.network.result.ApiResult
import app.network.result.safeCall
import app.network.result.toResult
import app.preferences.AppPreferences
import app.util.MapConverter
import com.google.gson.Gson
import tw.com.weltedor.invoice.data.dto.message.BankListMessage
import tw.com.weltedor.invoice.data.dto.message.BillDetailMessage
import tw.com.weltedor.invoice.data.dto.message.CreditCardPaymentMessage
import tw.com.weltedor.invoice.data.dto.message.MobilePaymentMessage
import tw.com.weltedor.invoice.data.dto.message.PaymentRecordMessage
import tw.com.weltedor.invoice.data.dto.message.ProfileResponse
import tw.com.weltedor.invoice.data.dto.message.TelcomListMessage

/**
 * Holds no mutable state of its own. The only shared state it reads is the global
 * AppPreferences.isDevModeEnabled flag, which the post helpers check on every call.
 */
class InvoiceApi3(
    private val service: ApiClient,
    private val gsonUtil: MapConverter,
) {
    suspend fun submitInvoice(
        numberSignature: String,
        modelName: String,
        headValue: String,
        postingPathway: String,
        inputText: String,
        zodiacCount: Int,
        zodiac: Int?,
    ): ApiResult<CreditCardPaymentMessage> = safeCall {
        // createFull receives all seven arguments in this order. A null zodiac is passed through
        // unchanged.
        val request = PaymentRequest.createFull(numberSignature, modelName, headValue, postingPathway, inputText, zodiacCount, zodiac)
        postInvoice(request)
    }

    suspend fun submitBatch(
        numberSignature: String,
        modelName: String,
        headValue: String,
        postingPathway: String,
        inputText: String,
        zodiacCount: Int?,
    ): ApiResult<MobilePaymentMessage> = safeCall {
        // Unlike submitInvoice, the BillRequest factory takes no zodiac, and zodiacCount may be
        // null here.
        val request = BillRequest.createFull(numberSignature, modelName, headValue, postingPathway, inputText, zodiacCount)
        postBatch(request)
    }


    suspend fun  fetchSettings(): ApiResult<BankListMessage> = safeCall {
        val request = EggDataRequest()
        val map = gsonUtil.convert(request)
        // Fetch calls treat only HTTP 200 as success, so a 201 response is not parsed as a
        // BankListMessage.
        service.fetchSettings(map).toResult({ code -> code == 200 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, BankListMessage::class.java)
            }
        )
    }

    suspend fun fetchProfile(): ApiResult<ProfileResponse> = safeCall {
        val request = InvoiceListRequest()
        val map = gsonUtil.convert(request)
        service.fetchProfile(map).toResult({ code -> code == 200 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, ProfileResponse::class.java)
            }
        )
    }

    suspend fun fetchInvoiceDetail(number: Int?): ApiResult<PaymentRecordMessage> = safeCall {
        val request = PagingRequest()
        // The possibly null number goes to setNext unchanged before the request is converted, so
        // the paging value appears in the map.
        request.setNext(number)
        val map = gsonUtil.convert(request)
        service.fetchInvoiceDetail(map).toResult({ code -> code == 200 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, PaymentRecordMessage::class.java)
            }
        )
    }

    suspend fun fetchStatus(): ApiResult<TelcomListMessage> = safeCall {
        val request = EggStatusRequest()
        val map = gsonUtil.convert(request)
        service.fetchStatus(map).toResult({ code -> code == 200 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, TelcomListMessage::class.java)
            }
        )
    }

    suspend fun createItem(
        numberSignature: String,
        modelName: String,
        chickenCoop: Int,
    ): ApiResult<BillDetailMessage> = safeCall {
        val request = DownloadRequest.createDownload(numberSignature, modelName, chickenCoop)
        postItem(request)
    }


    suspend fun updateFlag(
        numberSignature: String,
        modelName: String,
        signal: Boolean,
    ): ApiResult<CreditCardPaymentMessage> = safeCall {
        // The boolean becomes an Int flag for the request: true gives 1 and false gives 0.
        val request = PaymentRequest.createPay(numberSignature, modelName, if (signal) 1 else 0)
        postInvoice(request)
    }


    suspend fun updateItem(
        numberSignature: String,
        modelName: String,
        headValue: String,
        signal: Boolean,
    ): ApiResult<MobilePaymentMessage> = safeCall {
        // Uses the same true-to-1, false-to-0 mapping as updateFlag, but on a BillRequest with
        // headValue.
        val request = BillRequest.createPay(numberSignature, modelName, headValue, if (signal) 1 else 0)
        postBatch(request)
    }


    suspend fun deleteItem(
        numberSignature: String,
        modelName: String,
    ): ApiResult<CreditCardPaymentMessage> = safeCall {
        // Shares postInvoice with submitInvoice and updateFlag, so it returns the same
        // CreditCardPaymentMessage type.
        val request = PaymentRequest.createRms(numberSignature, modelName)
        postInvoice(request)
    }

    suspend fun deleteBatch(
        numberSignature: String,
        modelName: String,
    ): ApiResult<MobilePaymentMessage> = safeCall {
        val request = BillRequest.createRms(numberSignature, modelName)
        postBatch(request)
    }


    private suspend fun postInvoice(
        request: PaymentRequest,
    ): ApiResult<CreditCardPaymentMessage> = safeCall {
        // The flag is read on each call, so a change to dev mode applies to the next post without
        // rebuilding this class.
        val corsMode = AppPreferences.isDevModeEnabled

        // 開發模式時將請求標記為 dev
        if (corsMode) {
            // This changes the caller's request object. It must happen before convert, or the tag
            // would not appear in the sent map.
            request.egg = "dev"
        }

        val map = gsonUtil.convert(request)
        // Invoice posts accept 200 or 201. For example, a 201 response parses as success here but
        // would not in the fetch calls.
        service.postInvoice(map).toResult({ code -> code == 200 || code == 201 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, CreditCardPaymentMessage::class.java)
            }
        )
    }

    /**
     * Follows the same steps as postInvoice for BillRequest: dev tag, then convert, then post,
     * then parse.
     */
    private suspend fun postBatch(request: BillRequest): ApiResult<MobilePaymentMessage> = safeCall {
        val corsMode = AppPreferences.isDevModeEnabled

        if (corsMode) {
            request.egg = "dev"
        }

        val map = gsonUtil.convert(request)
        service.postBatch(map).toResult({ code -> code == 200 || code == 201 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, MobilePaymentMessage::class.java)
            }
        )
    }

    private suspend fun postItem(request: DownloadRequest): ApiResult<BillDetailMessage> = safeCall {
        val corsMode = AppPreferences.isDevModeEnabled

        if (corsMode) {
            request.egg = "dev"
        }

        val map = gsonUtil.convert(request)
        // Unlike the other two post helpers, this one accepts only 200, so a 201 response from
        // postItem is not treated as success.
        service.postItem(map).toResult({ code -> code == 200 },
            { jsonResponse ->
                Gson().fromJson(jsonResponse, BillDetailMessage::class.java)
            }
        )
    }

}
