/*
 * Shows the carrier login screen in Compose and turns each of its actions into a fragment-level
 * step. Login, phone login, sign-up and forgot-password all go through the shared view model.
 * Email login navigates to another page type, and privacy opens a separate activity. The screen
 * also gets a view model scoped to this fragment. Back presses are sent to the parent fragment
 * manager through popBackStackOrFinish.
 */
package app.login.screen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.login.CarrierLoginScreen
import app.login.CarrierLoginViewModel
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.popBackStackOrFinish
import tw.com.weltedor.invoice.util.registerBackAction

class PhoneLoginFragment : BaseFragmentK() {

    /**
     * The view model is created lazily on first read and keeps its state for as long as this
     * fragment's view model store lives.
     */
    private val viewModelLazy = viewModels<CarrierLoginViewModel>()
    private val viewModel get() = viewModelLazy.value

    private fun onForgotPasswordClicked() = shareViewModel().openMofLoginRegister()
    /**
     * The phone and password typed on the screen are passed on unchanged to the shared view
     * model's credential web-view flow.
     */
    private fun onLoginClicked(phone: String, password: String) =
        shareViewModel().openLoginWebViewWithCredentials(phone, password)

    private fun onPrivacyPolicyClicked() =
        PrivatePolicyAndTermsDetailActivity.startActivity(
            requireContext(),
            type = PrivatePolicyAndTermsDetailActivity.ScreenType.DISPLAY
        )

    private fun onBackClicked() = navigateBack()
    private fun onEmailLoginClicked() =
        navigateTo(LoginContainerActivity.PageType.EMAIL_LOGIN)

    /**
     * Unlike onLoginClicked, this opens the login web view without any credentials.
     */
    private fun onPhoneLoginClicked() = shareViewModel().openLoginWebView()
    private fun onRegisterClicked() = shareViewModel().openMofSignUp()

    @Composable
    override fun Content() = CarrierLoginScreen(
        viewModel = viewModel,
        shareViewModel = shareViewModel(),
        onBackClicked = ::onBackClicked,
        onEmailLoginClicked = ::onEmailLoginClicked,
        onPhoneLoginClicked = ::onPhoneLoginClicked,
        onRegisterClicked = ::onRegisterClicked,
        onForgetPasswordClicked = ::onForgotPasswordClicked,
        onLoginClicked = ::onLoginClicked,
        onPrivacyPolicyClicked = ::onPrivacyPolicyClicked
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackAction { handleBack() }
    }

    private fun handleBack() {
        // The parentFragmentManager is used because it holds the transaction that added this
        // fragment.
        popBackStackOrFinish(parentFragmentManager)
    }

    companion object
}
