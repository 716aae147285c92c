/*
 * Three data classes implement the Section interface, so one list can hold mixed section kinds
 * that callers tell apart by type.
 */
package tw.com.weltedor.invoice.ui.reward.shop.detail

interface Section {
    data class InfoSection(
        val image: String,
        val title: String,
        val shopLogo: String?,
        val iNCoin: String?,
        val iBCoin: String?
    ) : Section

    data class DescriptionSection(
        val content: String
    ) : Section

    /**
     * Quantity and dates are kept as strings; only the company name and expiry date may be null.
     */
    data class OtherSection(
        val companyName: String?,
        val exchangeDeadline: String,
        val expiredDate: String?,
        val quantityLeft: String
    ) : Section
}
