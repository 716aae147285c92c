/*
 * Describes in-app navigation targets as a sealed, Parcelable hierarchy in which each subclass
 * carries its own arguments. Parcelize generates the parceling for each one. Each subclass passes
 * a fixed integer type to the base class, and these numbers do not follow declaration order.
 */
package tw.com.weltedor.invoice.util

import android.os.Parcel
import android.os.Parcelable
import app.carrier.invoice.CarrierFragment.CarrierTab
import app.reward.home.HomeDestination
import kotlinx.parcelize.Parcelize
import tw.com.weltedor.invoice.ui.scanner.ScannerTab

sealed class Deeplink(val type: Int) : Parcelable {
    @Parcelize
    data class ScannerInvoiceDeeplink(
        val startPage: ScannerTab?,
        val needCheckPrize: Boolean
    ) : Deeplink(3)

    @Parcelize
    data class CarrierDeeplink(
        val startPage: CarrierTab?,
    ) : Deeplink(4)

    @Parcelize
    data class InvoiceBookDeeplink(
        val shouldCheckBarcodePasswordStatus: Boolean,
        val switchTerm: Int?
    ) : Deeplink(0)

    /**
     * Has no arguments, so a single instance serves every use.
     */
    @Parcelize
    data object HomeDeeplink : Deeplink(5)

    /**
     * The source field is private, yet it is still parceled because it is a constructor property.
     */
    @Parcelize
    data class IBHomeDeeplink(
        private val source: String?,
        val startPage: HomeDestination?,
        val taskId: String?,
        val categoryId: Int?
    ) : Deeplink(36)
}
