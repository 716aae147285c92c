/*
 * Defines the closed set of user and lifecycle events the scanner screen sends to
 * ScannerViewModel.onAction, which handles every subtype in one exhaustive when.
 */
package tw.com.weltedor.invoice.ui.scanner

import app.keypad.NumberKeypadButton
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeLoader.PrizeLoadResult
import tw.com.weltedor.invoice.ui.scanner.PrizeTermButtonState.PrizeTermButtonType

sealed class ScannerAction {
    data class UpdatePrizeResultState(
        val prizeUpdateResult: PrizeLoadResult
    ) : ScannerAction()

    data object UpdateWinningNumbers : ScannerAction()

    data object OnResume : ScannerAction()

    /**
     * 點擊獎期按鈕
     */
    data class OnTermClick(
        val index: Int,
        val type: PrizeTermButtonType
    ) : ScannerAction()

    data class OnKeyboardClick(
        val numberKeypadButton: NumberKeypadButton
    ) : ScannerAction()

    data class ClickVolume(
        val isTurnOn: Boolean
    ) : ScannerAction()

    /**
     * Clears the typed digits and results and rereads the sound preference, but keeps the term
     * buttons as they are.
     */
    data object SetDefaultState : ScannerAction()
}
