package app.carrier.invoice

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.resources2.ThemePack
import tw.com.weltedor.invoice.ui.base.BaseActivity
import tw.com.weltedor.invoice.ui.base.BaseFragment2
import tw.com.weltedor.invoice.util.CustomTabsLauncher

/**
 * The view-binding fragment the carrier tab, the analysis pages and the card detail build on:
 * BaseFragment2 with the binding, the tab launcher and the theme hook under the names those
 * screens use.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment2<VB>() {

    /** Valid between onCreateView and onDestroyView only. */
    protected val binding: VB
        @JvmName("requireBinding") get() = getBinding()

    protected val customTabsLauncher: CustomTabsLauncher
        get() = getUtil()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB =
        inflateBinding(inflater, container)

    /** Screens that don't override createBinding build their binding here. */
    protected open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB =
        throw UnsupportedOperationException("${javaClass.simpleName} builds no binding")

    override fun render(themePack: ThemePack) = applyTheme(themePack)

    /** Applies the current theme pack; called on view creation and when the pack changes. */
    open fun applyTheme(themePack: ThemePack) {}

    protected fun logEvent(event: String, vararg params: Pair<String, Any>) = trackEvent(event, *params)

    /** The hosting activity's loading indicator (no-op outside a BaseActivity). */
    fun showLoading() { (activity as? BaseActivity)?.showLoading() }

    fun hideLoading() { (activity as? BaseActivity)?.clearLoading() }
}
