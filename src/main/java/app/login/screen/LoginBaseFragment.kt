package app.login.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.login.LoginViewModel

/**
 * A page of LoginContainerActivity drawn in Compose. The pages share the container's
 * LoginViewModel, which opens the MOF web pages and finishes the login.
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
        setContent { this@LoginBaseFragment.Content() }
    }

    /** Opens another page of the container. */
    fun navigateTo(page: LoginContainerActivity.PageType) {
        (requireActivity() as LoginContainerActivity).showPage(page)
    }

    fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
