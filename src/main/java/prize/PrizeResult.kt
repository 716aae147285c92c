package prize

/**
 * One invoice checked against a term's winning numbers: the amount won (0 for none), the winning
 * number it matched, and whether the amount is a cloud-invoice (e-prize) award.
 */
data class PrizeResult(
    val invoiceNumber: String,
    var prizeAmount: Int,
    val term: Int,
    var isEPrize: Boolean,
    var prizeNumber: String,
    val isCarrier: Boolean,
)
