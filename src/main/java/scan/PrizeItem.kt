package scan

import tw.com.weltedor.invoice.util.PrizeTier

/** One row of the winning numbers: the prize's amount text and rule text (resources), the number and its tier. */
data class PrizeItem(
    val prizeImage: Int?,
    val textStyle: Int?,
    val number: String,
    val tier: PrizeTier,
)
