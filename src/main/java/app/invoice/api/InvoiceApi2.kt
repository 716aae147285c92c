/*
 * Wraps two HTTP back ends behind suspend functions that each run inside safeCall and return the
 * converted result. Calls to the newer MemberApi build a JSON body with org.json or a request
 * object, then hand the response to toResult or toUnitResult. Calls to the older ApiClient first
 * turn a request object into parameters with gsonUtil and post them, and usually parse the reply
 * with a new Gson into a message class. Which statuses count as success is set per call by the
 * lambda given to toResult or toResultWithStatus, such as 200, 201 or 309. sendFeedback and
 * setAutoLogin also read AppPreferences, so their payloads depend on that shared state at the
 * moment of the call.
 */
package app.invoice.api

import api.member.AuthRequest
import api.member.CardRequest
import api.member.ConnectRequest
import api.member.FeedbackRequest
import api.member.LinkCarrierRequest
import api.member.PageQueryRequest
import api.member.UpdateMemberProfileRequest
import api.member.SessionRequest
import api.member.TokenRequest
import api.member.UserInfoRequest
import app.api.ApiClient
import app.api.InvoiceApi
import app.api.MemberApi
import app.model3.Gender
import app.model3.PiConnectionData
import app.model3.PiLoginData
import app.model3.PiLoginResult
import app.network.result.safeCall
import app.network.result.toResult
import app.network.result.toResultWithStatus
import app.network.result.toUnitResult
import app.preferences.AppPreferences
import app.util.MapConverter
import com.google.gson.Gson
import java.util.Base64
import org.json.JSONObject
import tw.com.weltedor.invoice.data.dto.message.AppAuthMessage
import tw.com.weltedor.invoice.data.dto.message.CarrierDynMessage
import tw.com.weltedor.invoice.data.dto.message.LoginMessage
import tw.com.weltedor.invoice.data.dto.message.TokenMessage
import tw.com.weltedor.invoice.data.dto.message.UserInfoMessage
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.RetrofitProvider
import okhttp3.RequestBody.Companion.toRequestBody

