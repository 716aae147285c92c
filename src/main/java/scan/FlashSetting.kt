package scan

import tw.com.weltedor.invoice.R

/** The torch toggle of the scan tool row. */
data class FlashSetting(val isTurnOn: Boolean = false) {
    val icon: Int
        get() = if (isTurnOn) R.drawable.ic_invoices_torch_on else R.drawable.ic_invoices_torch_off
}
