/*
 * Drives the carrier and donation bottom sheet by owning one CarrierBottomSheetUiState and turning
 * CarrierSheetAction inputs and AppEvent notifications into state changes. One-off work the view
 * must carry out, such as brightness changes, copying and navigation, goes out as ViewEffect
 * events through emitEvent. The selected mode in uiState.content is written to AppPreferences on
 * every change, so the sheet reopens in the last mode. Label colours and styles do not follow
 * content on their own: showCarrierLayout or showDonationLayout has to be called next to a mode
 * change.
 */
package bottomsheet

import android.view.WindowManager
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.IconResources
import bottomsheet.CarrierSheetAction.CopyBarcode
import bottomsheet.CarrierSheetAction.FetchDonate
import bottomsheet.CarrierSheetAction.OnCarrierTextSelected
import bottomsheet.CarrierSheetAction.OnCollapse
import bottomsheet.CarrierSheetAction.OnDonateTextSelected
import bottomsheet.CarrierSheetAction.OnExpanded
import bottomsheet.CarrierSheetAction.OnLightOnChange
import bottomsheet.CarrierSheetAction.OpenDonationActivity
import bottomsheet.CarrierSheetAction.OpenMemberCarrierActivity
import bottomsheet.CarrierSheetAction.OpenUpdateCarrierPasswordPage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2

class CarrierBottomSheetViewModel : ApiViewModel() {

    /**
     * Created on first access, which happens in the init block; this declaration must stay above
     * init, otherwise the delegate would not yet exist when init runs.
     */
    val uiState: CarrierBottomSheetUiState by lazy {
        CarrierBottomSheetUiState()
    }

    init {
        // Any mode other than CARRIER, including EMPTY_DONATE, gets the donation styling.
        val currentContent = CarrierSheetMode.fromName(AppPreferences.carrierBottomSheetContent)
        uiState.content.value = currentContent
        if (currentContent == CarrierSheetMode.CARRIER) {
            showCarrierLayout()
        } else {
            showDonationLayout()
        }

        // snapshotFlow emits the current value when collection starts and then each change to a
        // different value, storing the enum name in preferences; collection stops when
        // viewModelScope is cancelled.
        snapshotFlow { uiState.content.value }
            .onEach {
                AppPreferences.carrierBottomSheetContent = it.name
            }.launchIn(viewModelScope)
    }

    private fun resetCarrier() {
        uiState.carrier.value = AppPreferences.barcode
    }

    /**
     * Gives the barcode label the carrier-mode colour and style and the donate label the
     * donate-mode ones; showDonationLayout swaps the two pairs.
     */
    private fun showCarrierLayout() {
        with(uiState) {
            barcodeTextColorRes.value = ColorRes.CARRIER_MODE_COLOR
            barcodeTextStyle.value = IconResources.barcodeTextStyle()

            donateTextColorRes.value = ColorRes.DONATE_MODE_COLOR
            donateTextStyle.value = IconResources.donateTextStyle()
        }
    }

    private fun showDonationLayout() {
        with(uiState) {
            barcodeTextColorRes.value = ColorRes.DONATE_MODE_COLOR
            barcodeTextStyle.value = IconResources.donateTextStyle()

            donateTextColorRes.value = ColorRes.CARRIER_MODE_COLOR
            donateTextStyle.value = IconResources.barcodeTextStyle()
        }
    }

    /**
     * A donate name that is empty or only whitespace yields EMPTY_DONATE.
     */
    private fun updateDonateMode() {
        with(uiState) {
            val name = AppPreferences.getMemberAuth().donateName
            if (name.isNotBlank()) {
                content.value = CarrierSheetMode.DONATE
            } else {
                content.value = CarrierSheetMode.EMPTY_DONATE
            }
        }
    }

    private fun updateDonateName() {
        uiState.donation.value = AppPreferences.getMemberAuth()
    }

    fun onAppEvent(appEvent: AppEvent) {
        when (appEvent) {
            is AppEvent.ReloadBarcodePasswordStatus -> {
                resetCarrier()
            }

            is AppEvent.ReloadDonateBarcodeView -> {
                // Donation info is always refreshed, but the mode is re-evaluated only while a
                // donate mode is shown, so a carrier view is not switched away.
                updateDonateName()
                if (uiState.content.value == CarrierSheetMode.DONATE || uiState.content.value == CarrierSheetMode.EMPTY_DONATE) {
                    updateDonateMode()
                }
            }

            else -> {}
        }
    }

    fun onAction(action: CarrierSheetAction) {
        when (action) {

        OnCarrierTextSelected -> {
            uiState.content.value = CarrierSheetMode.CARRIER
            showCarrierLayout()
        }

        OnDonateTextSelected -> {
            updateDonateMode()
            showDonationLayout()
        }

        is OnLightOnChange -> {
            // Saved first so that OnExpanded and OnCollapse read the new choice; on selects
            // BRIGHTNESS_OVERRIDE_FULL, and off hands brightness back to the system with
            // BRIGHTNESS_OVERRIDE_NONE.
            AppPreferences.isMemberBrightnessEnabled = action.isLightOn
            emitEvent(
                ViewEffect.UpdateBrightness(
                    screenBrightness = if (!action.isLightOn) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                )
            )
        }

        OnCollapse -> {
            // Brightness is reset only when the setting is on, because only then is it raised.
            if (AppPreferences.isMemberBrightnessEnabled) {
                emitEvent(ViewEffect.UpdateBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE))
            }
        }

        OnExpanded -> {
            emitEvent(
                ViewEffect.UpdateBrightness(
                    screenBrightness = if (!AppPreferences.isMemberBrightnessEnabled) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                )
            )
        }

        // Unlike OnDonateTextSelected, this sets a donate mode without restyling the labels.
        FetchDonate -> updateDonateMode()

        CopyBarcode -> {
            // The copy effect is emitted before the snackbar, whose text is resolved through the
            // application context at that moment.
            emitEvent(ViewEffect.CopyBarcode)
            emitEvent(
                ViewEffect.ShowSnackBar(
                    message = BaseActivity2.getAppContext().getString(ResourceIds2.BARCODE_COPIED_MESSAGE)
                )
            )
        }

        OpenMemberCarrierActivity -> emitEvent(ViewEffect.OpenMemberCarrierActivity)
        OpenUpdateCarrierPasswordPage -> emitEvent(ViewEffect.OpenUpdateCarrierPasswordPage)
        OpenDonationActivity -> emitEvent(ViewEffect.OpenDonationActivity)
    }
    }

    sealed class ViewEffect : ViewEvent() {

        /**
         * Holds a window brightness value, either BRIGHTNESS_OVERRIDE_FULL (1.0) or
         * BRIGHTNESS_OVERRIDE_NONE (-1, follow the system setting).
         */
        data class UpdateBrightness(val screenBrightness: Float) : ViewEffect()

        /**
         * 複製載具條碼
         */
        data object CopyBarcode : ViewEffect()

        /**
         * 開啟會員載具
         */
        data object OpenMemberCarrierActivity : ViewEffect()

        /**
         * 開啟補助碼更新頁
         */
        data object OpenUpdateCarrierPasswordPage : ViewEffect()

        /**
         * 開啟愛心碼
         */
        data object OpenDonationActivity : ViewEffect()

        /**
         * 顯示提示訊息
         */
        data class ShowSnackBar(val message: String) : ViewEffect()
    }
}
