/*
 * Shows the carrier login form in a fragment and links its Compose UI to two view models. Content
 * gets the shared view model from shareViewModel and passes fragment member references into
 * LoginForm. LoginForm collects uiState from a Hilt-provided LoginViewModel and sends each user
 * gesture to it as a CarrierEvent through handleAction. Events the view model emits go through
 * handleNavigationEvent to those member references. Lifecycle callbacks arrive separately:
 * ON_CREATE subscribes to EventBus and ON_RESUME sends OnResume.
 */
package app.login.screen

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.login.CarrierEvent
import app.login.CarrierLoginScreen
import app.login.LoginViewModel
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.findActivity
import tw.com.weltedor.invoice.util.popBackStackOrFinish
import tw.com.weltedor.invoice.util.registerBackAction

class LoginFragment : BaseFragmentP() {

    @Composable
    override fun Content() {
        val loginViewModel = shareViewModel()

        // Navigation is passed in as member references, so LoginForm decides only when to
        // navigate, while the fragment decides how.
        LoginForm(
            loginViewModel = loginViewModel,
            onNavigateToCarrierLogin = ::openCarrierLogin,
            onNavigateToCarrierSignup = ::onCarrierSignupClick,
            onNavigateToPrivacyPolicy = ::onPrivacyPolicyClick,
        )
    }

    @Composable
    fun LoginForm(
        loginViewModel: tw.com.weltedor.invoice.ui.login.LoginViewModel,
        viewModel: LoginViewModel = hiltViewModel(),
        onNavigateToCarrierLogin: () -> Unit,
        onNavigateToCarrierSignup: () -> Unit,
        onNavigateToPrivacyPolicy: () -> Unit,
    ) {
        // By default collectAsStateWithLifecycle collects only while the lifecycle is at least
        // STARTED, so state updates pause while the screen is stopped.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // The context is read during composition because handleNavigationEvent runs later from a
        // plain callback, where LocalContext cannot be read.
        val context = LocalContext.current

        // Each lifecycle event reaches handleLifecycleEvent together with its owner, which the
        // EventBus subscription needs.
        OnLifecycleEvent { owner, event ->
            handleLifecycleEvent(viewModel, owner, event)
        }

        // Events from viewModel arrive in onEvent as ApiViewModel.ViewEvent and are mapped by
        // handleNavigationEvent.
        BaseScreen(
            viewModel = viewModel,
            onEvent = { event ->
                handleNavigationEvent(
                    onNavigateToCarrierLogin = onNavigateToCarrierLogin,
                    onNavigateToCarrierSignup = onNavigateToCarrierSignup,
                    onNavigateToPrivacyPolicy = onNavigateToPrivacyPolicy,
                    context = context,
                    event = event,
                )
            },
            content = {
                CarrierLoginScreen(
                    onCarrierLoginClick = { viewModel.handleAction(CarrierEvent.OnCarrierLoginClick) },
                    onCarrierSignupClick = { viewModel.handleAction(CarrierEvent.OnCarrierSignupClick) },
                    onAgreementLinkClick = { viewModel.handleAction(CarrierEvent.OnAgreementLinkClick) },
                    onAgreementCheckedChange = {
                        viewModel.handleAction(CarrierEvent.OnAgreementCheckedChange(it))
                        if (it) {
                            // The flag is set only for a true value. Unchecking the box leaves
                            // userLoggedIn unchanged, so it is never reset from this screen.
                            loginViewModel.userLoggedIn = true
                        }
                    },
                    onAgreeClick = {
                        viewModel.handleAction(CarrierEvent.OnAgreementDialogAgree)
                        loginViewModel.userLoggedIn = true
                    },
                    onPolicyClick = { viewModel.handleAction(CarrierEvent.OnDialogAgreementLinkClick) },
                    onDisagreeClick = { viewModel.handleAction(CarrierEvent.OnAgreementDialogDisagree) },
                    onDismissClick = { viewModel.handleAction(CarrierEvent.OnAgreementDialogDismiss) },
                    onDialogVisible = { viewModel.handleAction(CarrierEvent.OnDialogVisible) },
                    uiState = uiState
                )
            },
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The back action is registered after super.onViewCreated, so back presses go to
        // onBackPressed while this view exists.
        registerBackAction { onBackPressed() }
    }

    private fun openCarrierLogin() {
        navigateTo(LoginContainerActivity.PageType.CARRIER_LOGIN)
    }

    private fun onCarrierSignupClick() {
        // Signup is handled by the shared view model, not by the Hilt-provided one used in
        // LoginForm.
        shareViewModel().openMofSignUp()
    }

    private fun onPrivacyPolicyClick() {
        // The DISPLAY screen type is always used here for the policy and terms page.
        PrivatePolicyAndTermsDetailActivity.startActivity(
            requireContext(),
            type = PrivatePolicyAndTermsDetailActivity.ScreenType.DISPLAY
        )
    }

    private fun onBackPressed() {
        popBackStackOrFinish(parentFragmentManager)
    }

    private fun handleLifecycleEvent(
        viewModel: LoginViewModel,
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_CREATE and ON_RESUME cause any action; every other lifecycle event is ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // Each app-wide event is wrapped in HandleAppEvent, so the view model receives it
                // through the same handleAction entry point as UI gestures.
                EventBus.observe(owner) { appEvent ->
                    viewModel.handleAction(
                        CarrierEvent.HandleAppEvent(appEvent)
                    )
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                viewModel.handleAction(CarrierEvent.OnResume)
            }
            else -> Unit
        }
    }

    private fun handleNavigationEvent(
        onNavigateToCarrierLogin: () -> Unit,
        onNavigateToCarrierSignup: () -> Unit,
        onNavigateToPrivacyPolicy: () -> Unit,
        context: Context,
        event: ApiViewModel.ViewEvent
    ) {
        // There is no else branch, so any other ViewEvent subtype passes through without effect.
        when (event){
            is LoginViewModel.NavigationEvent.NavigateToCarrierLogin -> onNavigateToCarrierLogin()
            is LoginViewModel.NavigationEvent.NavigateToCarrierSignup -> onNavigateToCarrierSignup()
            is LoginViewModel.NavigationEvent.OpenAgreementLink -> onNavigateToPrivacyPolicy()
            is LoginViewModel.NavigationEvent.ProcessDeeplink -> {
                // The deep link is handled before its extra is removed from the activity intent.
                DeepLinkHandler.handleDeepLink(
                    context,
                    event.target,
                    event.source
                )

                // Drop the deep link target from the hosting activity's intent
                context.findActivity()?.intent?.removeExtra("deeplink_target")
            }
        }
    }

    companion object
}
