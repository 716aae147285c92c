/*
 * Drives a manual prize-check screen: the user taps up to three digits, and once three are typed
 * they are matched against the last three digits of loaded winning numbers. Actions arrive through
 * onAction and each one rewrites the single ManualPrizeUiState held in _uiState, which the screen
 * reads through uiState. Winning numbers come from ManualPrizeLoader; a load result is turned into
 * term buttons by handlePrizeUpdate, and the selected button then decides which term's prizes the
 * typed digits are compared with. Key taps and match results also play sounds and vibrate, and
 * several actions log analytics events.
 */
package tw.com.weltedor.invoice.ui.scanner

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import app.invoice.entity.PrizeEntity
import app.keypad.NumberKeypadButton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model3.YearMonth2
import app.preferences.AppPreferences
import app.invoice.repository.PrizeRepository
import resources.R
import scan.VolumeUiState
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeLoader.PrizeLoadResult
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeUiState.InputState
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeUiState.ManualPrizeEffect
import tw.com.weltedor.invoice.ui.scanner.PrizeTermButtonState.PrizeTermButtonType
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.PrizeTier
import tw.com.weltedor.invoice.util.SoundPlayer
import tw.com.weltedor.invoice.util.VibrationHelper
import tw.com.weltedor.invoice.util.HttpStatusRanges

