/*
 * Loads the web page settings through the shared loading wrapper and emits the result as a
 * one-shot view event. The activity's event collector receives either IdleEvent or LoadWebView
 * with the URL and script taken from the fetched setting.
 */
package tw.com.weltedor.invoice.ui.web

import app.invoice.repository.SettingsRepository
import app.member.UrlScriptSetting
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * 取得網頁設定（網址與 JavaScript），沒有設定時送出 IdleEvent。
 */
class WebViewModel(
    private val settingRepository: SettingsRepository
) : WebBridgeViewModel() {
    sealed class WebEvent : ApiViewModel.ViewEvent() {
        object IdleEvent : WebEvent() // Idle

        data class LoadWebView(
            val url: String,
            val javascript: String
        ) : WebEvent()
    }

    fun loadSettings() {
        sendApiWithLoading(
            apiAction = { settingRepository.fetchCarrierInfo() },
            successAction = { result ->
                if (result !is UrlScriptSetting) {
                    emitEvent(WebEvent.IdleEvent)
                } else {
                    emitEvent(
                        WebEvent.LoadWebView(
                            result.url,
                            result.javascript
                        )
                    )
                }
            },
        )
    }
}
