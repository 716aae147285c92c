/*
 * Base view model for pages that talk to a WebView through JSON strings. handleResponse parses
 * each message, handles progress, error and analytics messages itself, and passes any other object
 * to handleJson, which subclasses override.
 */
package tw.com.weltedor.invoice.ui.web

import app.analytics.Analytics
import org.json.JSONException
import org.json.JSONObject
import tw.com.weltedor.invoice.ui.base.ApiViewModel

open class WebBridgeViewModel : ApiViewModel() {

  private val showProgressKey = "showProgress"
  private val errorKey = "error"
  private val eventNameKey = "event_name"

  @Throws(JSONException::class)
  open fun handleJson(json: JSONObject) {}

  fun handleResponse(response: String) {
    runCatching {
      val json = JSONObject(response)
      // Keys are checked in this order and only the first match runs, so a message with both
      // showProgress and error only toggles loading.
      when {
        json.has(showProgressKey) -> {
          // toBoolean is true only for "true", ignoring case; any other text hides the loading
          // indicator.
          val showLoading = json.getString(showProgressKey).toBoolean()
          emitEvent(UiEvent.LoadingEvent(showLoading))
        }

        json.has(errorKey) -> {
          emitEvent(UiEvent.LoadingEvent(false))
          val message = json.getString(errorKey)
          emitEvent(UiEvent.ErrorEvent(message))
        }

        json.has(eventNameKey) -> Analytics.logEvent(json.getString(eventNameKey))
        else -> handleJson(json)
      }
    }.onFailure {
      // Parse errors and anything thrown by handleJson land here: loading is turned off, and the
      // throwable's message is shown when it has one.
      emitEvent(UiEvent.LoadingEvent(false))
      it.message?.let { message -> emitEvent(UiEvent.ErrorEvent(message)) }
    }
  }

  fun showProgress(show: Boolean) {
    emitEvent(UiEvent.LoadingEvent(show))
  }
}
