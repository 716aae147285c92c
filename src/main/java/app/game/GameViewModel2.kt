/*
 * Drives a game screen: it loads the profile and status through the game repository, buys market
 * items, uses bag items and publishes every result through LiveData for the UI. Each successful
 * call restarts a one-second countdown from the response's giftLeft and may replace the dialogue
 * queues. Dialogue is shown by a typing coroutine that fills typedText one character at a time.
 * loadMember records the level and chapter baselines that useBagItem compares against, so if it
 * has not run first both baselines are 0.
 */
package app.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.decor.NonNullLiveData
import app.invoice.repository.InvoiceRepository2
import app.invoice.repository.VerificationRepository
import game.model.GameAction
import game.model.BirdLevel
import game.model.GameBagItem
import game.model.GameGift
import game.model.GameMarketItem
import ralvonex.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import kotlin.random.Random

class GameViewModel2(
    private val gameRepo: VerificationRepository,
    private val memberRepo: InvoiceRepository2,
) : ApiViewModel() {

    /**
     * Emitted after a successful purchase so observers can refresh the member's points.
     */
    sealed class UiEvent : ViewEvent() {
        data object MemberPointUpdated : UiEvent()
    }

    private val nameState = MutableLiveData<Result<String>>()
    val nameStateLive: LiveData<Result<String>> get() = nameState
    private val memberState = MutableLiveData<Result<BirdLevel>>()
    val memberStateLive: LiveData<Result<BirdLevel>> get() = memberState
    private val timerText = MutableLiveData<String>()
    val timerTextLive: LiveData<String> get() = timerText
    private val gameState = MutableLiveData<Result<GameGift>>()
    val gameStateLive: LiveData<Result<GameGift>> get() = gameState
    private val addedBagItem = MutableLiveData<GameBagItem>()
    val addedBagItemLive: LiveData<GameBagItem> get() = addedBagItem
    private val currentItem = MutableLiveData<GameAction>()
    val currentItemLive: LiveData<GameAction> get() = currentItem
    private val typedText = MutableLiveData<String>()
    val typedTextLive: LiveData<String> get() = typedText
    private val loadingFlag = MutableLiveData<Boolean>()
    val loadingFlagLive: LiveData<Boolean> get() = loadingFlag

    /**
     * Set to 2 when a bag item raises the chapter above the baseline, and to 1 when only the level
     * rises.
     */
    val pointEvent = NonNullLiveData<Int>()
    val marketItemEvent = NonNullLiveData<GameMarketItem>()

    private var countdownJob: Job? = null
    /**
     * Fallback pool that is never consumed, so its lines may repeat.
     */
    private var randomItems: List<GameAction>? = null
    /**
     * Story lines consumed from the end by loadNextItem.
     */
    private var pendingItems: MutableList<GameAction>? = null
    /**
     * Baselines set by loadMember and raised by useBagItem.
     */
    private var highestLevel = 0
    private var highestCount = 0
    private var timerJob: Job? = null
    private var typingJob: Job? = null

    fun loadGame() {
        gameState.value = Result.Loading()

        sendApiWithLoading(
            apiAction = { gameRepo.loadProfile() },
            errorAction = {
                gameState.value = Result.Error(message = it.message ?: "")
            },
            successAction = { gameDto ->
                startCountdown(gameDto.birdLevel.giftLeft.toLong())
                gameState.value = Result.Success(gameDto.gameGift)
            },
        )
    }

    /**
     * interval is in seconds, so the default of 20 keeps loadingFlag true for 20000 ms. Cancelling
     * the previous job means a restart extends the window instead of letting an older job clear
     * the flag early.
     */
    fun startTimer(interval: Long = 20) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            loadingFlag.value = true
            delay(interval * 1000)
            loadingFlag.value = false
        }
    }

    /** Ends the props' busy window early (an item that restored hp or mp was used). */
    fun stopTimer() {
        timerJob?.cancel()
        loadingFlag.value = false
    }

    fun loadMember() {
        memberState.value = Result.Loading()

        // On success this replaces both dialogue sources, shows the next line and stores the level
        // and chapter baselines.
        sendApiWithLoading(
            apiAction = { gameRepo.loadStatus() },
            errorAction = {
                memberState.value = Result.Error(message = it.message ?: "")
            },
            successAction = { gameDto ->
                nameState.value = Result.Success(gameDto.nickName)
                memberState.value = Result.Success(gameDto.birdLevel)

                pendingItems = gameDto.plotLines.toMutableList()
                randomItems = gameDto.talkLines
                loadNextItem()

                startCountdown(gameDto.birdLevel.giftLeft.toLong())

                highestLevel = gameDto.birdLevel.levelNum
                highestCount = gameDto.birdLevel.chapterNum
            },
        )
    }

    /**
     * The nickname shown comes from the response, not from the name that was passed in.
     */
    fun submitName(name: String) {
        nameState.value = Result.Loading()

        sendApiWithLoading(
            apiAction = { gameRepo.submitCode(name) },
            errorAction = {
                nameState.value = Result.Error(message = it.message ?: "")
            },
            successAction = { gameDto ->
                nameState.value = Result.Success(gameDto.nickName)
                startCountdown(gameDto.birdLevel.giftLeft.toLong())
            },
        )
    }

    fun purchaseMarketItem(marketItem: GameMarketItem) {
        gameState.value = Result.Loading()

        // The gift shown is built from the market item's own title and image; the response only
        // supplies the new bird level and the countdown.
        sendApiWithLoading(
            apiAction = { gameRepo.fetchItem(marketItem.pid) },
            errorAction = {
                gameState.value = Result.Error(message = it.message ?: "")
            },
            successAction = { gameDto ->
                memberState.value = Result.Success(gameDto.birdLevel)
                gameState.value = Result.Success(GameGift(marketItem.title, marketItem.image))
                emitEvent(UiEvent.MemberPointUpdated)
                marketItemEvent.value = marketItem
                startCountdown(gameDto.birdLevel.giftLeft.toLong())
            },
        )
    }

    /**
     * Null arguments are sent as empty strings, and both the success and the error result are
     * discarded.
     */
    fun updateMemberName(field: String?, value: String?) {
        sendApiWithLoading(
            apiAction = { memberRepo.searchInvoice(field.orEmpty(), "", value.orEmpty()) },
            errorAction = { },
            successAction = { },
        )
    }

    fun useBagItem(bagItem: GameBagItem) {
        sendApiWithLoading(
            apiAction = { gameRepo.fetchPage(bagItem.pid) },
            errorAction = {
                memberState.value = Result.Error(message = it.message ?: "")
            },
            successAction = { gameDto ->
                memberState.value = Result.Success(gameDto.birdLevel)
                addedBagItem.value = bagItem

                pendingItems = gameDto.plotLines.toMutableList()
                randomItems = gameDto.talkLines
                val bagItemAction = when (gameDto.birdLevel.chapterNum > highestCount) {
                    // When the chapter has passed the baseline, the bird image replaces the item's
                    // action image, but the answer text still comes from the bag item.
                    true -> gameDto.birdLevel.birdImage
                    false -> bagItem.actionImage
                }
                loadNextItem(GameAction(bagItemAction, bagItem.actionAnswer))

                startCountdown(gameDto.birdLevel.giftLeft.toLong())

                if (gameDto.birdLevel.chapterNum > highestCount) {
                    // Chapter checks come first, so when both values rise only 2 is emitted and
                    // highestLevel is left unchanged. Example: with a baseline of level 3 and
                    // chapter 1, a response of level 4 and chapter 2 emits 2. A later response of
                    // level 4 and chapter 2 then emits 1.
                    highestCount = gameDto.birdLevel.chapterNum
                    pointEvent.value = 2
                } else if (gameDto.birdLevel.levelNum > highestLevel) {
                    highestLevel = gameDto.birdLevel.levelNum
                    pointEvent.value = 1
                }
            },
        )
    }

    // Timer

    private fun startCountdown(endTime: Long) {
        // Cancelling the old job ensures that only one countdown writes timerText at a time.
        countdownJob?.cancel()

        countdownJob = viewModelScope.launch {
            var seconds: Long = endTime

            // The loop counts down to 0 inclusive, giving endTime + 1 ticks; a negative endTime
            // emits nothing.
            while (seconds > -1) {
                if (seconds == 0L) {
                    timerText.postValue("00:00:00")
                } else {
                    // Example: 3725 seconds gives hours 1, minutes 125 / 60 = 2 and seconds 5,
                    // shown as 01:02:05. Hours are not wrapped, so 90000 seconds shows 25:00:00.
                    val hours = seconds / 3600
                    val minutes = (seconds % 3600) / 60
                    val unixSeconds = seconds % 60

                    timerText.postValue(String.format("%02d:%02d:%02d", hours, minutes, unixSeconds))
                }
                delay(1000)
                seconds--
            }
        }
    }

    // Typing effect

    private fun startTyping(gameItem: GameAction) {
        // This is set before typing starts, so the image appears immediately while the text builds
        // up.
        currentItem.value = gameItem

        // Cancelling the old job stops two lines from interleaving in typedText.
        typingJob?.cancel()
        typingJob = viewModelScope.launch {
            var currentText = ""

            // One character is added every 100 ms, so a 30-character message takes about 3 s. An
            // empty message leaves the previous typedText in place.
            for (char in gameItem.actionAnswer.pupMessage) {
                currentText += char
                typedText.value = currentText
                delay(100)
            }
        }
    }

    fun loadNextItem(gameAction: GameAction? = null) {
        // An explicit action is shown only when it has both a message and an image. Either way the
        // method returns without touching the queues.
        if (gameAction != null) {
            if (gameAction.actionAnswer.pupMessage.isNotEmpty() && gameAction.actionImage.isNotEmpty()) {
                startTyping(gameAction)
            }
            return
        }

        // Story lines are played from the end of the list first, then random talk lines
        val pending = pendingItems?.takeIf { it.isNotEmpty() }
        if (pending != null) {
            // The last element is shown and then removed, so plotLines play in reverse order.
            startTyping(pending.last())
            pending.removeAt(pending.lastIndex)
            return
        }

        val random = randomItems?.takeIf { it.isNotEmpty() }
        // When both sources are null or empty, nothing on screen changes.
        if (random != null) {
            startTyping(random[Random.nextInt(random.size)])
        }
    }
}
