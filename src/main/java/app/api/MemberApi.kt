/*
 * Declares the Retrofit suspend endpoints for member sign-in and profile, invoices and carriers,
 * budgets, tickets, themes, belongings and marketing content. Each call returns a Response
 * wrapper, so an HTTP error status comes back as a value to check with isSuccessful, while network
 * failures still throw. Paths beginning with a slash resolve from the host root of the base URL
 * and drop any path it has; the others append to the base URL. Many calls take a raw RequestBody,
 * which leaves encoding and media type to the caller.
 */
package app.api

import api.member.AuthTokenRequest
import api.member.CreateInvoiceRequest
import api.member.LinkCarrierRequest
import api.member.LoginRequest
import api.member.UpdateMemberProfileRequest
import app.member.AddCarrierResponse
import app.member.AdCampaign
import app.member.AdPlacement
import app.member.ApiEnvelope
import app.member.Carrier
import app.member.CarrierJavascriptSetting
import app.member.CloudPrize
import app.member.Credential
import app.member.EnabledContent
import app.member.InvoiceExportsResponse
import app.member.InvoiceItem
import app.member.InvoiceItem3
import app.member.InvoiceResponse
import app.member.InvoicesResponse
import app.member.LoginBackupSetting
import app.member.LoginResponse
import app.member.Member
import app.member.MemberBelongingResponse
import app.member.MemberTicketsResponse
import app.member.MemberThemesResponse
import app.member.MissionCampaign
import app.member.MissionCategory
import app.member.PrizePublishState
import app.member.RecipientInfo
import app.member.RegularPrizeLotteries
import app.member.ThirdPartyAccount
import app.member.UrlScriptSetting
import app.model3.CarrierItem
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MemberApi {
    /**
     * The parsed LoginResponse is in body() only on a successful status; otherwise the server's
     * reply is in errorBody().
     */
    @POST("member/v1/auth/login")
    suspend fun login(@Body loginRequest: LoginRequest): Response<LoginResponse>

    /**
     * With Unit, Retrofit discards any response body, so only the status carries a result.
     */
    @POST("member/v1/auth/logout")
    suspend fun logout(): Response<Unit>

    /**
     * Here term is an Int path segment, while the invoice and marketing calls send term as a
     * String query value.
     */
    @GET("front/v1/prize-lottery-settings/{term}")
    suspend fun getPrizeLotterySettings(@Path("term") term: Int): Response<PrizePublishState>

    /**
     * This call has no member in its path; the variant below puts the member id in the path
     * instead.
     */
    @POST("/member/v1/policy-statements")
    suspend fun acceptPolicyStatements(): Response<Unit>

    @POST("/member/v1/members/{member_id}/policy-statements")
    suspend fun acceptMemberPolicyStatements(@Path("member_id") memberId:String): Response<Unit>

    @GET("member/v1/members/{member_id}")
    suspend fun getMember(@Path("member_id") memberId: String): Response<Member>

    /**
     * The reply is parsed into ApiEnvelope rather than into a dedicated token type.
     */
    @POST("member/v1/auth/token")
    suspend fun requestToken(@Body body: AuthTokenRequest): Response<ApiEnvelope>

    /**
     * The caller builds this body, so its content type comes from the RequestBody that is passed
     * in.
     */
    @POST("member/v1/devices")
    suspend fun addDevice(@Body body: RequestBody): Response<Unit>

    /**
     * EnabledContent is generic and is shared with the backup-onboarding and add-carrier settings
     * calls, each with its own payload type.
     */
    @GET("front/v1/settings/set_bank_account")
    suspend fun getSetBankAccountSettings(): Response<EnabledContent<UrlScriptSetting>>

    @GET("front/v1/settings/backup_onboarding")
    suspend fun getBackupOnboardingSettings(): Response<EnabledContent<LoginBackupSetting>>

    @GET("invoice/v1/regular-prize-lotteries")
    suspend fun getRegularPrizeLotteries(): Response<List<RegularPrizeLotteries>>

    /**
     * Boolean and Int queries are sent as their toString text, for example
     * needs_refresh=false&page=1.
     */
    @GET("invoice/v1/invoices")
    suspend fun getInvoices(
        @Query("term") term: String,
        @Query("needs_refresh") needsRefresh: Boolean,
        @Query("page") page: Int): Response<InvoicesResponse>

    /**
     * term is required here too and is sent as a query next to the invoice number in the path.
     */
    @GET("invoice/v1/invoices/{invoice_number}")
    suspend fun getInvoice(@Path("invoice_number") invoiceNumber: String, @Query("term") term: String): Response<InvoiceResponse>


    @HTTP(method = "DELETE", path = "/invoice/v1/invoices", hasBody = true)
    suspend fun deleteInvoices(@Body body: RequestBody): Response<Unit>

    /**
     * This is the same DELETE-with-body form, but for a single invoice named in the path; a body
     * must still be supplied.
     */
    @HTTP(method = "DELETE", path = "invoice/v1/invoices/{invoice_number}", hasBody = true)
    suspend fun deleteInvoice(@Path("invoice_number") invoiceNumber: String, @Body body: RequestBody): Response<Unit>

    /**
     * The reply is parsed as an InvoiceResponse, so the caller gets the invoice as the server
     * reports it after the donation.
     */
    @POST("invoice/v1/invoices/{invoice_number}/donate")
    suspend fun donateInvoice(
        @Path("invoice_number") invoiceNumber: String,
        @Body body: RequestBody
    ): Response<InvoiceResponse>

    /**
     * This call takes a typed request object, unlike the raw-body QR and update calls, so the
     * configured converter serializes it.
     */
    @POST("invoice/v1/invoices")
    suspend fun createInvoice(@Body body: CreateInvoiceRequest): Response<InvoiceResponse>

    @POST("/invoice/v1/qr-invoices")
    suspend fun createQrInvoice(@Body body: RequestBody): Response<InvoiceResponse>

    @PUT("invoice/v1/invoices/{invoice_number}")
    suspend fun updateInvoice(@Path("invoice_number") invoiceNumber: String, @Body body: RequestBody): Response<InvoiceResponse>


    @GET("invoice/v1/carriers/{barcode}/subcarriers")
    suspend fun getSubcarriers(
        @Path("barcode") barcode: String,
        @Query("needs_refresh") needsRefresh: Boolean
    ): Response<List<CarrierItem>>

    @GET("/invoice/v1/donation-organizations")
    suspend fun getDonationOrganizations(): Response<List<InvoiceItem>>

    @POST("invoice/v1/cloud-prize-lotteries")
    suspend fun createCloudPrizeLotteries(@Body body: RequestBody): Response<List<CloudPrize>>

    /**
     * PATCH sends only what UpdateMemberProfileRequest serializes, and the Member is read from the
     * response.
     */
    @PATCH("member/v1/members/{member_id}")
    suspend fun updateMember(
        @Path("member_id") memberId: String,
        @Body body: UpdateMemberProfileRequest
    ): Response<Member>
    @POST("member/v1/members/{member_id}/carriers")
    suspend fun addCarrier(
        @Path("member_id") memberId: String,
        @Body body: LinkCarrierRequest
    ): Response<AddCarrierResponse>

    /**
     * Response<Void> leaves body() null even on success, so callers can use only the status.
     */
    @HTTP(method = "DELETE", path = "member/v1/members/{member_id}/third_party_accounts", hasBody = true)
    suspend fun deleteThirdPartyAccounts(
        @Path("member_id") memberId: String,
        @Body body: RequestBody
    ): Response<Void>

    @POST("member/v1/members/{member_id}/third_party_accounts")
    suspend fun addThirdPartyAccount(
        @Path("member_id") memberId: String,
        @Body body: RequestBody
    ): Response<ThirdPartyAccount>

    @GET("front/v1/settings/add_carrier")
    suspend fun getAddCarrierSettings(): Response<EnabledContent<CarrierJavascriptSetting>>

    /**
     * Budget ids are Int path values, while member ids stay String; the reply is parsed as
     * Credential, as in createBudget.
     */
    @PUT("/member/v1/members/{member_id}/budgets/{budget_id}")
    suspend fun updateBudget(
        @Path("member_id") memberId: String,
        @Path("budget_id") budgetId: Int,
        @Body body: RequestBody
    ): Response<Credential>

    @POST("/member/v1/members/{member_id}/budgets")
    suspend fun createBudget(
        @Path("member_id") memberId: String,
        @Body body: RequestBody
    ): Response<Credential>

    @HTTP(method = "DELETE", path = "/member/v1/members/{member_id}/budgets/{budget_id}", hasBody = true)
    suspend fun deleteBudget(
        @Path("member_id") memberId: String,
        @Path("budget_id") budgetId: Int
    ): Response<Unit>

    @PATCH("member/v1/members/{member_id}/carriers/{barcode}")
    suspend fun updateCarrier(
        @Path("member_id") memberId: String,
        @Path("barcode") barcode: String,
        @Body body: RequestBody
    ): Response<Carrier>

    /**
     * page is sent as a String and limit as an Int, and both go into the query, for example
     * page=1&limit=20.
     */
    @GET("/member/v1/members/{member_id}/tickets")
    suspend fun getMemberTickets(
        @Path("member_id") memberId: String,
        @Query("page") page: String,
        @Query("limit") limit: Int
    ): Response<MemberTicketsResponse>

    /**
     * This call uses the same paging parameters as getMemberTickets.
     */
    @GET("/member/v1/members/{member_id}/invoice-exports")
    suspend fun getInvoiceExports(
        @Path("member_id") memberId: String,
        @Query("page") page: String,
        @Query("limit") limit: Int
    ): Response<InvoiceExportsResponse>

    /**
     * The raw ResponseBody is returned without conversion, and an OkHttp body has to be closed
     * after it is read.
     */
    @POST("/member/v1/members/{member_id}/theme-exports/{product_id}")
    suspend fun exportTheme(
        @Path("member_id") memberId: String,
        @Path("product_id") productId: String
    ): Response<ResponseBody>

    @GET("/member/v1/members/{member_id}/themes")
    suspend fun getMemberThemes(
        @Path("member_id") memberId: String
    ): Response<List<MemberThemesResponse>>

    /**
     * Unlike most calls here, member_id is an Int, so callers that hold the String id must convert
     * it.
     */
    @GET("/member/v1/members/{member_id}/belongings/{belonging_id}")
    suspend fun getBelonging(
        @Path("member_id") memberId: Int,
        @Path("belonging_id") belongingId: Int
    ): Response<MemberBelongingResponse>

    @POST("/member/v1/members/{member_id}/belongings/{belonging_id}/recipient-infos")
    suspend fun createRecipientInfo(
        @Path("member_id") memberId: Int,
        @Path("belonging_id") belongingId: Int,
        @Body body: RequestBody
    ): Response<RecipientInfo>

    /**
     * Retrofit leaves out any query parameter whose value is null, so each of the three filters
     * can be skipped.
     */
    @GET("marketing/v1/ad-campaigns")
    suspend fun getAdCampaigns(@Query("invoice_number") invoiceNumber: String?, @Query("is_promotional") isPromotional: Boolean?, @Query("term") term: String?): Response<List<AdCampaign>>

    @GET("/marketing/v1/ad-placements")
    suspend fun getAdPlacements(@Query("term") term: String): Response<List<AdPlacement>>

    @GET("marketing/v1/categories")
    suspend fun getMarketingCategories(): Response<List<MissionCategory>>

    /**
     * Both defaults are null, so a call with no arguments sends no query at all.
     */
    @GET("marketing/v1/campaigns")
    suspend fun getMissionList(
        @Query("category_id") categoryId: Int? = null,
        @Query("task_id") taskId: Int? = null
    ): Response<List<MissionCampaign>>

    /**
     * term is the only filter sent here.
     */
    @GET("marketing/v1/matching-invoices")
    suspend fun getMatchingInvoices(
        @Query("term") term: String,
    ): Response<List<InvoiceItem3>>

}
