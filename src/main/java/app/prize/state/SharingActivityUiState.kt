/*
 * Holds everything the prize-sharing screen shows, from the invoice counts and winnings to the
 * animation and rolling-amount display.
 */
package app.prize.state

/**
 * Before any load, the rolling display holds only the Init placeholder.
 */
data class SharingActivityUiState(
    val isShow: Boolean = false,
    val term: Int = 0,
    val startAnimation: Boolean = false,
    val dateYearMonthRange: String = "",
    val prizeResultSummary: String = "",
    val prizeClaimDate: String = "",
    val totalInvoiceCount: String = "",
    val winningState: WinningState = WinningState(),
    val headLottieRes: Int? = null,
    val topBarLottie: TopBarLottieState = TopBarLottieState(),
    val rollingAmountState: List<PrizeDisplay> = listOf(PrizeDisplay.Init())
)
