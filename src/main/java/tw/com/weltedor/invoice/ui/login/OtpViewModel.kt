/*
 * Verifies a one-time password and runs the resend countdown for the OTP screen. verifyOtpCode
 * sends the code with barcode, email, phone and member id, and on success posts UserLoggedIn on
 * the EventBus and emits VerifySuccess. startCountdown turns the resend deadline saved in
 * AppPreferences into milliseconds left, emits the whole seconds remaining on each tick and -1
 * when done. Only one timer exists at a time: each start replaces it and onCleared cancels it.
 */
package tw.com.weltedor.invoice.ui.login

import android.os.CountDownTimer
import app.member.InvoiceData
import app.member.LoginResponse
import app.preferences.AppPreferences
import app.invoice.repository.AuthRepository
import app.resources2.AppEvent
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.EventBus

class OtpViewModel(
    private val authRepository: AuthRepository,
) : ApiViewModel() {

    companion object {}

    sealed class OtpEffect : ViewEvent() {
        object VerifySuccess : OtpEffect()
        object VerifyFailed : OtpEffect()
        data class TimeLeft(val time: Int) : ViewEvent()
    }

    private lateinit var countDownTimer: CountDownTimer

    private fun onOtpVerified(invoice: InvoiceData) {
        EventBus.post(AppEvent.UserLoggedIn)
        emitEvent(OtpEffect.VerifySuccess)
    }

    private fun onOtpFailed(response: LoginResponse) {
        emitEvent(OtpEffect.VerifyFailed)
    }

    fun verifyOtpCode(
        otpCode: String,
        barcode: String,
        email: String,
        phoneNumber: String,
        memberId: String,
    ) {
        sendApiWithLoading(
            apiAction = {
                authRepository.requestOtp(
                    otpCode, barcode, email, phoneNumber, memberId
                )
            },
            successAction = { onOtpVerified(it) }
        )
    }

    private fun postTimeLeft(time: Long) {
        emitEvent(OtpEffect.TimeLeft(time.toInt()))
    }

    /**
     * Deadline minus now, in milliseconds; e.g. stored 1060 and now 1030 gives 30000. Returns -1
     * if either value does not parse as a Long.
     */
    private fun computeRemainingMillis(): Long {
        val ts =
            AppPreferences.phoneCertificateTimestamp.toLongOrNull() ?: return -1
        val now = DateUtils.nowEpochSeconds().toLongOrNull() ?: return -1
        return (ts - now) * 1000
    }

    fun startCountdown() {
        // Cancelling first keeps an earlier timer from emitting TimeLeft events interleaved with
        // the new one.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        countDownTimer = object : CountDownTimer(computeRemainingMillis(), 1000L) {
            // Integer division truncates, so 29500 ms left is reported as 29.
            override fun onTick(millisUntilFinished: Long) = postTimeLeft(millisUntilFinished / 1000)
            // -1 marks the end, distinct from a final tick that can report 0.
            override fun onFinish() = postTimeLeft(-1L)
        }.start()
    }

    /**
     * The success result is discarded; the call only goes through the base class's loading and API
     * handling.
     */
    fun sendOtp(phoneNumber: String, email: String) =
        sendApiWithLoading(
            apiAction = { authRepository.sendEmailCode(phoneNumber, email) },
            successAction = { }
        )//end sendOTP

    fun isCountdownFinished(): Boolean = AppPreferences.hasBarcode()

    override fun onCleared() {
        super.onCleared()
        // The isInitialized check covers a screen closed before startCountdown ran, since reading
        // an unset lateinit throws.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }//end onCleared
}