/** 包裝新版服務 (MemberApi) 與舊版服務 (ApiClient) 的 API 呼叫 */
class InvoiceApi2(
    private val service: MemberApi,
    private val oldService: ApiClient,
    private val gsonUtil: MapConverter
) {

    /** 提供者類型 */
    sealed class Provider(val name: String) {
        /** Facebook 提供者 */
        object FacebookProvider : Provider("facebook") {
            /**
             * Matches any FacebookProvider reference, which for a Kotlin object is in practice
             * identity, and the fixed hash below keeps the equals and hashCode contract.
             */
            override fun equals(other: Any?): Boolean = this === other || other is FacebookProvider

            override fun hashCode(): Int = 1842002822

            /**
             * The display form is "Facebook", while request bodies use name, which is the
             * lowercase "facebook".
             */
            override fun toString() = "Facebook"
        }
    }

    /** 送出含 accessToken 的 CardRequest，回應解析為 CarrierDynMessage */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkAccount(accessToken: String, memberId: String, name: String) =
        safeCall {
            // createNext builds the request from the access token; the two-argument checkAccount
            // overload uses createGet with id and email instead, and Kotlin picks between them by
            // argument count.
            val carrierRequest = CardRequest.createNext(accessToken, memberId, name)
            val params = gsonUtil.convert(carrierRequest)
            val response = oldService.postCard(params)
            // Passes null where other old-service calls pass a status lambda, and maps the reply
            // element to CarrierDynMessage.
            response.toResult(null) { Gson().fromJson(it, CarrierDynMessage::class.java) }
        }

    /** 送出收件人資訊（含城市、區域、地址、郵遞區號） */
    suspend fun updateContactAndAddress(
        memberId: Int,
        recipientId: Int,
        name: String,
        phone: String,
        email: String,
        city: String,
        district: String,
        address: String,
        zipCode: String
    ) =
        safeCall {
            // Each value goes under a snake_case key, and the object is serialized to a string
            // before toRequestBody wraps it, with no media type given.
            val body = (JSONObject().apply {
                put("name", name)
                put("phone_number", phone)
                put("email", email)
                put("city", city)
                put("district", district)
                put("address", address)
                put("zip_code", zipCode)
            }.toString()).toRequestBody()
            // recipientId is passed before memberId to createRecipientInfo.
            service.createRecipientInfo(recipientId, memberId, body).toResult()
        }

    /** 送出收件人資訊（姓名、電話、信箱） */
    suspend fun updateContact(
        memberId: Int,
        recipientId: Int,
        address: String,
        phone: String,
        zip: String
    ) =
        safeCall {
            // Uses the same createRecipientInfo endpoint as the longer overload, but the body
            // carries only the name, phone_number and email keys.
            val body = (JSONObject().apply {
                put("name", address)
                put("phone_number", phone)
                put("email", zip)
            }.toString()).toRequestBody()
            service.createRecipientInfo(recipientId, memberId, body).toResult()
        }

    /** 更新預算閥值 */
    suspend fun updateThreshold(budgetId: String, memberId: Int, thresholdText: Int) =
        safeCall {
            // The threshold is put as a JSON number, so 500 is sent as {"threshold":500}.
            val body = (JSONObject().apply {
                put("threshold", thresholdText)
            }.toString()).toRequestBody()
            service.updateBudget(budgetId, memberId, body).toResult()
        }

    /** 刪除指定 provider 的第三方帳號 */
    suspend fun linkProvider(id: String, provider: Provider) = safeCall {
        // The body holds only the provider name, so FacebookProvider gives
        // {"provider":"facebook"}. toUnitResult then drops any reply content.
        val body = (JSONObject().apply {
            put("provider", provider.name)
        }.toString()).toRequestBody()
        service.deleteThirdPartyAccounts(id, body).toUnitResult()
    }

    /** 以舊 API 送出 TokenRequest */
    @Suppress("UNCHECKED_CAST")
    suspend fun resendVerification(authToken: String) = safeCall {
        val loginRequest = TokenRequest(authToken)

        val params = gsonUtil.convert(loginRequest)
        // The reply goes through toResult with no status lambda or mapper.
        val response = oldService.postToken(params)
        response.toResult()
    }

    /** 更新載具密碼 */
    suspend fun changePassword(carrierId: String, id: String, password: String) =
        safeCall {
            val body = (JSONObject().apply {
                put("password", password)
            }.toString()).toRequestBody()
            // Only id is Base64 encoded, from its UTF-8 bytes, so "abc" becomes "YWJj"; carrierId
            // is sent unchanged.
            val encodedId = Base64.getEncoder().encodeToString(id.toByteArray())
            service.updateCarrier(carrierId, encodedId, body).toResult()
        }

    /** 更新使用者資料 */
    suspend fun queryInvoices(
        id: String,
        name: String?,
        phone: String?,
        sex: Gender?,
        birthdayMs: Long?,
        isVerifyEmail: Boolean?
    ) = safeCall {
        // The gender is sent as its lowercased name, and a null sex stays null.
        val gender = sex?.name?.lowercase()
        // The birthday is formatted as yyyy-MM-dd only when millis are given; otherwise null goes
        // into UpdateMemberProfileRequest together with the other nullable fields.
        val birthday = if (birthdayMs != null)
            DateUtils.formatMillisTaiwan(birthdayMs, "yyyy-MM-dd") else null
        service.updateMember(
            id, UpdateMemberProfileRequest(birthday, phone, gender, name, isVerifyEmail)
        ).toResult()
    }

    /** 註冊推播令牌 */
    suspend fun registerPushToken(pushToken: String) = safeCall {
        val body = (JSONObject().apply {
            put("push_token", pushToken)
        }.toString()).toRequestBody()
        service.addDevice(body).toResult()
    }

    /** 以舊 API 送出 SessionRequest，回應解析為 AppAuthMessage */
    @Suppress("UNCHECKED_CAST")
    suspend fun bindCarrier(
        id: String, email: String, barcode: String,
        cardCode: String, cardToken: String, appKey: String
    ) =
        safeCall {
            // cardToken and appKey are not constructor arguments; they are set afterwards as
            // channelMode and channelEnv.
            val carrierRequest = SessionRequest(id, email, barcode, cardCode)
                .also { it.channelMode = cardToken; it.channelEnv = appKey }
            val params = gsonUtil.convert(carrierRequest)
            val response = oldService.postSession(params)
            // Only status 200 is accepted, and the reply is parsed to AppAuthMessage.
            response.toResult({ it == 200 }) {
                Gson().fromJson(it, AppAuthMessage::class.java)
            }
        }

    /** 以 id 與 email 建立連線，取得 PiConnectionData */
    @Suppress("UNCHECKED_CAST")
    suspend fun login(id: String, email: String) = safeCall {
        val loginRequest = ConnectRequest.connect(id, email)
        val params = gsonUtil.convert(loginRequest)
        val response = oldService.postConnect(params)
        response.toResult(
            { it == 200 }
        ) {
            // Of the TokenMessage reply, only pnid and token are kept, in PiConnectionData.
            val info = Gson().fromJson(it, TokenMessage::class.java)
            PiConnectionData(info.pnid, info.token)
        }
    }

    /** 提交意見回饋 */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendFeedback(subject: String, message: String) = safeCall {
        // The carrier is read from AppPreferences at call time; if it or its barcode is null, the
        // template below prints "null".
        val barcode = AppPreferences.carrier?.barcode
        // With barcode X1 and message "hi", the text sent is "[載具號碼: X1] hi".
        val feedbackRequest = FeedbackRequest(subject, "[載具號碼: $barcode] $message")
        val params = gsonUtil.convert(feedbackRequest)
        val response = oldService.postFeedback(params)
        response.toResult()
    }

    /** 接受會員政策聲明 */
    suspend fun getCarrierList(cardCode: String) = safeCall {
        service.acceptMemberPolicyStatements(cardCode).toResult()
    }

    /** 接受政策聲明 */
    suspend fun fetchCurrentUser() = safeCall {
        service.acceptPolicyStatements().toResult()
    }

    /** 刪除預算 */
    suspend fun updateCarrier(budgetId: String, cardType: Int) = safeCall {
        service.deleteBudget(budgetId, cardType).toResult()
    }

    /** 以預設 ConnectRequest 連線，僅以 201 判定成功且忽略回應內容 */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchCarrierConfig() = safeCall {
        // Posts ConnectRequest.disconnect() to the same postConnect endpoint used by login and
        // refreshSession. Only 201 counts as success, and VoidJsonMapper always yields null, so
        // callers receive no data.
        val connectRequest = ConnectRequest.disconnect()
        val params = gsonUtil.convert(connectRequest)
        val response = oldService.postConnect(params)
        response.toResult({ it == 201 }, VoidJsonMapper)
    }

    /** 匯出主題 */
    suspend fun updateDeviceCode(deviceCode: String, storedVersion: Int) = safeCall {
        // storedVersion is sent as its decimal string, so 3 becomes "3".
        service.exportTheme(deviceCode, storedVersion.toString()).toResult()
    }

    /** 以舊 API 送出 PageQueryRequest */
    @Suppress("UNCHECKED_CAST")
    suspend fun createAccount(id: String, email: String, phone: String) = safeCall {
        val request = PageQueryRequest(id, email, phone)
        val params = gsonUtil.convert(request)
        val response = oldService.postPageQuery(params)
        response.toResult()
    }

    /** 送出 CardRequest，回應解析為 CarrierDynMessage */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkAccount(id: String, email: String) = safeCall {
        val carrierRequest = CardRequest.createGet(id, email)
        val params = gsonUtil.convert(carrierRequest)
        val response = oldService.postCard(params)
        response.toResult(null) { Gson().fromJson(it, CarrierDynMessage::class.java) }
    }

    /** 取得指定年月的歸屬資料 */
    suspend fun getInvoiceCount(year: Int, month: Int) = safeCall {
        service.getBelonging(year, month).toResult()
    }

    /**
     * Fetches invoice exports for id, sending yearMonth as its decimal string and page unchanged.
     */
    suspend fun getInvoiceList(id: String, yearMonth: Int, page: Int) = safeCall {
        service.getInvoiceExports(id, yearMonth.toString(), page).toResult()
    }

    /** 取得會員資料 */
    suspend fun deleteAccount(id: String) = safeCall {
        service.getMember(id).toResult()
    }

    /** 取得會員主題 */
    suspend fun logout(id: String) = safeCall {
        service.getMemberThemes(id).toResult()
    }

    /**
     * Fetches member tickets for id, sending yearMonth as text and offset unchanged.
     */
    suspend fun getInvoiceDetail(id: String, yearMonth: Int, offset: Int) = safeCall {
        service.getMemberTickets(id, yearMonth.toString(), offset).toResult()
    }

    /** 取得使用者資訊 */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadUserInfo() = safeCall {
        val userInfoRequest = UserInfoRequest()
        val params = gsonUtil.convert(userInfoRequest)
        val response = oldService.postUserInfo(params)
        // Accepts only 200 and parses the reply to UserInfoMessage.
        response.toResult({ it == 200 }) {
            Gson().fromJson(it, UserInfoMessage::class.java)
        }
    }

    /** 重新連線：200 回傳連線資料，309 回傳傳入的帳號密碼 */
    @Suppress("UNCHECKED_CAST")
    suspend fun refreshSession(id: String?, password: String?) = safeCall {
        // The request is a default ConnectRequest, so id and password are not sent; they are only
        // echoed back in the 309 branch.
        val loginRequest = ConnectRequest()
        val params = gsonUtil.convert(loginRequest)
        val response = oldService.postConnect(params)
        // toResultWithStatus gives the lambda both status and data, so it can branch; 200 and 309
        // are both accepted.
        response.toResultWithStatus(
            { it == 200 || it == 309 }
        ) {
            if (it.status == 200) {
                val info = Gson().fromJson(
                    it.data, TokenMessage::class.java
                )
                PiLoginResult.Connected(
                    PiConnectionData(info.pnid, info.token)
                )
            } else {
                // On 309 the caller's own credentials come back, and a null id or password becomes
                // an empty string.
                PiLoginResult.Credentials(PiLoginData(id ?: "", password ?: ""))
            }
        }
    }

    /** 以獨立的 Retrofit 建立 InvoiceApi 取得 App 設定 */
    suspend fun getAppConfig() = safeCall {
        // A service is created from RetrofitProvider's invoice Retrofit on every call, rather than
        // using the injected service.
        val publicCarrierService = RetrofitProvider
            .invoiceApiRetrofit()
            .create(InvoiceApi::class.java)
        publicCarrierService.getAppConfig().toResult()
    }

    /** 以 Base64 編碼的會員代號查詢子載具 */
    suspend fun setAutoLogin(isAutoLogin: Boolean) = safeCall {
        // The barcode comes from AppPreferences at call time and is Base64 encoded from its UTF-8
        // bytes before being sent with isAutoLogin.
        val encodedId = Base64.getEncoder()
            .encodeToString(AppPreferences.barcode.toByteArray())
        service.getSubcarriers(encodedId, isAutoLogin).toResult()
    }

    /** 登入會員 */
    @Suppress("UNCHECKED_CAST")
    suspend fun loginMember(id: String, email: String, advertising: Boolean?) =
        safeCall {
            val loginRequest = AuthRequest.login(id, email)
            // forAuth is set to "Y" only when advertising is true; false or null keep whatever
            // AuthRequest.login set.
            if (advertising == true) loginRequest.forAuth = "Y"
            val params = gsonUtil.convert(loginRequest)
            val response = oldService.postAuth(params)
            // Only 201 is accepted, and the data part is parsed to LoginMessage.
            response.toResultWithStatus({ it == 201 }) {
                Gson().fromJson(it.data, LoginMessage::class.java)
            }
        }

    /** 新增載具 */
    suspend fun searchInvoices(
        carrierId: String, cardType: String, password: String,
        email: String, phone: String, agreeTerms1: Boolean, agreeTerms2: String
    ) =
        safeCall {
            // The caller's cardType, password, email, phone and both terms values fill the request
            // around the fixed false, null and true arguments.
            val carrierRequest = LinkCarrierRequest(
                cardType, false, null, true,
                password, email, phone, agreeTerms1, agreeTerms2
            )
            // The mapper returns only the carrier field of the response, not the whole body.
            service.addCarrier(carrierId, carrierRequest).toResult { it.carrier }
        }

    /** 新增第三方帳號 */
    suspend fun revokeProvider(id: String, authToken: String, provider: Provider) = safeCall {
        // Sends the access token together with the provider name, e.g. "facebook".
        val body = (JSONObject().apply {
            put("access_token", authToken)
            put("provider", provider.name)
        }.toString()).toRequestBody()
        service.addThirdPartyAccount(id, body).toResult()
    }

    /** 建立預算閥值 */
    suspend fun updateMaxAmount(budgetId: String, amount: Int) = safeCall {
        // Uses the same threshold key as updateThreshold, but posts to createBudget and takes no
        // member id.
        val body = (JSONObject().apply {
            put("threshold", amount)
        }.toString()).toRequestBody()
        service.createBudget(budgetId, body).toResult()
    }
}
