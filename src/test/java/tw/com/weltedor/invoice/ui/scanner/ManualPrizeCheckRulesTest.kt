/*
 * Tests the manual prize check's keypad rules on a ScannerViewModel built over a real
 * PrizeRepository, database and remote repository, which talks to the test backend. Each test
 * draws its own numbers for one or two past terms, then builds the view model, which requests the
 * winning numbers once and waits for the term buttons. Keys go in as ScannerAction.OnKeyboardClick
 * actions, and the test reads the results back from uiState: the input state, the typed boxes and
 * the matched prize numbers.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.api.MemberApi
import app.invoice.api.InvoiceRemoteRepository
import app.invoice.repository.PrizeRepository
import app.keypad.NumberKeypadButton
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeUiState.InputState
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeUiState.ManualPrizeEffect.PrizeInfo
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.GsonProvider
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.RetrofitProvider
import tw.com.weltedor.invoice.util.SoundPlayer
import tw.com.weltedor.invoice.util.VibrationHelper

/** The manual prize check's keypad rules (ScannerViewModel) over the winning numbers the backend drew. */
@RunWith(RobolectricTestRunner::class)
class ManualPrizeCheckRulesTest : AppJobTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Codes for arguments 1 and 2 of getRocYearMonthCode; the term-order assertion below expects
     * termBefore to be listed before lastTerm, so it is the older term.
     */
    private val lastTerm = DateUtils.getRocYearMonthCode(1)
    private val termBefore = DateUtils.getRocYearMonthCode(2)

    /**
     * Loading is asynchronous, so the loop polls up to 100 times, settling 5 each round while no
     * term buttons exist; it returns as soon as buttons appear, or after the last round
     * regardless.
     */
    private fun loadedViewModel(): ScannerViewModel {
        val remote = InvoiceRemoteRepository(RetrofitProvider.invoiceRetrofit().create(ApiClient::class.java),
            RetrofitProvider.mdataRetrofit().create(MemberApi::class.java), GsonProvider(), app)
        val viewModel = ScannerViewModel(PrizeRepository(InvoiceDatabase.getInstance(app).getEventDao(), remote),
            VibrationHelper(app), SoundPlayer(app), InvoiceHelper())
        viewModel.onAction(ScannerAction.UpdateWinningNumbers)
        repeat(100) { if (viewModel.uiState.value.prizeTermButtonStates.isEmpty()) settle(5) }
        return viewModel
    }

    /**
     * Clears the backend's draws so each test's matches come only from the numbers it draws
     * itself.
     */
    @Before
    fun noDrawsYet() = backend.prizeDraws.clear()

    /**
     * Sends each key in the order given, one OnKeyboardClick action per key.
     */
    private fun ScannerViewModel.type(vararg keys: NumberKeypadButton) = keys.forEach { onAction(ScannerAction.OnKeyboardClick(it)) }

    /**
     * Casts every description entry to PrizeInfo, so any other entry kind fails the test, and
     * keeps the last eight characters, the prize number, e.g. "… 12345678" becomes "12345678".
     */
    private val ScannerViewModel.matches get() = uiState.value.descriptionInfos.map { (it as PrizeInfo).text.takeLast(8) }

    @Test
    fun threeDigitsAreCheckedAgainstTheLastThreeOfEachNumber() {
        // Among these four numbers, "678" ends only 12345678 and "344" ends only 11223344, so each
        // entry below matches exactly one number.
        backend.drawPrizes(lastTerm, listOf("special_number" to "11223344", "grand_number" to "55667788",
            "first_number" to "12345678", "first_number" to "87654321"))
        val viewModel = loadedViewModel()

        // A first prize's last three: won (the amount depends on more digits only for the top two prizes).
        viewModel.type(NumberKeypadButton.SIX, NumberKeypadButton.SEVEN, NumberKeypadButton.EIGHT)
        assertEquals(InputState.Winning, viewModel.uiState.value.inputState)
        assertEquals(listOf("12345678"), viewModel.matches)

        // A fourth digit starts a new entry; the special prize's last three ask to check the whole number.
        viewModel.type(NumberKeypadButton.THREE, NumberKeypadButton.FOUR, NumberKeypadButton.FOUR)
        assertEquals(InputState.CheckWinning, viewModel.uiState.value.inputState)
        assertEquals(listOf("11223344"), viewModel.matches)

        // "000" ends none of the four drawn numbers, so the entry is NotWinning and lists no
        // match.
        viewModel.type(NumberKeypadButton.ZERO, NumberKeypadButton.ZERO, NumberKeypadButton.ZERO)
        assertEquals(InputState.NotWinning, viewModel.uiState.value.inputState)
        assertEquals(emptyList<String>(), viewModel.matches)

        // Deleting a digit goes back to filling in; clearing empties the boxes.
        viewModel.type(NumberKeypadButton.DELETE)
        // DELETE drops the last of the three zeros, leaving two boxes ["0", "0"].
        assertEquals(listOf("0", "0") to InputState.FillIn, viewModel.uiState.value.let { it.inputTexts to it.inputState })
        viewModel.type(NumberKeypadButton.CLEAR)
        assertEquals(emptyList<String>(), viewModel.uiState.value.inputTexts)
    }

    @Test
    fun aChosenTermLimitsTheCheckToItsNumbers() {
        // Both drawn numbers end in 678, so with all terms selected one entry matches both of
        // them.
        backend.drawPrizes(lastTerm, listOf("first_number" to "12345678"))
        backend.drawPrizes(termBefore, listOf("first_number" to "99999678"))
        val viewModel = loadedViewModel()
        // Both terms (selected first), then each term, oldest first.
        assertEquals(listOf(null, termBefore, lastTerm), viewModel.uiState.value.prizeTermButtonStates.map { it.term })

        viewModel.type(NumberKeypadButton.SIX, NumberKeypadButton.SEVEN, NumberKeypadButton.EIGHT)
        assertEquals(setOf("12345678", "99999678"), viewModel.matches.toSet())

        // Index 2 is lastTerm by the order asserted above; the click passes that button's own
        // type.
        viewModel.onAction(ScannerAction.OnTermClick(2, viewModel.uiState.value.prizeTermButtonStates[2].type))
        viewModel.type(NumberKeypadButton.SIX, NumberKeypadButton.SEVEN, NumberKeypadButton.EIGHT)
        assertEquals(listOf("12345678"), viewModel.matches)
    }
}
