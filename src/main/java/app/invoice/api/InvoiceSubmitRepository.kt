/*
 * Sends member requests through MemberApi, each wrapped in safeCall and finished with toResult;
 * the class keeps no state, so its three calls are independent of each other.
 */
package app.invoice.api

import api.member.AuthTokenRequest
import api.member.DeliveryChannel
import api.member.InvoiceUpload
import api.member.LoginRequest
import app.api.MemberApi
import app.network.result.safeCall
import app.network.result.toResult

class InvoiceSubmitRepository(private val service: MemberApi) {

    suspend fun submitInvoice(
        deliveryChannel: DeliveryChannel,
        sessionId: String,
        channelId: String? = null,
        secretKey: String? = null,
        fcmToken: String? = null,
        customerId: String? = null,
        notificationsEnabled: Boolean = false
    ) = safeCall {
        // Only the channel's type goes into the request; the optional arguments default to null,
        // and notificationsEnabled defaults to false.
        val loginRequest = LoginRequest(deliveryChannel.type, sessionId, channelId, secretKey, fcmToken, customerId, notificationsEnabled)
        val response = service.login(loginRequest)
        response.toResult()
    }

    suspend fun fetchInvoices() = safeCall {
        val response = service.logout()
        response.toResult()
    }

    suspend fun uploadInvoice(
        invoiceUpload: InvoiceUpload,
        bearer: String?,
        countryCode: String?,
        userId: String?
    ) = safeCall {
        val authTokenRequest =
            AuthTokenRequest(
                bearer,
                countryCode,
                invoiceUpload.grantType,
                userId?.toInt()
            )
        val response = service.requestToken(authTokenRequest)
        // On success only the response's data field is returned.
        response.toResult { it.data }
    }
}
