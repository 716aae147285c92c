/*
 * Drives a prize-result screen. OnLoadPrize loads the invoices for a term in a coroutine, sums
 * their winnings, publishes one SharingActivityUiState and then sets the loaded flag. At first the
 * summary shows the invoice total with a placeholder winning count. OnSubmit plays the win or
 * no-win sound, vibrates, and fills in the real count and the top-bar state. OnEnter logs a page
 * view only once the loaded flag turns true, so it may arrive before loading ends; OnShare and
 * OnClaimPrize emit one-off effects, and OnReset restores both flows.
 */
package app.prize.state

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.invoice.entity.Invoice
import app.invoice.repository.InvoiceRepository
import app.model3.YearMonth2
import app.resources2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.MessageFormatter
import tw.com.weltedor.invoice.util.SoundPlayer
import tw.com.weltedor.invoice.util.VibrationHelper

/**
 * State lives in two flows that are exposed read-only, and every change goes through onAction.
 */
class SharingActivityViewModel(
    private val invoiceRepo: InvoiceRepository,
    private val stringProvider: MessageFormatter,
    private val invoiceUtil: InvoiceHelper,
    private val vibrationManager: VibrationHelper,
    private val soundEffectManager: SoundPlayer
) : ApiViewModel() {
    /**
     * Set true only after the loaded state is published, and set back to false by OnReset;
     * trackPageView suspends on this flag.
     */
    private val loadingFlow = MutableStateFlow(false)
    val isLoaded = loadingFlow.asStateFlow()

    companion object {
        // Eight fixed amounts, shown in this order between the placeholder and the final result of
        // the rolling display.
        private val FIX_PRIZE_AMOUNT_LIST = listOf("200", "1000", "4000", "10000", "40000", "200000", "2000000", "10000000")
    }

    private val uiState = MutableStateFlow(SharingActivityUiState())
    val uiState2 = uiState.asStateFlow()
    /**
     * One-off effects sent through emitEvent instead of being kept in uiState.
     */
    sealed class SharingEffect : ViewEvent() {
        data class ToQAPage(val url: String): SharingEffect()
        // Carries a snapshot of the shown result, where rollingAmountState is only the final entry
        // of the rolling list.
        data class SharingPrizeResult(
            val dateYearMonthRange: String,
            val prizeAmount: Int,
            val prizeResultSummary: String,
            val rollingAmountState: PrizeDisplay,
            val shareText: String
        ): SharingEffect()
    }

    /**
     * Adds up the winningAmount of each invoice with a positive amount and counts those invoices.
     * For amounts 0, 200 and 1000 the result is 1200 over 2 wins. An empty list, or one with no
     * winners, returns the default WinningState.
     */
    private fun handleFake2(context: List<Invoice>): WinningState {
        var winningState = WinningState()
        for (aIt in context.filter { it.winningAmount > 0 }) {
            winningState = winningState.copy(
                winningAmount = winningState.winningAmount + aIt.winningAmount,
                winningCount = winningState.winningCount + 1
            )
        }
        return winningState
    }

    /**
     * Each call launches a new coroutine, so when calls repeat, each one overwrites the state when
     * it finishes.
     */
    private fun bubbles(term: Int) {
        viewModelScope.launch {
            val resultTotal = invoiceRepo.fetchInvoiceTotal(category = term)
            val resultSize = resultTotal.size.toString()
            // The first value is the prize header and becomes dateYearMonthRange; the second is
            // the date range, shown under the claim-date label.
            val (yearMonth, yearRange) = buildPrizeHeaderPair(term = term)
            val prizeClaimDate = "${stringProvider.formatMessage(R.string.prize_claim_date_)}\n${yearRange}"
            val winningState = handleFake2(context = resultTotal)
            // The list has ten entries: the placeholder, the eight fixed amounts and the final
            // result.
            val rollingAmountState = buildRollingAmountList(winningAmount = winningState.winningAmount)
            // Index 0 is played for a win, index 1 otherwise
            val prizeAsc = listOf(
                R.raw.prize_yeah,
                R.raw.prize_no
            )
            // Loaded in this order so that noise can pick a sound by index.
            soundEffectManager.loadSounds(soundResource = prizeAsc)
            // The winning count shows as ? until OnSubmit reveals it; topBarLottie is left
            // unchanged here.
            uiState.update {
                it.copy(
                    isShow = true,
                    term = term,
                    startAnimation = true,
                    dateYearMonthRange = yearMonth,
                    prizeResultSummary = formatInvoiceCount(total = resultSize, winning = "?"),
                    prizeClaimDate = prizeClaimDate,
                    totalInvoiceCount = resultSize,
                    winningState = winningState,
                    headLottieRes = getTopLottieResId(winningAmount = winningState.winningAmount),
                    rollingAmountState = rollingAmountState
                )
            }

            // Set after the state update so that a waiting trackPageView reads the loaded values,
            // not the defaults.
            loadingFlow.value = true
        }
    }

    private fun noise(winningAmount: Int) {
        // A total of 0, which also covers an empty invoice list, selects index 1.
        val magicIndex = if (winningAmount > 0) 0 else 1

        soundEffectManager.playSound(index = magicIndex)
        vibrationManager.vibrate2()
    }

    // Waits until the prize data is loaded before logging the page view
    private fun trackPageView() {
        viewModelScope.launch {
            // Suspends until the flag is true; if OnEnter comes after loading, this returns at
            // once.
            isLoaded.first { it }
            // Both the winner flag and the term come from the state that bubbles set.
            val isWinner = if (uiState2.value.winningState.winningAmount > 0) "yes" else "no"
            Analytics.trackEvent(
                "prizeResult__pageview_",
                "isWinner" to isWinner,
                "period" to uiState2.value.term
            )
        }
    }

    private fun formatInvoiceCount(total: String, winning: String): String {
        return stringProvider.formatMessage(R.string.invoice_count_summary_2, total, winning)
    }

    /**
     * Chooses the top-bar status revealed on OnSubmit; any positive total counts as a win.
     */
    private fun toLotteryState(winningAmount: Int): TopBarLottieState {
        return if (winningAmount > 0) {
            TopBarLottieState(TopBarLottieState.Status.WIN)
        } else {
            TopBarLottieState(TopBarLottieState.Status.NOT_WIN)
        }
    }

    /**
     * Chosen at load time, before the result is revealed.
     */
    private fun getTopLottieResId(winningAmount: Int): Int {
        return if (winningAmount > 0) {
            R.raw.top_lottie_win
        } else {
            R.raw.top_lottie_not_win
        }
    }

    // Initial placeholder, then the fixed prize amounts, then the final result
    private fun buildRollingAmountList(
        winningAmount: Int
    ): MutableList<PrizeDisplay> {
        // With winningAmount 1200 the list ends with Amount("1200"); with 0 it ends with NotWin.
        val rollingAmountState = mutableListOf<PrizeDisplay>(PrizeDisplay.Init())

        rollingAmountState.addAll(buildFixedAmounts())

        if (winningAmount == 0) {
            rollingAmountState.add(PrizeDisplay.NotWin())
        } else {
            rollingAmountState.add(
                PrizeDisplay.Amount(
                    winningAmount.toString()
                )
            )
        }

        return rollingAmountState
    }

    private fun buildFixedAmounts(): List<PrizeDisplay> =
        FIX_PRIZE_AMOUNT_LIST.map { PrizeDisplay.Amount(it) }

    private fun formatPrizeText(first: String, last: String): String {
        return stringProvider.formatMessage(R.string.date_range, first, last)
    }

    /**
     * Builds the header from the year and formatted month of YearMonth2. Builds the range from
     * getDateRange, formatted with R.string.date_range.
     */
    private fun buildPrizeHeaderPair(term: Int): Pair<String, String> {
        val yearMonth = YearMonth2(yyymm = term)
        val header = stringProvider.formatMessage(
            R.string.prize_number_,
            yearMonth.year,
            InvoiceHelper.formatTerm(term = yearMonth.month)
        )

        val rangePair = invoiceUtil.getDateRange(period = term)
        val range = formatPrizeText(first = rangePair.first, last = rangePair.second)

        return header to range
    }

    fun onAction(action: SharingAction) {
        when (action) {
            SharingAction.OnEnter -> {
                trackPageView()
            }

            is SharingAction.OnLoadPrize -> {
                bubbles(term = action.term)
            }
            SharingAction.OnReset -> {
                // Both flows are cleared together, so a later OnEnter waits for a fresh load.
                uiState.value = SharingActivityUiState()
                loadingFlow.value = false
            }
            SharingAction.OnSubmit -> {
                // Sound and vibration run every time OnSubmit arrives, with no guard against
                // repeats.
                noise(winningAmount = uiState.value.winningState.winningAmount)
                // Replaces the ? placeholder with the real winning count, for example 2 wins out
                // of 15 invoices.
                uiState.update {
                    it.copy(
                        prizeResultSummary = formatInvoiceCount(
                            total = it.totalInvoiceCount,
                            winning = it.winningState.winningCount.toString()
                        ),
                        topBarLottie = toLotteryState(winningAmount = it.winningState.winningAmount)
                    )
                }
            }
            SharingAction.OnClaimPrize -> {
                Analytics.trackEvent("prizeResult_claimPrize_click_")
                val url = "https://faq.example/news/?p=1598"
                emitEvent(SharingEffect.ToQAPage(url = url))
            }
            SharingAction.OnShare -> {
                Analytics.trackEvent("prizeResult_share_click_")

                // Read once so that every field comes from the same snapshot.
                val value = uiState2.value
                val link = "https://share.example/app"
                // A positive total picks share_message_3, and anything else picks share_message_2;
                // the link goes on a new line after it.
                val shareText = if (value.winningState.winningAmount > 0) {
                    stringProvider.formatMessage(R.string.share_message_3) + "\n$link"
                } else {
                    stringProvider.formatMessage(R.string.share_message_2) + "\n$link"
                }
                // The summary is rebuilt with the real count even if OnSubmit never ran. last()
                // gives the final result after a load, or the Init placeholder in the default
                // state.
                emitEvent(
                    SharingEffect.SharingPrizeResult(
                        dateYearMonthRange = value.dateYearMonthRange,
                        prizeAmount = value.winningState.winningAmount,
                        prizeResultSummary = formatInvoiceCount(
                            total = value.totalInvoiceCount,
                            winning = value.winningState.winningCount.toString()
                        ),
                        rollingAmountState = value.rollingAmountState.last(),
                        shareText = shareText
                    )
                )
            }
        }
    }
}
