package app.home

import tw.com.weltedor.invoice.R

/** The home tab's quick-service buttons, in the order shown; each opens its screen. */
enum class QuickService(val titleRes: Int, val iconRes: Int) {
    MemberCarrier(R.string.home_quick_member_carrier, R.drawable.home_quick_service),
    Donation(R.string.home_quick_donation, R.drawable.home_quick_service),
    InvoiceMap(R.string.home_quick_invoice_map, R.drawable.home_quick_service),
    GuideTour(R.string.home_quick_guide_tour, R.drawable.home_quick_service),
}
