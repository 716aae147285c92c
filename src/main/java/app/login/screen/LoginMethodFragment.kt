/*
 * Shows a Compose login-method screen in a fragment and wires its callbacks to local handlers.
 * These handlers call the shared view model, navigate, finish the hosting activity or open the
 * privacy and terms activity in display mode. Back presses go to popBackStackOrFinish.
 */
package app.login.screen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.login.LoginScreenKt2
import app.login.PasswordSettingViewModel
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.popBackStackOrFinish
import tw.com.weltedor.invoice.util.registerBackAction

class LoginMethodFragment : BaseFragmentY() {

    /**
     * The viewModels delegate creates the view model on first access and scopes it to this
     * fragment, so it outlives configuration changes.
     */
    private val viewModelLazy = viewModels<PasswordSettingViewModel>()
    private val viewModel get() = viewModelLazy.value

    private fun onBackClicked() = navigateBack()
    private fun onNextClicked() = shareViewModel().openMofLoginRegister()
    private fun onCloseClicked() {
        // The activity is null once the fragment is detached, and then the safe call does nothing.
        activity?.finish()
    }
    private fun onPrivacyPolicyClicked() =
        PrivatePolicyAndTermsDetailActivity.startActivity(
            requireContext(),
            type = PrivatePolicyAndTermsDetailActivity.ScreenType.DISPLAY
        )

    @Composable
    override fun Content() = LoginScreenKt2.LoginRoute(
        viewModel = viewModel,
        loginViewModel = shareViewModel(),
        onLogin = ::onBackClicked,
        onSignup = ::onNextClicked,
        onBack = ::onCloseClicked,
        onClose = ::onPrivacyPolicyClicked
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back action is registered here, after the view exists, and each press runs
        // handleBack.
        registerBackAction { handleBack() }
    }

    private fun handleBack() {
        popBackStackOrFinish(parentFragmentManager)
    }

    companion object
}
