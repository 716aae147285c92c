/*
 * Shows a privacy policy page in a WebView and gates moving on behind it. The WebView client
 * records main-frame load failures in the agreed flag. When the page finishes, that flag decides
 * whether the page and overlay are visible, whether the action button is enabled, and its label
 * and colour. The button asks the hosting PiWalletActivity to stack PiFragment on top, and back
 * closes the whole activity.
 */
package tw.com.weltedor.invoice.ui.pi

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import pi.connect.HiltBaseFragment
import app.resources2.ColorRes
import app.resources2.StringResources
import app.resources2.ThemePack
import app.ui.binding.WebLoadingBinding
import tw.com.weltedor.invoice.ui.base.BaseApplication
import tw.com.weltedor.invoice.util.registerBackAction
import androidx.webkit.WebViewFeature as FeatureFlags
import androidx.webkit.WebSettingsCompat as ForceDarkHelper

/*
 * 隱私權聲明
 */
class PrivacyPolicyFragment :
    HiltBaseFragment<WebLoadingBinding>() {
    companion object {
        fun newInstance() = PrivacyPolicyFragment()
    }

    /**
     * Starts true and is only set false by main-frame errors. Nothing in this class sets it back
     * to true.
     */
    private var agreed = true

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WebLoadingBinding = WebLoadingBinding.inflate(layoutInflater, container, false)

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not just on first creation.
        trackEvent("piAgreement__pageview_")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so the binding's views already exist.
        loadPolicy()
    }

    override fun render(themePack: ThemePack) {
        // onPageFinished later recolours the button from the app settings or the disabled colour.
        binding.actionButton.setBackgroundColor(Color.parseColor(themePack.colorContentBrandDefaultValue))
    }

    private fun loadPolicy() = binding.apply {
        val webView = webView

        // Dark rendering is forced only under MODE_NIGHT_YES. MODE_NIGHT_FOLLOW_SYSTEM leaves the
        // page light even when the system is dark.
        if (FeatureFlags.isFeatureSupported("FORCE_DARK") && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            ForceDarkHelper.setForceDark(webView.settings, WebSettings.FORCE_DARK_ON)
        }

        webView.settings.defaultFontSize = 11
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // onPageFinished also fires after a failed load, which is why the outcome is
                // applied here. For example, a main-frame 404 sets agreed false, so this shows the
                // failed label, hides the overlay and page, and greys out and disables the button.
                statusText.text = getString( if (agreed) StringResources.policyLoadedLabel else StringResources.policyLoadFailedLabel)
                overlay.visibility = if (agreed) View.VISIBLE else View.INVISIBLE
                webView.visibility = if (agreed) View.VISIBLE else View.INVISIBLE
                actionButton.apply {
                    isEnabled = agreed
                    setBackgroundColor(
                        if (agreed) Color.parseColor(BaseApplication.getInstance().getSettings().colorContentBrandDefaultValue)
                        else ContextCompat.getColor(requireContext(), ColorRes.disabledButtonColor))
                }
                progressIndicator.visibility = View.INVISIBLE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                // A failed image or script does not count, and a null request is ignored.
                if (request?.isForMainFrame == true) agreed = false
                // The spinner is hidden at once, before onPageFinished runs.
                progressIndicator.visibility = View.INVISIBLE
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)

                if (request?.isForMainFrame == true) agreed = false
                progressIndicator.visibility = View.INVISIBLE
            }
        }
        webView.loadUrl("https://www.piapp.com.tw/privacy_policy.html")
        webView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.webViewBackgroundColor))
        // 同意
        actionButton.setOnClickListener(::onAgreeClick)
        // Back calls onCloseClick, which closes the host activity.
        registerBackAction {
            onCloseClick()
        }
    }

    private fun onAgreeClick(v: View) {
        trackEvent("pi_terms_agree")
        (requireActivity() as PiWalletActivity)
            .showFragment(PiFragment.newInstance())
    }

    private fun onCloseClick() {
        // No result is set, so the caller's launcher receives RESULT_CANCELED.
        requireActivity().finish()
    }
}
