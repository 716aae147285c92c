/*
 * Holds the immutable state of the manual prize screen, with empty or default values that make
 * ManualPrizeUiState() a valid starting state.
 */
package tw.com.weltedor.invoice.ui.scanner

import scan.VolumeUiState
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.util.PrizeTier

data class ManualPrizeUiState(
    val prizeTermButtonStates: List<PrizeTermButtonState> = listOf(),
    val inputTexts: List<String> = listOf(),
    val inputState: InputState = InputState.FillIn,
    val descriptionInfos: List<ManualPrizeEffect> = listOf(),
    val volumeUiState: VolumeUiState = VolumeUiState()
) {
    /**
     * Each input phase pairs a string id with a ColorRes id. CheckWinning and Winning use the
     * highlight colour, while FillIn and NotWinning use the default colour.
     */
    sealed class InputState(
        val hintRes: Int,
        val labelRes: Int
    ) {
        data object FillIn : InputState(ResourceIds2.manual_prize_fill_in, ColorRes.manual_prize_default)
        data object CheckWinning : InputState(ResourceIds2.manual_prize_check_winning, ColorRes.manual_prize_highlight)
        data object Winning : InputState(ResourceIds2.manual_prize_winning, ColorRes.manual_prize_highlight)
        data object NotWinning : InputState(ResourceIds2.manual_prize_not_winning, ColorRes.manual_prize_default)
    }

    /**
     * Items in descriptionInfos are either an error message or a text paired with its PrizeTier.
     */
    sealed class ManualPrizeEffect {
        data class Error(val errorMessage: String) : ManualPrizeEffect()
        data class PrizeInfo(val text: String, val invoicePrize: PrizeTier) : ManualPrizeEffect()
    }
}
