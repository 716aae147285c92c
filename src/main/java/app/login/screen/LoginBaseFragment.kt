package app.login.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.snackbar.SnackbarComposables
import app.snackbar.getHostState
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.login.LoginViewModel

/**
 * A page of LoginContainerActivity drawn in Compose. The pages share the container's
 * LoginViewModel, which opens the MOF web pages and finishes the login. The page's messages (its
 * view model's errors, shown through app.snackbar.showSnackbar) appear in the snackbar host drawn
 * over the page, as BaseComposeFragment hosts them.
 */
abstract class LoginBaseFragment : Fragment() {

    private val sharedViewModel: LoginViewModel by activityViewModels()

    fun shareViewModel(): LoginViewModel = sharedViewModel

    @Composable
    abstract fun Content()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                this@LoginBaseFragment.Content()
                // Declared after the page, so the snackbar layers above it.
                SnackbarHost(
                    hostState = getHostState(),
                    modifier = Modifier.align(Alignment.BottomCenter).systemBarsPadding(),
                    snackbar = SnackbarComposables.customSnackbar,
                )
            }
        }
    }

    /** Opens another page of the container. */
    fun navigateTo(page: LoginContainerActivity.PageType) {
        (requireActivity() as LoginContainerActivity).showPage(page)
    }

    fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
