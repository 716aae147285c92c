/*
 * Defines the scanner screen's tabs as parcelable singletons. Each tab pairs a label resource id
 * with its analytics event name.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.resources.ResourceIds

/**
 * Values are fixed per object, so a tab passed through a Parcel restores the same label and key.
 */
sealed class ScannerTab(
    val id: Int,
    val trackingKey: String
) : Parcelable {
    @Parcelize
    data object ScannerInvoice : ScannerTab(ResourceIds.scanTab, "scanner_scanTab_click_")

    @Parcelize
    data object ManualPrizeCheck :
        ScannerTab(ResourceIds.manualCheckTab, "scanner_manualCheckTab_click_")

    @Parcelize
    data object PrizeNumber :
        ScannerTab(ResourceIds.winningNumberTab, "scanner_winningNumberTab_click_")
}
