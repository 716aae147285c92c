/*
 * Opens a FAQ web page in a screen built on FaqWebActivityBase. The launch method packs the URL,
 * an empty script and the localized FAQ title into the Intent. The activity then switches to
 * back-style navigation and logs a page view each time it resumes.
 */
package tw.com.weltedor.invoice.ui.home.setting

import tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity.Companion.putWebExtras
import android.content.Context
import android.content.Intent
import android.os.Bundle
import tw.com.weltedor.invoice.ui.web.WebPageActivity
import tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity
import app.resources2.StringResources

class FAQWebViewActivity : FaqWebActivityBase(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationModeValue.value = WebPageActivity.NavigationMode.BACK
    }

    override fun onResume() {
        super.onResume()
        // This is logged in onResume, so each return to the screen counts as another page view.
        logEvent("faq__pageview_")
    }

    companion object FAQWebViewLauncher {
        fun launch(context: Context, url: String) {
            context.startActivity(
                Intent(context, FAQWebViewActivity::class.java)
                    .also {
                        it.putWebExtras(
                            url = url,
                            javascript = "",
                            title = context.getString(StringResources.faq_title)
                        )
                    }
            )
        }
    }
}
