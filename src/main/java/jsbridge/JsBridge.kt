package jsbridge

import android.webkit.JavascriptInterface

/**
 * The "jsToAndroid" object the app's web pages call. performClick carries the captcha answer of
 * the carrier form; postMessage carries the page's answer to the script the app injected.
 */
class JsBridge {

    private var captchaListener: ((String?) -> Unit)? = null
    private var responseListener: ((String?) -> Unit)? = null

    fun setOnCaptchaListener(listener: (String?) -> Unit) {
        captchaListener = listener
    }

    fun setResponseListener(listener: (String?) -> Unit) {
        responseListener = listener
    }

    @JavascriptInterface
    fun performClick(captcha: String?) {
        captchaListener?.invoke(captcha)
    }

    @JavascriptInterface
    fun postMessage(message: String?) {
        responseListener?.invoke(message)
    }
}
