/*
 * Wraps the card endpoints of ApiClient. Each public call converts a request object to a map
 * through MapConverter, sends it inside safeCall, and turns the reply into an ApiResult with
 * toResult, given an expected-status check and a Gson parser. Add and modify share sendImage,
 * which handles the optional image upload.
 */
package app.invoice.api

import api.member.InfoRequest
import api.member.VipCardRequest
import app.api.ApiClient
import app.network.result.ApiResult
import app.network.result.safeCall
import app.network.result.toResult
import app.util.MapConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import app.model.VipCard
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import tw.com.weltedor.invoice.data.dto.message.VipCardCatesMessage
import tw.com.weltedor.invoice.data.dto.message.VipCardListMessage

class InvoiceApi(private val service: ApiClient, private val gsonUtil: MapConverter) {

    suspend fun addInvoice(
        vipCard: VipCard?,
        bs: ByteArray?,
    ): ApiResult<VipCardListMessage?> = safeCall {
        // The action string "add" marks a new card; modifyInvoice sends the same request shape
        // with "mod".
        sendImage(request = VipCardRequest("add", vipCard), bs = bs)
    }

    suspend fun modifyInvoice(
        vipCard: VipCard?,
        bs: ByteArray?,
    ): ApiResult<VipCardListMessage?> = safeCall {
        sendImage(request = VipCardRequest("mod", vipCard), bs = bs)
    }

    suspend fun fetchInvoiceInfo(): ApiResult<VipCardCatesMessage?> = safeCall {
        // Categories come from fetchInfo rather than execute and are parsed as VipCardCatesMessage
        // on status 200.
        gsonUtil.convert(InfoRequest()).let {
            service.fetchInfo(it).toResult(
                statusCheck = { isSuccess(it) },
                transformer = ::parseCatesMessage
            )
        }
    }

    suspend fun fetchInvoiceList(): ApiResult<VipCardListMessage?> = safeCall {
        gsonUtil.convert(VipCardRequest("list")).let {
            service.execute(it).toResult(
                statusCheck = { isSuccess(it) },
                transformer = ::parseListMessage
            )
        }
    }

    /**
     * Unlike the other calls, delete counts only status 202 as success.
     */
    suspend fun deleteInvoice(vipCard: VipCard?): ApiResult<VipCardListMessage?> = safeCall {
        gsonUtil.convert(VipCardRequest("del", vipCard)).let {
            service.execute(it).toResult(
                statusCheck = { isDeleteSuccess(it) },
                transformer = ::parseListMessage
            )
        }
    }

    suspend fun sortInvoices(list: List<String>?): ApiResult<VipCardListMessage?> = safeCall {
        // Sort puts an empty VipCard in the request map and passes the ordered list to executeSort
        // as a separate argument.
        gsonUtil.convert(VipCardRequest("sort", VipCard())).let {
            service.executeSort(tag = it, sort = list).toResult(
                statusCheck = { isSuccess(it) },
                transformer = ::parseListMessage
            )
        }
    }

    // Uploads the card image as multipart when present, otherwise (or when the upload gives no result) sends the plain request
    private suspend fun sendImage(request: VipCardRequest, bs: ByteArray?): ApiResult<VipCardListMessage?> {
        return safeCall {
            // With no image bytes, the multipart branch is skipped and only the plain request
            // below is sent.
            if (bs != null) {
                val tag = hashMapOf<String, RequestBody>()
                // Each request field becomes its own form-urlencoded text part alongside the
                // image.
                gsonUtil.convert(request).forEach { (key, value) ->
                    tag[key] = value.toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())
                }
                // Wraps the whole array, from offset 0 for bs.size bytes, as a JPEG body sent in
                // part "cimg" with file name "cus_vcard".
                val requestFile = bs.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, bs.size)
                val body = MultipartBody.Part.createFormData("cimg", "cus_vcard", requestFile)
                // A non-null result returns from safeCall at once; a null one falls through to the
                // plain request, so the card data is still sent without the image.
                service.uploadImage(tag, body).toResult(
                    statusCheck = { it == 200 },
                    transformer = ::parseUploadResult
                )?.let { return@safeCall it }
            }

            return@safeCall gsonUtil.convert(request).let { service.execute(it) }.toResult(
                statusCheck = { isSuccessRetry(it) },
                transformer = ::parseUploadRetry
            )
        }
    }

    /**
     * Upload, retry and most calls accept only 200, while isDeleteSuccess accepts only 202.
     */
    private fun isSuccess(i: Int): Boolean = i == 200
    private fun isSuccessRetry(i: Int): Boolean = i == 200
    private fun isDeleteSuccess(i: Int): Boolean = i == 202
    /**
     * Each parser builds a new Gson and maps the JSON to its message class; the upload and retry
     * parsers differ only by name.
     */
    private fun parseUploadResult(json: JsonElement): VipCardListMessage? = Gson().fromJson(json, VipCardListMessage::class.java)
    private fun parseUploadRetry(json: JsonElement): VipCardListMessage? = Gson().fromJson(json, VipCardListMessage::class.java)
    private fun parseListMessage(json: JsonElement): VipCardListMessage? = Gson().fromJson(json, VipCardListMessage::class.java)
    private fun parseCatesMessage(json: JsonElement): VipCardCatesMessage? = Gson().fromJson(json, VipCardCatesMessage::class.java)

}
