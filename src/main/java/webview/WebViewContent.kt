/*
 * Hosts a WebView in Compose with JavaScript and DOM storage on, and loads url again only when the
 * page's current address differs from it.
 */
package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** A web view that shows url and keeps its links inside itself. */
@Composable
fun WebViewContent(modifier: Modifier, url: String) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                // A plain client keeps followed links inside this view rather than handing them to
                // a browser app.
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
            }
        },
        update = { webView -> if (webView.url != url) webView.loadUrl(url) }
    )
}
