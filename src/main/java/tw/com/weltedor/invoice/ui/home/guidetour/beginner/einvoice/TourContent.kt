/*
 * Embeds a platform WebView in Compose and loads the given address into it.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The tour's web page. */
@Composable
fun TourContent(modifier: Modifier, url: String) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                // A plain WebViewClient keeps followed links loading inside this view rather than
                // opening a browser.
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
    )
}
