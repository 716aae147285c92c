package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget

import tw.com.weltedor.invoice.ui.base.ApiViewModel

/** The widget tour: its content, and the pin request when the member starts the setting. */
class WidgetTourViewModel : ApiViewModel() {

    sealed class ViewEvent : ApiViewModel.ViewEvent() {
        /** Ask the launcher to pin the barcode widget. */
        data object PinWidget : ViewEvent()
    }

    val uiState = WidgetTourUiState()

    fun onUiAction(action: GuideTourEvent) {
        when (action) {
            is GuideTourEvent.OnSettingStart -> emitEvent(ViewEvent.PinWidget)
        }
    }
}
