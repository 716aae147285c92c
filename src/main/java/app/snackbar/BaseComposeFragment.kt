/*
 * Base fragment whose view is a ComposeView. It shows the subclass's content with a Material
 * SnackbarHost drawn over it, aligned to the bottom centre and kept inside the system-bar insets.
 */
package app.snackbar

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
import tw.com.weltedor.invoice.util.CustomTabsLauncher

abstract class BaseComposeFragment : Fragment() {
    /**
     * Lazy with requireContext(), so its first use must come while the fragment is attached, or
     * requireContext throws IllegalStateException.
     */
    protected val helper: CustomTabsLauncher by lazy { CustomTabsLauncher(requireContext()) }

    abstract val content: @Composable () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner, the fragment's view
            // lifecycle, is destroyed, not when the view merely detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Drawn first, so the SnackbarHost that follows sits on top of it.
                    this@BaseComposeFragment.content()
                    SnackbarHost(
                        hostState = getHostState(),
                        snackbar = SnackbarComposables.customSnackbar,
                    )
                }
            }
        }
    }
}
