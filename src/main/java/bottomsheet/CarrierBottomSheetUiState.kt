/*
 * Keeps the bottom sheet's observable state as Compose MutableState fields, each seeded from
 * AppPreferences, IconResources or ColorRes when the object is built; the view model then writes
 * new values into these holders in place instead of copying the data class.
 */
package bottomsheet

import app.donate.DonateInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextStyle
import app.preferences.AppPreferences
import app.resources2.ColorRes
import app.theme2.IconResources

data class CarrierBottomSheetUiState(
    val barcodeTextStyle: MutableState<TextStyle> = mutableStateOf(IconResources.barcodeTextStyle()),
    val donateTextStyle: MutableState<TextStyle> = mutableStateOf(IconResources.donateTextStyle()),
    val barcodeTextColorRes: MutableState<Int> = mutableStateOf(ColorRes.CARRIER_MODE_COLOR),
    val donateTextColorRes: MutableState<Int> = mutableStateOf(ColorRes.DONATE_MODE_COLOR),

    val lightOnSwitch: MutableState<Boolean> = mutableStateOf(AppPreferences.isMemberBrightnessEnabled),
    val content: MutableState<CarrierSheetMode> = mutableStateOf(
        CarrierSheetMode.fromName(
            AppPreferences.carrierBottomSheetContent
        )
    ),

    val carrier: MutableState<String> = mutableStateOf(AppPreferences.barcode),
    val donation: MutableState<DonateInfo> = mutableStateOf(AppPreferences.getMemberAuth()),
)
