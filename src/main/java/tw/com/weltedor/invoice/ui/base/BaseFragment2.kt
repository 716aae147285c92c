package tw.com.weltedor.invoice.ui.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.resources2.AppEvent
import app.resources2.ThemePack
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ThemeManager

abstract class BaseFragment2<VB : ViewBinding> : BaseFragment<VB>() {

    /**
     * Called after the ThemePack has been fetched. Implementations should apply
     * the theme to Compose content and/or XML colors.
     */
    abstract fun render(themePack: ThemePack)

    /**
     * Renders the current ThemePack of the application.
     */
    private fun renderState() {
        render(getConfig().getSettings())
    }

    /**
     * EventBus entry point. Called on every [AppEvent] delivery.
     * Re-renders on [AppEvent.ThemePackUpdated].
     */
    private fun handleEvent (event: AppEvent) {
        when (event) {
            is AppEvent.ThemePackUpdated -> renderState()
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The theme pack is initialized before the first render and before any event can trigger
        // one.
        ThemeManager.initThemePack(requireContext())

        // Tied to the view lifecycle, so events stop arriving after onDestroyView. A recreated
        // view subscribes again.
        EventBus.observe(viewLifecycleOwner) { event ->
            handleEvent(event)
        }

        // Initial render with the current ThemePack.
        renderState()
    }
}
