/*
 * Events a UI sends to its handler. Some carry a payload, while the resume and pause lifecycle
 * signals are singletons with no data.
 */
package app.myitems

sealed class UiEvent {
    data class OnLightOnChange(val lightOn: Boolean) : UiEvent()
    data class GetTicketDetail(val belongingId: Int?) : UiEvent()
    data object OnResume : UiEvent()
    data object OnPause : UiEvent()
    data class ShowLoading(val showLoading: Boolean) : UiEvent()
    data class CopyVoucherCode(val voucherCode: String) : UiEvent()
    data class ClickFixBottomButton(val actionUrl: String) : UiEvent()
}
