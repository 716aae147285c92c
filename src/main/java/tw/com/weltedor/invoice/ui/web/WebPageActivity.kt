/*
 * Hosts a web page in an activity whose top bar is a Compose view driven by two state holders, one
 * for the title and one for the navigation style, and decides where URLs the page opens should go.
 * Subclasses build the page in initViews, which initScreen calls after it sets up the bar, the
 * back callback and the dialog. Plain http is reloaded as https, https PDFs open through a hosted
 * document viewer, and non-web schemes go to an intent fallback or to an external app, which
 * closes the activity. A file chooser client stores the page's callback and starts an image picker
 * with request code 100, and onActivityResult answers that callback and clears it.
 */
package tw.com.weltedor.invoice.ui.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.net.toUri

import app.backbar.TopBar
import app.backbar.topAppBar

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.view.LayoutInflater
import android.view.ViewGroup

import java.net.URISyntaxException

import app.ui.binding.WebComposeBinding as ActivityWebViewBinding
import androidx.viewbinding.ViewBinding
import tw.com.weltedor.invoice.ui.base.BaseActivity
import tw.com.weltedor.invoice.util.InvoiceLogger

abstract class WebPageActivity : BaseActivity() {
    companion object {
        /**
         * Added to the window in onCreate, so the display stays on while any subclass screen is
         * showing.
         */
        private const val FLAGS = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    }

    enum class NavigationMode {
        BACK,
        CLOSE,
    }

    /**
     * Set by WebFileChooserClient, then answered and cleared in onActivityResult; while it is
     * non-null, a pick is waiting for its result.
     */
    protected var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Read inside the Compose content built in initScreen, so setting a new value swaps the bar
     * style on recomposition; the default is CLOSE.
     */
    private val navigationMode = mutableStateOf(NavigationMode.CLOSE)
    private val titleState = mutableStateOf("")
    /**
     * Created in initScreen, then dismissed and cleared in onDestroy; it is null before initScreen
     * and after destruction.
     */
    protected var dialog: AlertDialog? = null
        private set

    abstract fun initViews()
    open fun onBeforeClose() {}
    protected val titleStateValue get() = titleState
    protected val navigationModeValue get() = navigationMode

    /**
     * Only https text that ends in .pdf matches, so file.pdf?x=1 is not treated as a PDF.
     */
    private fun isPdfUrl(url: String): Boolean {
        return url.startsWith("https://") && url.endsWith(".pdf")
    }

    private fun isAppLink(url: String): Boolean {
        return url.startsWith("https://invoicebook.page.link") ||
                url.startsWith("https://mre79.app.goo.gl") ||
                url.startsWith("https://invos.page.link")
    }

    private fun isExternalLink(url: String): Boolean {
        return (url.startsWith("http://") || url.startsWith("https://")) && !isAppLink(url)
    }

    /**
     * Ignores null and external web URLs; otherwise it tries the intent fallback first, then an
     * ACTION_VIEW intent, which finishes the activity if it succeeds.
     */
    open fun handleUrl(url: String?) {
        if (url == null || isExternalLink(url)) return // 如果是外部網址則不意外攔截
        // 嘗試 WebView JavaScript Intents Rule
        if (tryOpenIntentFallback(url)) return
        // 嘗試打開外部 url
        if (openExternalUrl(url)) return
    }

    /**
     * Returns true when the URL was handled here. The checks run in order: http becomes https,
     * then PDFs go to the viewer, then non-web schemes are handed off; if none applies, the
     * caller's isExternal decides.
     */
    open fun shouldOverrideUrl(view: WebView?, url: String?, isExternal: Boolean): Boolean {
        // 攔截含有 http: 的網址並轉成 https:
        if (url?.startsWith("http:") == true) {
             view?.loadUrl(url.replaceFirst("http:", "https:"))
            return true
        }

        // 攔截 PDF 並使用 Google Document Reader 打開
        if (url != null && isPdfUrl(url)) {
            // The PDF address is percent-encoded so that its own query characters stay inside the
            // url parameter.
            val redirectUrl = String.format("https://docs.google.com/gview?embedded=true&url=%s", Uri.encode(url))
             view?.loadUrl(redirectUrl)
            return true
        }

        // 應用程式內的其他連結
        if (url != null && !isExternalLink(url)) {
            // 嘗試 WebView JavaScript Intents Rule
            if (tryOpenIntentFallback(url)) return true
            // 嘗試打開外部 url
            return openExternalUrl(url)
        }

        return isExternal
    }

