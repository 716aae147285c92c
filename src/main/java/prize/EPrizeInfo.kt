package prize

/**
 * One cloud-invoice prize of a term: its amount and the invoice numbers that won it.
 */
data class EPrizeInfo(
    val term: Int,
    val amount: Int,
    val numbers: List<String>,
)
