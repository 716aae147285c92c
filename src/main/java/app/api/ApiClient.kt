/*
 * Retrofit interface for the old action-based API. The paths have no leading slash, so Retrofit
 * resolves them under the base URL's own path. Most calls are form-encoded POSTs whose fields all
 * come from one map, so the action is chosen by the path plus the fields the request supplies.
 * Three calls differ: executeSort and syncInvoices put the map in the query string and send a JSON
 * list as the body, and uploadImage is multipart. Every call suspends until the reply is parsed
 * into ApiResponse. Because none of them returns a Response wrapper, a non-2xx status surfaces as
 * an exception and not as an ApiResponse.
 */
package app.api

import app.member.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * The old action-based API (base .../invoice/): each call posts the request's form fields (apver,
 * ruid, sc, dv, clientCode, userId, sessionId, act ...; see GsonProvider.convert) and gets
 * {status, message, systs} back.
 */
interface ApiClient {
    // member cards
    @FormUrlEncoded
    @POST("vipcard/info")
    suspend fun fetchInfo(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Shares the vipcard path with uploadImage. This variant sends only form fields, and
     * uploadImage adds an image part.
     */
    @FormUrlEncoded
    @POST("vipcard")
    suspend fun execute(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * The body is the JSON list, so the request's fields travel in the query string. The list
     * gives the cards' new order.
     */
    @POST("vipcard/sort")
    suspend fun executeSort(@QueryMap tag: Map<String, String>, @Body sort: List<String>?): ApiResponse

    @Multipart
    @POST("vipcard")
    suspend fun uploadImage(@PartMap tag: Map<String, @JvmSuppressWildcards RequestBody>, @Part image: MultipartBody.Part): ApiResponse

    // bird game
    @FormUrlEncoded
    @POST("game/pick")
    suspend fun pick(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Same form-map pattern as pick. Only the path differs between the bird-game calls.
     */
    @FormUrlEncoded
    @POST("game/collect")
    suspend fun collect(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("game/gift")
    suspend fun gift(@FieldMap form: Map<String, String>): ApiResponse

    // invoices kept by the old API: "number,term" lines
    @POST("invoice/sync")
    suspend fun syncInvoices(@QueryMap map: Map<String, String>, @Body body: List<String>): ApiResponse

    // tasks, shop and mobile payment
    @FormUrlEncoded
    @POST("task")
    suspend fun postTask(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Same form-map pattern as postTask, so the form's fields decide what the shop call does.
     */
    @FormUrlEncoded
    @POST("shop")
    suspend fun postShop(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("mobile")
    suspend fun postMobile(@FieldMap form: Map<String, String>): ApiResponse

    // member and session
    @FormUrlEncoded
    @POST("member/card")
    suspend fun postCard(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * The member calls from here on differ only by path under member/.
     */
    @FormUrlEncoded
    @POST("member/token")
    suspend fun postToken(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("member/session")
    suspend fun postSession(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("member/connect")
    suspend fun postConnect(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("member/feedback")
    suspend fun postFeedback(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Paging parameters, if any, travel as ordinary form fields in the map.
     */
    @FormUrlEncoded
    @POST("member/page")
    suspend fun postPageQuery(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("member/userinfo")
    suspend fun postUserInfo(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("member/auth")
    suspend fun postAuth(@FieldMap form: Map<String, String>): ApiResponse

    // analysis
    @FormUrlEncoded
    @POST("analysis/item")
    suspend fun getInvoiceById(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Looks an invoice up by its number, where getInvoiceById uses the item path. Both send only
     * the form map.
     */
    @FormUrlEncoded
    @POST("analysis/number")
    suspend fun getInvoiceByNumber(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("analysis/status")
    suspend fun fetchInvoiceStatus(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Returns the invoice period from the analysis group. Like every call here, its payload is
     * whatever ApiResponse parses.
     */
    @FormUrlEncoded
    @POST("analysis/period")
    suspend fun getInvoicePeriod(@FieldMap form: Map<String, String>): ApiResponse

    // bill payment
    @FormUrlEncoded
    @POST("payment/settings")
    suspend fun fetchSettings(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("payment/profile")
    suspend fun fetchProfile(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("payment/detail")
    suspend fun fetchInvoiceDetail(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("payment/status")
    suspend fun fetchStatus(@FieldMap form: Map<String, String>): ApiResponse

    /**
     * Submits a bill through the payment group. postBatch and postItem below post to sibling paths
     * with the same form-map shape.
     */
    @FormUrlEncoded
    @POST("payment/bill")
    suspend fun postInvoice(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("payment/batch")
    suspend fun postBatch(@FieldMap form: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("payment/item")
    suspend fun postItem(@FieldMap form: Map<String, String>): ApiResponse

    // search
    @FormUrlEncoded
    @POST("search")
    suspend fun search(@FieldMap form: Map<String, String>): ApiResponse
}
