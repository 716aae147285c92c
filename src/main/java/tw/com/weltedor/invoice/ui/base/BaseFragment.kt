/*
 * Base class for fragments whose views come from a ViewBinding. Subclasses supply createBinding;
 * onCreateView stores the result and returns its root, and onDestroyView clears it, so getBinding
 * works only between those two callbacks. Helpers built on first use give access to a shared
 * config and a tab launcher. The notify and dismiss methods pass requests to the host activity
 * only when it has the matching type, and do nothing otherwise.
 */
package tw.com.weltedor.invoice.ui.base

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.snackbar.BaseComposeActivity
import tw.com.weltedor.invoice.util.CustomTabsLauncher

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var binding: VB? = null

    /**
     * Built on first use from requireContext(), so the first getUtil() call must come while the
     * fragment is attached, or it throws.
     */
    @get:JvmName("lazyUtil") private val util by lazy { createUtil(this) }

    @get:JvmName("lazyConfig") private val config by lazy { createConfig() }

    private var loadingDialog: AlertDialog? = null

    /**
     * Keeps the left, right and bottom padding and sets only the top to the system-bar inset, so a
     * 24px status bar gives a top padding of 24. Running it again replaces that value instead of
     * adding to it. The insets are returned unconsumed.
     */
    private fun applyTopInset(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            insets.top,
            view.paddingRight,
            view.paddingBottom
        )
        return windowInsets
    }

    private fun createConfig(): BaseActivity2 = BaseActivity2.getInstance()

    private fun createUtil(fragment: BaseFragment<VB>): CustomTabsLauncher {
        return CustomTabsLauncher(fragment.requireContext())
    }

    protected fun applyInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            applyTopInset(
                v,
                insets
            )
        }
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = createBinding(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the views, so the fragment holds no destroyed views while it
        // stays alive.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissHost()
        loadingDialog = null
    }

    protected fun getConfig(): BaseActivity2 {
        return config
    }

    fun getBinding(): VB {
        // Throws IllegalStateException before onCreateView or after onDestroyView.
        return checkNotNull(binding)
    }

    protected fun getUtil(): CustomTabsLauncher {
        return util
    }

    protected fun dismissHost() {
        (activity as? BaseActivity)?.clearLoading()
    }

    /**
     * Each cast is checked on its own, so a host of both types gets both calls and a host of
     * neither gets none.
     */
    protected fun notifyActivityEvents() {
        (activity as? BaseActivity)?.requestReload()
        (activity as? BaseComposeActivity)?.dispatchTermsOpen()
    }

    protected fun notifyHostPrimary() {
        (activity as? BaseActivity)?.showLoading()
    }

    protected fun trackEvent(event: String, vararg params: Pair<String, Any>) {
        Analytics.logEvent(event, *params)
    }
}