    override val screenContent: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding =
        ActivityWebViewBinding::inflate

    override fun initScreen(savedState: Bundle?) {
        // The cast relies on screenContent having inflated this binding type.
        val bottomBar = (binding as ActivityWebViewBinding).bottomCompose
        bottomBar.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        bottomBar.setContent {
            // Both bar styles send their button press through the dispatcher, so the callback
            // registered below handles it.
            when (navigationMode.value) {
                NavigationMode.BACK -> topAppBar(
                    title = titleState.value,
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() })

                NavigationMode.CLOSE -> TopBar(
                    title = titleState.value,
                    maxLines = 1,
                    onBackClick = { onBackPressedDispatcher.onBackPressed() })
            }
        }
        // Every back press, whether from the bar or the system, finishes through finishWithResult,
        // so onBeforeClose runs each time.
        onBackPressedDispatcher.addCallback(this) {
            finishWithResult()
        }

        dialog = MaterialAlertDialogBuilder(this).create()
        // Called last, so subclasses can rely on the binding, the bar and the dialog already being
        // set up.
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the chooser started by WebFileChooserClient, and only while a callback is
        // waiting.
        if (requestCode == 100 && fileCallback != null) {
            var results: List<Uri>? = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                val dataString = data.dataString
                val clipData = data.clipData

                if (clipData != null) {
                    results = mutableListOf()
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results.add(item.uri)
                    }
                }

                // When both are present, this one-item list replaces the clip items.
                if (dataString != null) {
                    results = mutableListOf(dataString.toUri())
                }
            }
            // A cancelled pick passes null, which tells the WebView that nothing was chosen;
            // clearing the field lets the next request start fresh.
            fileCallback?.onReceiveValue(results?.toTypedArray())
            fileCallback = null
        }
    }

    override fun onCreate(savedState: Bundle?) {
        window.addFlags(FLAGS)
        super.onCreate(savedState)
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        InvoiceLogger.startUploading()

        super.onDestroy()
    }

    private fun tryOpenIntentFallback(url: String): Boolean {
        if (url.startsWith("intent://")) {
            try {
                val intentRaw = Intent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME))
                val fallbackUrl = intentRaw.getStringExtra("browser_fallback_url")
                if (fallbackUrl != null && isWebScheme(fallbackUrl)) {
                    (binding as ActivityWebViewBinding).webView.loadUrl(fallbackUrl)
                    return true
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun isWebScheme(url: String): Boolean {
        // The scheme check ignores case, and a URL with no scheme yields false.
        val scheme = url.toUri().scheme?.lowercase() ?: return false
        return scheme == "http" || scheme == "https"
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW and closes this screen; if no app resolves
     * it, it returns false.
     */
    private fun openExternalUrl(url: String): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            startActivity(intent)
            finishWithResult()
            return true
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * A null resultCode leaves any earlier result in place; onBeforeClose always runs before
     * finish.
     */
    protected fun finishWithResult(resultCode: Int? = null, data: Intent? = null) {
        if (resultCode != null) {
            setResult(resultCode, data)
        }
        onBeforeClose()
        finish()
    }

    protected inner class WebFileChooserClient : WebChromeClient() {
        /**
         * Returning true commits this client to calling filePathCallback later, which
         * onActivityResult does. Whatever the page asks for, the picker shows only openable
         * images.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            fileCallback = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            val chooseIntent = Intent.createChooser(intent, "Image Chooser")
            startActivityForResult(chooseIntent, 100)
            return true
        }
    }
}
