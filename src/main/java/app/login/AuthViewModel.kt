/*
 * Sends the phone number and email to the repository's email-code request and, on success, hands
 * the returned member to observers as a LoginSuccess event.
 */
package app.login

import app.invoice.repository.AuthRepository
import app.member.Member
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class AuthViewModel(
    private val authRepository: AuthRepository
) : ApiViewModel() {

    sealed class LoginEvent : ViewEvent() {
        data class LoginSuccess(val member: Member) : LoginEvent()
    }

    fun login(phoneNumber: String, email: String) {
        sendApiWithLoading(
            apiAction = { authRepository.sendEmailCode(phoneNumber, email) },
            successAction = {
                emitEvent(LoginEvent.LoginSuccess(it.member))
            },
        )
    }
}
