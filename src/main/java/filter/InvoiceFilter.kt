package filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The invoice book's filter: all invoices, by source (carrier, scanned, typed in) or by category.
 */
@Parcelize
enum class InvoiceFilter : Parcelable {
    FILTER_ALL,
    FILTER_CARRIER,
    FILTER_SCAN,
    FILTER_MANUAL,
    FILTER_FOOD,
    FILTER_HOME,
    FILTER_TRAFFIC,
    FILTER_CONSUME,
    FILTER_ENTERTAINMENT,
    FILTER_OTHER,
}
