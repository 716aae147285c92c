package scan

import tw.com.weltedor.invoice.R

/** The sound toggle of the scan tool row and the manual prize check. */
data class VolumeUiState(val isTurnOn: Boolean = false) {
    val icon: Int
        get() = if (isTurnOn) R.drawable.ic_invoices_volume_on else R.drawable.ic_invoices_volume_off
}
