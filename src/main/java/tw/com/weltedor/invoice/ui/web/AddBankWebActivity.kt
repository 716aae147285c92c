/*
 * Shows the bank-account web page, driven by a WebViewModel. initViews asks the view model to load
 * settings, and its events then either open a blank page or load a URL with injected JavaScript
 * under the bank-account title. Back navigation is set on create, and page views and back taps are
 * logged.
 */
package tw.com.weltedor.invoice.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.resources2.R
import tw.com.weltedor.invoice.ui.base.ApiViewModel.ViewEvent

class AddBankWebActivity : AddBankWebActivityBase() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AddBankWebActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val viewModel by viewModels<WebViewModel>()

    /**
     * Only starts the settings load; the outcome comes back asynchronously as an event handled in
     * onEvent.
     */
    override fun initViews() {
        viewModel.loadSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationModeValue.value = NavigationMode.BACK
    }

    override fun onBeforeClose() {
        logEvent("setBankAccount_backToPrevious")
        // Logging comes before super so the back event is recorded before the base class closes
        // the screen.
        super.onBeforeClose()
    }
    
    override fun onEvent(event: ViewEvent) {
        when (event) {
            is WebViewModel.WebEvent.IdleEvent -> openBlankPage()
            is WebViewModel.WebEvent.LoadWebView -> {
                loadWebPage(
                    event.url, event.javascript,
                    getString(R.string.bank_account_page_title))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logEvent("setBankAccount__pageview_")
    }
}
