/*
 * Hosts a WebView that loads a URL, injects a filled-in script after each page finishes, and
 * relays messages that page script sends back through a JS bridge to the view model. initViews
 * reads the URL, script and title from the intent extras that putWebExtras writes, then calls
 * loadWebPage. initScreen starts collecting view model events, which drive the loading indicator
 * and error snackbars. Subclasses hook in through the open callbacks and the open script builder.
 */
package tw.com.weltedor.invoice.ui.web

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.WebComposeBinding
import jsbridge.JsBridge
import kotlinx.coroutines.launch
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.SnackbarUtil

open class WebWithJavascriptActivity : WebWithJavascriptActivityBase() {

    /**
     * Open so subclasses can supply their own view model; progress updates, bridge responses and
     * the event collection all go through it.
     */
    open val viewModel: WebBridgeViewModel by viewModels()

    /**
     * One bridge instance per activity; each loadWebPage call replaces its response listener.
     */
    private val jsBridge by lazy { JsBridge() }

    /**
     * Collects only while the lifecycle is at least STARTED. Every event reaches onEvent first;
     * only loading and error events are handled here.
     */
    private fun observeEvents(viewModel: WebBridgeViewModel) = lifecycleScope.launch {
        viewModel.eventFlow
            .flowWithLifecycle(lifecycle)
            .collect { event ->
                onEvent(event)
                when (event) {
                    is ApiViewModel.UiEvent.LoadingEvent -> {
                        if (event.isLoading) showLoading() else clearLoading()
                    }
                    is ApiViewModel.UiEvent.ErrorEvent -> {
                        SnackbarUtil.showSnackbar(
                            binding.root,
                            event.message
                        )
                    }
                }
            }
    }

    open fun onEvent(event: ApiViewModel.ViewEvent) {

    }

    override fun initViews() {
        // Without a URL extra, a blank page loads with no script.
        val url = intent.getStringExtra("web_url")
        if (url == null) {
            openBlankPage()
            return
        }

        val pageTitle = intent.getStringExtra("web_title")
        val javascript = intent.getStringExtra("web_javascript")
        loadWebPage(url, javascript, pageTitle)
    }

    open fun submitResponse(response: String) {
        viewModel.handleResponse(response)
    }

    /**
     * Fills placeholder tokens in a script template, replacing every occurrence of each token.
     * Email and phone default to the stored member values, and the other tokens become empty
     * strings. For example, "e={INVOS_SELECTOR_USER_EMAIL}" with email "a@b" becomes "e=a@b".
     */
    protected fun String.setupJavascriptInputInformation(
        email: String = AppPreferences.memberEmail,
        phone: String = AppPreferences.memberPhone,
        userName: String = "",
        userGender: String = "",
        userAddress: String = "",
        password: String = "",
    ): String = this.replace("{INVOS_TURN_ON_SET_INPUT_DEFAULT}", "true")
        .replace("{INVOS_SELECTOR_USER_EMAIL}", email)
        .replace("{INVOS_SELECTOR_USER_PHONE}", phone)
        .replace("{INVOS_SELECTOR_USER_NAME}", userName)
        .replace("{INVOS_SELECTOR_USER_GENDER}", userGender)
        .replace("{INVOS_SELECTOR_USER_ADDRESS}", userAddress)
        .replace("{INVOS_SELECTOR_CARRIER_PASSWORD}", password)

    /**
     * Empty hooks for subclasses, called only for main-frame loads and errors.
     */
    open fun onPageLoaded(url: String?) {
    }

    open fun onLoadError(errorCode: Int?) {
    }

    open fun onHttpError(errorCode: Int) {
    }

    protected fun openBlankPage() = loadWebPage("about:blank", null, null)

    protected fun loadWebPage(
        url: String, javascript: String?, pageTitle: String?,
    ) {
        // Set before loading so page replies reach submitResponse. A null response makes the
        // non-null assertion throw.
        jsBridge.setResponseListener { response ->
            submitResponse(response!!)
        }

        // Built once per load and captured by the client below. With a null script, the
        // interpolation produces "javascript: null".
        val javascriptInputInfo = javascript?.buildJavascriptInput()
        val javascriptScript = "javascript: $javascriptInputInfo"

        val webView = (binding as WebComposeBinding).webView

        // JavaScript must be enabled for both the injected script and the bridge to work.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        webView.requestFocus()

        webView.webViewClient = object : WebViewClient() {
            // Defers to shouldOverrideUrl, passing the default client decision as a fallback. A
            // missing request passes a null URL.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ) = shouldOverrideUrl(
                view,
                request?.url?.toString(),
                super.shouldOverrideUrlLoading(view, request)
            )

            // Shows progress and sets the title to the caller's title, or blank until the page
            // finishes.
            override fun onPageStarted(myWebView: WebView?, url: String?, favicon: Bitmap?) {
                handleUrl(url)
                super.onPageStarted(myWebView, url, favicon)

                viewModel.showProgress(true)

                titleStateValue.value = pageTitle ?: ""
            }

            // Runs for every page this WebView finishes, so the script is injected on each one.
            // The title falls back to the document title. Progress is hidden only in the
            // evaluation callback, after the script has run.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                titleStateValue.value = pageTitle ?: view?.title ?: ""

                onPageLoaded(url)

                view?.evaluateJavascript(javascriptScript) {
                    viewModel.showProgress(false)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures are reported; subresource failures are ignored. The
                // code is null when the error is.
                if (request?.isForMainFrame == true) {
                    onLoadError(error?.errorCode)
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Reports main-frame HTTP statuses such as 404 to onHttpError.
                if (request?.isForMainFrame == true && errorResponse != null) {
                    onHttpError(errorResponse.statusCode)
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Both buttons cancel the handler, so the page with the certificate error is not
                // loaded.
                dialog?.apply {
                    setTitle("即將前往第三方網頁")
                    setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        webView.resources.getString(ResourceIds2.confirm)
                    ) { _, _ ->
                        handler?.cancel()
                    }
                    setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        webView.resources.getString(ResourceIds2.cancel)
                    ) { _, _ ->
                        handler?.cancel()
                    }
                }?.show()
            }
        }

        webView.webChromeClient = WebFileChooserClient()
        // Page script calls the bridge under this name. Its replies go through submitResponse to
        // the view model's handleResponse.
        webView.addJavascriptInterface(jsBridge, "jsToAndroid")
        webView.loadUrl(url)
    }

    override fun initScreen(bundle: Bundle?) {
        super.initScreen(bundle)

        observeEvents(viewModel)
    }

    /**
     * Open so subclasses can fill the remaining tokens; by default only email and phone are
     * filled.
     */
    open fun String.buildJavascriptInput(): String {
        return setupJavascriptInputInformation()
    }

    companion object {
        /**
         * Writes the extras that initViews reads. A null title is left out, so the page's own
         * title is shown.
         */
        fun Intent.putWebExtras(
            url: String, javascript: String, title: String? = null
        ) {
            putExtra("web_url", url)
            putExtra("web_javascript", javascript)

            title?.also {
                putExtra("web_title", it)
            }
        }
    }
}