class ScannerViewModel(
    private val prizeRepository: PrizeRepository,
    private val vibrationManager: VibrationHelper,
    private val soundEffectManager: SoundPlayer,
    private val invoiceUtil: InvoiceHelper
) : ApiViewModel() {
    /**
     * Holds the loaded prizes; getPrizesByTerm reads its prizesByTerm map, so keypad matching only
     * sees what the latest loadPrizes call stored there.
     */
    private val prizeDataSource = ManualPrizeLoader(
        prizeRepository,
        invoiceUtil,
    )
    /**
     * Single source of UI state; every change goes through update/copy so fields not named in a
     * copy keep their values.
     */
    private val _uiState = MutableStateFlow(ManualPrizeUiState())
    val uiState: StateFlow<ManualPrizeUiState> = _uiState.asStateFlow()

    suspend fun loadPrizes(forceRefresh: Boolean): PrizeLoadResult {
        return prizeDataSource.loadPrizes(forceRefresh)
    }

    fun getPrizesByTerm(): Map<Int, List<PrizeEntity>> {
        return prizeDataSource.prizesByTerm
    }

    fun onAction(action: ScannerAction) {
        when (action) {
            is ScannerAction.OnTermClick -> {
                // An index outside the list gives null, so nothing is logged, and the mapIndexed
                // below then leaves every button unselected.
                val targetTerm = _uiState.value.prizeTermButtonStates.getOrNull(action.index)
                // Only a tap on a button that was not already selected counts as a change and is
                // logged.
                val isChange = targetTerm?.isSelect == false
                if (isChange) {
                    logTermClick(action.type)
                }
                _uiState.update { currentState ->
                    currentState.copy(
                        prizeTermButtonStates =
                            currentState.prizeTermButtonStates.mapIndexed { index, state ->
                                state.copy(isSelect = index == action.index)
                            }
                    )
                }
            }

            is ScannerAction.UpdatePrizeResultState -> {
                handlePrizeUpdate(action.prizeUpdateResult)
            }

            is ScannerAction.UpdateWinningNumbers -> {
                // Runs the load off the caller's thread in viewModelScope, so the state update
                // lands after the load finishes and is dropped if the ViewModel is cleared first.
                viewModelScope.launch {
                    val result = loadPrizes(false)

                    handlePrizeUpdate(result)
                }
            }

            is ScannerAction.OnKeyboardClick -> {
                val key = action.numberKeypadButton
                val inputList = updateDigits(key)

                playKeyFeedback(key)

                val input = if (inputList.isNotEmpty())
                    inputList.joinToString(separator = "")
                else
                    null
                val prizesByTerm = getPrizesByTerm()
                val term = _uiState.value.prizeTermButtonStates.find { it.isSelect }
                // The all-terms button has a null term, and a map keyed by Int returns null for
                // it, as it does for a term missing from the map, so both fall back to the prizes
                // of every term flattened together.
                val prizeList = prizesByTerm[term?.term] ?: getPrizesByTerm().values.flatten()
                // Matching happens only when exactly three digits are present; shorter input just
                // shows the digits with the FillIn state and no results.
                if (input != null && input.length == 3) {
                    applyPrizeFilter(input, prizeList, inputList)
                } else {
                    updateState(inputList)
                }
            }

            is ScannerAction.ClickVolume -> {
                _uiState.update { oldState ->
                    oldState.copy(volumeUiState = VolumeUiState(isTurnOn = action.isTurnOn))
                }
                // Persisted as well as put in state, so SetDefaultState and handlePrizeUpdate
                // later read the same setting back.
                AppPreferences.isSoundOn = action.isTurnOn
                logSoundToggle(action.isTurnOn)
            }

            is ScannerAction.SetDefaultState -> {
                _uiState.update {
                    it.copy(
                        inputTexts = emptyList(),
                        inputState = InputState.FillIn,
                        descriptionInfos = emptyList(),
                        volumeUiState = VolumeUiState(isTurnOn = AppPreferences.isSoundOn),
                    )
                }
            }

            is ScannerAction.OnResume -> {
                logPageView()
            }
        }
    }

    /**
     * Loads the sound effects once per ViewModel; playKeySound later plays them by index, so
     * playback relies on this having run.
     */
    init {
        // 展開聲音id
        val battleSoundIds = listOf(
            R.raw.c_160_doublepunch_fx,
            R.raw.c_161_backpunch_fx,
            R.raw.c_162_kick_fx,
            R.raw.c_163_dive_fx,
            R.raw.c_164_throwbomb_fx,
            R.raw.c_165_fire_fx,
            R.raw.c_166_atkmonster19_fx,
            R.raw.c_167_atkmonster20_fx,
            R.raw.c_168_dinamicreswitchdata_system_imactpointsum_fx,
            R.raw.c_169_dinamicreswitchdata_system_imactpointsub_fx,
            R.raw.c_158_register_rbutton_se,
            R.raw.c_171_win_fx,
        )
        soundEffectManager.loadSounds(battleSoundIds)
    }

    /**
     * Plays sound 11 when at least one prize matched and 10 when none did, vibrates only on a
     * match, then stores the digits, the state and the sorted matches together.
     */
    private fun applyPrizeFilter(
        input: String,
        prizeList: List<PrizeEntity>,
        inputList: List<String>
    ) {
        val (inputState, descriptionInfo) = matchPrizes(input, prizeList)
        playKeySound(if (descriptionInfo.isNotEmpty()) 11 else 10)
        if (descriptionInfo.isNotEmpty()) {
            vibrationManager.vibrate2()
        }
        updateState(inputList, inputState, descriptionInfo)
    }

    private fun showError(error: PrizeLoadResult.Error) {
        // A network failure shows a localized message; any other error shows its own message, and
        // an error with a null message returns early, leaving state untouched and emitting no
        // snackbar.
        val msg = if (error.exception is NetworkErrorException)
            BaseActivity2.getAppContext().getString(R.string.ManualPrizeFragment_NetworkErrorMessage)
        else error.exception.message ?: return
        _uiState.update { it.copy(descriptionInfos = listOf(ManualPrizeEffect.Error(msg))) }
        emitEvent(ViewEffect.ShowSnackBar(msg))
    }

    /**
     * With two or more terms, a leading all-terms button is added and selected; each term then
     * gets an unselected button, so with only one term no button starts selected and keypad
     * matching falls back to all prizes. An empty list makes handlePrizeUpdate show the no-terms
     * message.
     */
    private fun buildTermItems(terms: List<Int>): List<PrizeTermButtonState> {
        val items = ArrayList<PrizeTermButtonState>()
        if (terms.size >= 2) {
            val bothTerms = BaseActivity2.getAppContext().getString(
                R.string.ManualPrizeFragment_BothTerms
            )
            items.add(
                PrizeTermButtonState(
                    text = bothTerms,
                    term = null,
                    isSelect = true,
                    type = PrizeTermButtonType.ALL_TERM
                )
            )
        }
        for (term in terms) {
            val month = InvoiceHelper.formatTerm(YearMonth2(term).month)
            val text = BaseActivity2.getAppContext().getString(
                R.string.Term,
                month
            )
            items.add(
                PrizeTermButtonState(
                    text = text,
                    term = term,
                    isSelect = false,
                    type = getTermType(term)
                )
            )
        }
        return items
    }

    private fun matchPrizes(
        sub: String,
        prizeList: List<PrizeEntity>
    ): Pair<InputState, List<ManualPrizeEffect.PrizeInfo>> {
        // Prizes whose number is shorter than eight characters or whose term has fewer than five
        // digits are skipped before matching.
        val validPrizes = prizeList.filter { prize ->
            prize.invo_no.length >= 8 &&
                    prize.invo_term.toString().length >= 5
        }

        val prizeDataList = validPrizes.mapNotNull { prize ->
            val no = prize.invo_no
            val prizeTerm = YearMonth2(prize.invo_term)

            val prizeLevel = getPrizeTier(prize.prize_type)

            // The typed digits are the invoice's last three, compared with the winning number's
            // last three, so "678" matches "12345678". Prize types outside the three ranges are dropped.
            if (prizeLevel != null && sub == no.takeLast(3)) {
                ManualPrizeEffect.PrizeInfo(
                    text = "${prizeTerm.year} 年 ${prizeTerm.getPeriod()} 月 ${prizeLevel.label} $no",
                    invoicePrize = prizeLevel
                )
            } else {
                null
            }
        }.sortedWith(DescendingPrizeComparator())

        // Any match of the two top tiers (PRIZE_1000W or PRIZE_200W) gives CheckWinning even when
        // lower tiers also match; otherwise a non-empty result gives Winning and an empty one
        // NotWinning.
        val newState = when {
            prizeDataList.isEmpty() -> InputState.NotWinning
            prizeDataList.any { it.invoicePrize in setOf(PrizeTier.PRIZE_1000W, PrizeTier.PRIZE_200W) } -> InputState.CheckWinning
            else -> InputState.Winning
        }
        return Pair(newState, prizeDataList)
    }


    /**
     * Works on a copy of the current digits and returns it without storing it; the caller writes
     * it back. A digit typed after three digits starts a new entry, so ["1","2","3"] plus "4"
     * becomes ["4"]. DELETE on an empty list does nothing.
     */
    private fun updateDigits(key: NumberKeypadButton): MutableList<String> {
        val inputList = _uiState.value.inputTexts.toMutableList()

        when (key) {
            NumberKeypadButton.CLEAR -> {
                inputList.clear()
            }
            NumberKeypadButton.DELETE -> if (inputList.isNotEmpty()) {
                inputList.removeAt(inputList.lastIndex)
            }

            else -> {
                if (inputList.size >= 3) {
                    inputList.clear()
                }
                inputList.add(key.label)
            }
        }
        return inputList
    }

    /**
     * Maps a prize type to a tier by which of three ranges from HttpStatusRanges contains it,
     * checked in order; a type in none of them gives null and the prize is left out of the
     * matches.
     */
    private fun getPrizeTier(prizeType: Int): PrizeTier? {
        return when (prizeType) {
            in HttpStatusRanges.getInformationalRange() -> PrizeTier.PRIZE_1000W
            in HttpStatusRanges.getSuccessRange() -> PrizeTier.PRIZE_200W
            in HttpStatusRanges.getRedirectRange() -> PrizeTier.PRIZE_20W
            else -> null
        }
    }

    private fun getTermType(term: Int): PrizeTermButtonType {
        // Buttons for terms other than the current one are all labelled as previous terms.
        return if (InvoiceHelper.isCurrentTerm(term)) {
            PrizeTermButtonType.CURRENT_TERM
        } else {
            PrizeTermButtonType.PREVIOUS_TERM
        }
    }

    // Check if key is digit (0-9)
    private fun isDigitKey(key: NumberKeypadButton): Boolean {
        return key != NumberKeypadButton.CLEAR && key != NumberKeypadButton.DELETE
    }

    /**
     * CLEAR and DELETE play no sound; a digit key plays the sound whose index is the digit itself,
     * 0 to 9.
     */
    private fun playKeyFeedback(key: NumberKeypadButton) {
        if (isDigitKey(key)) {
            playKeySound(key.label.toInt())
        }
    }

    /**
     * Checks the stored preference at each call, so toggling the volume takes effect on the next
     * key.
     */
    private fun playKeySound(soundIndex: Int) {
        if (AppPreferences.isSoundOn) {
            soundEffectManager.playSound(soundIndex)
        }
    }

    private fun handlePrizeUpdate(result: PrizeLoadResult) {
        when (result) {
            is PrizeLoadResult.Error -> showError(result)
            is PrizeLoadResult.Success -> {
                // Terms are sorted ascending, so buttons appear in term order after the optional
                // all-terms button.
                val termList = result.prizeEntityList.keys.toList().sorted()

                val currentTerms = buildTermItems(termList)
                val descriptionList = if (currentTerms.isEmpty()) {
                    listOf(
                        ManualPrizeEffect.Error(
                            BaseActivity2.getAppContext().getString(
                                R.string.ManualPrizeFragment_NoTermsMessage
                            )
                        )
                    )
                } else {
                    emptyList()
                }


                // A successful load replaces the term buttons and resets the typed digits, input
                // state and sound setting, so a reload discards what the user was typing.
                _uiState.update {
                    it.copy(
                        prizeTermButtonStates = currentTerms,
                        inputTexts = emptyList(),
                        inputState = InputState.FillIn,
                        descriptionInfos = descriptionList,
                        volumeUiState = VolumeUiState(isTurnOn = AppPreferences.isSoundOn),
                    )
                }
            }
        }
    }

    /**
     * Sent only from OnTermClick when the selection actually changes; the event name depends on
     * which kind of term button was tapped.
     */
    private fun logTermClick(type: PrizeTermButtonType) {
        val eventName = when (type) {
            PrizeTermButtonType.ALL_TERM -> "manualCheck_bothPeriod_click_"
            PrizeTermButtonType.PREVIOUS_TERM -> "manualCheck_previousPeriod_click_"
            PrizeTermButtonType.CURRENT_TERM -> "manualCheck_currentPeriod_click_"
        }
        Analytics.instance.logEvent(eventName)
    }

    private fun logPageView() {
        Analytics.instance.logEvent("manualCheck__pageview_")
    }

    private fun logSoundToggle(isTurnOn: Boolean) {
        val eventName = if (isTurnOn) {
            "manualCheck_soundOn_click_"
        } else {
            "manualCheck_soundOff_click_"
        }
        Analytics.instance.logEvent(eventName)
    }

    /**
     * Defaults give the plain typing state: FillIn with no results, used whenever fewer than three
     * digits are present.
     */
    private fun updateState(
        inputList: List<String>,
        inputState: InputState = InputState.FillIn,
        descriptionInfos: List<ManualPrizeEffect.PrizeInfo> = emptyList()
    ) {
        _uiState.update {
            it.copy(
                inputTexts = inputList,
                inputState = inputState,
                descriptionInfos = descriptionInfos
            )
        }
    }

    sealed class ViewEffect : ApiViewModel.ViewEvent() {
        data class ShowSnackBar(
            val message: String,
        ) : ViewEffect()
    }

    /**
     * Compares o2 with o1, the reverse of the usual order, so larger prize amounts sort first;
     * equal amounts compare as equal and keep their relative order under sortedWith.
     */
    class DescendingPrizeComparator : Comparator<ManualPrizeEffect.PrizeInfo> {
        override fun compare(
            o1: ManualPrizeEffect.PrizeInfo,
            o2: ManualPrizeEffect.PrizeInfo
        ) = compareValues(o2.invoicePrize.amount, o1.invoicePrize.amount)
    }
}
