/*
 * Hosts a login or carrier web page for one of five flows and reports the outcome to the caller
 * through activity result codes. Callers launch it through start, which stores the URL, script,
 * title, flow type and optional credentials as intent extras. initScreen reads the flow type back
 * to set the view model source and log a page-view name, and initViews loads the page only when a
 * URL is present. Load and HTTP failures, and view model events, either swap the web view for a
 * Compose empty state or finish with a result.
 */
package tw.com.weltedor.invoice.ui.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.binding.WebComposeBinding
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import kotlinx.parcelize.Parcelize
import app.preferences.AppPreferences
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class MofWebLoginActivity : MofWebLoginActivityBase() {

    /**
     * Passed as the "source" extra; initScreen matches on every case to choose a page-view name,
     * so a new type needs a matching branch there.
     */
    sealed interface MofWebType : Parcelable {
        @Parcelize
        data object MofLoginCarrier : MofWebType

        @Parcelize
        data object MofLinkCarrier : MofWebType

        @Parcelize
        data object MofApplyCarrier : MofWebType

        @Parcelize
        data object MofForgetPassword : MofWebType

        @Parcelize
        data object MofSignUp : MofWebType
    }

    companion object {
        /**
         * A null phone is allowed because buildJavascriptInput falls back to the stored member
         * phone; launching through the caller's launcher is what lets the results set in onEvent
         * reach the caller.
         */
        fun start(
            context: Context,
            url: String,
            javascript: String,
            title: String,
            mofWebType: MofWebType,
            resultLauncher: ActivityResultLauncher<Intent>,
            phone: String?,
            password: String?,
        ) {
            val intent = Intent(context, MofWebLoginActivity::class.java).also {
                it.putWebExtras(url, javascript, title)
                it.putExtra("source", mofWebType)
                it.putExtra("phone", phone)
                it.putExtra("password", password)
            }
            resultLauncher.launch(intent)
        }
    }

    private val viewModelDelegate: MofLoginViewModel by viewModels()

    private fun reloadSettings() {
        viewModel.loadSettings()
    }

    private fun setupEmptyState() {
        (binding as WebComposeBinding).let {
            it.topCompose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // EmptyState is drawn only when showEmpty is set and emptyType is non-null; its action
            // reloads settings rather than reloading the page.
            it.topCompose.setContent {
                val state by viewModel.loginState.collectAsStateWithLifecycle()
                val emptyType = state.emptyType
                if (state.showEmpty && emptyType != null) {
                    EmptyState(
                        emptyType = emptyType,
                        onAction = {
                            reloadSettings()
                        }
                    )
                }
            }
        }
    }

    private fun showNoNetwork() {
        // The empty type is dispatched before the views are swapped, so the already collecting
        // Compose content has something to draw when it becomes visible.
        viewModel.dispatch(MofLoginUiAction.ShowEmpty(EmptyType.NoNetWork()))
        (binding as WebComposeBinding).let {
            it.webView.isVisible = false
            it.topCompose.isVisible = true
        }
    }

    private fun showSystemError() {
        viewModel.dispatch(MofLoginUiAction.ShowEmpty(EmptyType.SystemError()))
        (binding as WebComposeBinding).let {
            it.webView.isVisible = false
            it.topCompose.isVisible = true
        }
    }

    override fun initViews() {
        // A missing or empty URL skips the base setup entirely and leaves the error state up.
        if (intent.getStringExtra("web_url").isNullOrEmpty()) {
            showSystemError()
        } else {
            super.initViews()
            viewModel.dispatch(MofLoginUiAction.HideEmpty)
        }
    }

    override fun String.buildJavascriptInput(): String {
        return this.setupJavascriptInputInformation(
            phone = intent.getStringExtra("phone") ?: AppPreferences.memberPhone,
            password = intent.getStringExtra("password").orEmpty(),
        )
    }

    override fun onEvent(event: ApiViewModel.ViewEvent) {
        when (event) {
            is ApiViewModel.UiEvent.ErrorEvent -> {
                // Errors finish with result code 0 and carry the message under "web_error_message"
                // for the caller.
                finishWithResult(resultCode = 0, data = Intent().apply { putExtra("web_error_message", event.message) })
            }

            is MofLoginViewModel.MofWebAction.CarrierLoginEvent -> {
                // Login success returns 9990 and carrier linking returns 9991, so the caller can
                // tell the two apart.
                setResult(9990)
                onBeforeClose()
                finish()
            }

            is MofLoginViewModel.MofWebAction.LinkCarrierSuccessEvent -> {
                setResult(9991)
                onBeforeClose()
                finish()
            }

            is MofLoginViewModel.MofWebAction.ReloadWebview -> {
                // The extras are overwritten before initViews runs again, so the URL guard and the
                // base setup see the new URL and script.
                intent.putExtra("web_url", event.url)
                intent.putExtra("web_javascript", event.js)
                initViews()
            }

            else -> {
                // Ignore unknown event
            }
        }
    }

    override fun onPageLoaded(url: String?) {
        super.onPageLoaded(url)
        // Prevents a page that finishes loading after an error from hiding the error screen.
        if (!viewModel.loginState.value.showEmpty) {
            (binding as WebComposeBinding).let {
                it.webView.isVisible = true
                it.topCompose.isGone = true
            }
        }
    }

    override fun onLoadError(code: Int?) {
        when (code) {
            WebViewClient.ERROR_UNKNOWN, WebViewClient.ERROR_FILE_NOT_FOUND, WebViewClient.ERROR_BAD_URL -> showSystemError()
            WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT -> showNoNetwork()
            else -> {
                // A null code is ignored; any other unlisted code, such as a TLS failure, is shown
                // as a system error.
                if (code != null) {
                    showSystemError()
                }
            }
        }
    }

    override fun onHttpError(code: Int) {
        // Only 400 to 599 react, so a code such as 302 changes nothing.
        when (code) {
            in 400..499 -> showSystemError()
            in 500..599 -> showSystemError()
        }
    }

    // viewmodel
    override val viewModel: MofLoginViewModel
        get() = viewModelDelegate

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
        setupEmptyState()
        viewModel.apply {
            // initial page type and page view log
            intent.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable("source", MofWebType::class.java)
                } else {
                    extras.getParcelable<MofWebType>("source")
                }
            }?.let {
                source = it
                // For example, MofLinkCarrier logs "mofLinkCarrier__pageview_".
                when (source) {
                    MofWebType.MofApplyCarrier -> "mofApplyCarrier__pageview_"
                    MofWebType.MofForgetPassword -> "forgetPassword__pageview_"
                    MofWebType.MofLinkCarrier -> "mofLinkCarrier__pageview_"
                    MofWebType.MofLoginCarrier -> "mofCarrierLogin__pageview_"
                    MofWebType.MofSignUp -> "mofCarrierSignup__pageview_"
                }.also { logEvent(it) }
            } ?: {
                showSystemError()
            }.invoke()
        }
    }
    // end viewmodel
}
