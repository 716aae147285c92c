/*
 * Wraps the remote submit and upload calls used to verify a user, and on success saves the
 * returned token and member details to AppPreferences. The phone, email and Mof paths each call
 * submitInvoice with their own DeliveryChannel and argument order. The migration-token and OTP
 * paths go through sendCode and uploadInvoice. Every success path except the email one funnels its
 * values through updateAnalytics, so AppPreferences is the only state these methods share.
 * Results, including failures, are always returned to the caller unchanged.
 */
package app.invoice.repository

import api.member.DeliveryChannel
import api.member.InvoiceUpload
import app.invoice.api.InvoiceSubmitRepository
import app.member.InvoiceData
import app.member.LoginResponse
import app.member.Member
import app.network.result.ApiResult
import app.preferences.AppPreferences

class AuthRepository(
    private val authRemoteDataSource: InvoiceSubmitRepository
) {

    /**
     * The phone is sent in the identifier slot and the code in the fourth slot. On success it
     * stores the session, clears the invoice list and hides the policy banner.
     */
    suspend fun sendPhoneCode(phone: String?, code: String?): ApiResult<LoginResponse> {
        val result = authRemoteDataSource.submitInvoice(DeliveryChannel.Carrier, phone.orEmpty(), null, code, null, null, false)
        if (result is ApiResult.Success) {
            val member = result.data.member
            val accessToken = result.data.token?.accessToken
            val id = member.id
            // A missing carrier becomes an empty string rather than null, so the stored barcode is
            // always overwritten on this path.
            val barcode = member.carrier?.barcode ?: ""
            val mobile = member.phoneNumber
            val email = member.email

            updateAnalytics(accessToken, id, barcode, email, mobile, member)
            AppPreferences.resetInvoiceList()
            AppPreferences.isShowPolicyNoticeBanner = false
        }
        return result
    }

    suspend fun sendEmailCode(email: String?, code: String?): ApiResult<LoginResponse> {
        val result = authRemoteDataSource.submitInvoice(DeliveryChannel.Email, email.orEmpty(), code, null, null, null, false)
        if (result is ApiResult.Success) {
            // This is epoch seconds plus 60, so 1_700_000_000_000 ms is stored as "1700000060",
            // one minute ahead.
            val expirationTime = System.currentTimeMillis() / 1000 + 60
            AppPreferences.phoneCertificateTimestamp = expirationTime.toString()
        }
        return result
    }

    /**
     * The name is sent as the identifier, and id, phone, birthday, code and isForeign fill the
     * remaining slots. Unlike the phone path, the policy banner flag is left as it is.
     */
    suspend fun sendMofCode(name: String?, phone: String?, id: String?, birthday: String?, code: String?, isForeign: Boolean): ApiResult<LoginResponse> {
        val result = authRemoteDataSource.submitInvoice(DeliveryChannel.Mof, name.orEmpty(), id, phone, birthday, code, isForeign)

        if (result is ApiResult.Success) {
            val member = result.data.member
            val accessToken = result.data.token?.accessToken
            val memberId = member.id
            val barcode = member.carrier?.barcode ?: ""
            val mobile = member.phoneNumber
            val email = member.email

            updateAnalytics(accessToken, memberId, barcode, email, mobile, member)
            AppPreferences.resetInvoiceList()
        }
        return result
    }

    /**
     * This is a direct pass-through with no preference side effects.
     */
    suspend fun fetchSession() = authRemoteDataSource.fetchInvoices()

    /**
     * Only invoiceNo and memberId reach the server, so the stored barcode, email and phone stay as
     * they are.
     */
    suspend fun requestMigrationToken(invoiceNo: String?, memberId: String?): ApiResult<InvoiceData> {
        return sendCode(InvoiceUpload.MigrationToken, invoiceNo, null, memberId, null, null, null)
    }

    suspend fun requestOtp(invoiceDate: String?, barcode: String?, email: String?, phone: String?, memberId: String?): ApiResult<InvoiceData> {
        // The invoice list is reset before the result is checked, so even a failed request clears
        // it.
        val result = sendCode(InvoiceUpload.Otp, null, invoiceDate,memberId, barcode, email, phone)
        AppPreferences.resetInvoiceList()
        if (result is ApiResult.Success) {
            AppPreferences.isShowPolicyNoticeBanner = false
        }
        return result
    }

    /**
     * Only upload, invoiceNo, invoiceDate and memberId go to the remote. Barcode, email and phone
     * are used only for saving locally on success, and the member is passed as null.
     */
    private suspend fun sendCode(
        upload: InvoiceUpload,
        invoiceNo: String?,
        invoiceDate: String?,
        memberId: String?,
        barcode: String?,
        email: String?,
        phone: String?
    ): ApiResult<InvoiceData> {
        val result = authRemoteDataSource.uploadInvoice(upload, invoiceNo, invoiceDate, memberId)
        if (result is ApiResult.Success) {
            val data = result.data
            val accessToken = data.accessToken
            updateAnalytics(accessToken, memberId, barcode, email, phone, null)
        }
        return result
    }

    /**
     * Each non-null argument overwrites its preference, and a null one keeps the previous stored
     * value. Nothing here goes beyond AppPreferences.
     */
    private fun updateAnalytics(
        accessToken: String?,
        memberId: String?,
        barcode: String?,
        email: String?,
        phone: String?,
        member: Member?
    ) {
        accessToken?.let { AppPreferences.accessToken = it }
        memberId?.let {
            AppPreferences.updateMemberId(it)
        }
        barcode?.let { AppPreferences.barcode = it }
        email?.let { AppPreferences.memberEmail = it }
        phone?.let { AppPreferences.memberPhone = it }
        // Always stored, clearing the carrier when no member is given
        AppPreferences.saveCarrierInfo(member?.carrier)
    }
}
