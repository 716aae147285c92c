/*
 * Holds the game item lists fetched through the repository and pages through them for a screen.
 * Both load calls publish Loading, then Success or Error on result, and loadRecords also posts the
 * member's points on status. setItemCount has to run before paging, because it resets pageNumber
 * to 0. The page methods read pageNumber with !! and write only pageIndex.
 */
package app.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.decor.NonNullLiveData
import ralvonex.Result
import app.model3.GameItemList
import game.model.GameItem
import app.invoice.repository.VerificationRepository
import tw.com.weltedor.invoice.data.dto.message.GameBagMessage
import tw.com.weltedor.invoice.data.dto.message.GameMarketMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class GameViewModel(private val gameRepo: VerificationRepository) : ApiViewModel() {

    private val mutableResult = MutableLiveData<Result<GameItemList>>()
    val result: LiveData<Result<GameItemList>> = mutableResult

    /**
     * Written only by onLoadRecordsSuccess, from the member level's point value.
     */
    private val mutableStatus = MutableLiveData<Int>()
    val status: LiveData<Int> = mutableStatus

    val pageNumber = NonNullLiveData<Int>()

    val pageIndex = NonNullLiveData<Int>()

    val selectedIndex = NonNullLiveData<GameItem>()

    /**
     * Number of items being paged; it stays 0 until setItemCount is called, so the page count
     * starts at 0.
     */
    private var itemCount: Int = 0

    /**
     * With singlePage each item is its own page; otherwise pages hold four items, rounded up, so 9
     * items give 2 + 1 = 3 pages and 8 give 2.
     */
    fun getPageCount(singlePage: Boolean): Int = if (singlePage) {
        itemCount
    } else {
        if (itemCount % 4 == 0) itemCount / 4
        else itemCount / 4 + 1
    }

    fun loadGames() {
        // Loading is set before the request is sent, so observers see it ahead of any outcome.
        mutableResult.value = Result.Loading()
        sendApiWithLoading(apiAction = { gameRepo.loadSettings() }, errorAction = { onLoadGamesError(it) },
            successAction = { onLoadGamesSuccess(it as GameBagMessage) })
    }

    private fun onLoadGamesError(e: Exception) {
        // A null exception message becomes an empty string, so Error carries text.
        mutableResult.value = Result.Error(message = e.message ?: "")
    }

    private fun onLoadGamesSuccess(message: GameBagMessage) {
        mutableResult.value = Result.Success(
            GameItemList(
                toys = message.toys,
                foods = message.foods,
                backgrounds = message.backgrounds
            )
        )
    }

    fun loadRecords() {
        mutableResult.value = Result.Loading()
        sendApiWithLoading(apiAction = { gameRepo.loadHistory() }, errorAction = { onLoadRecordsError(it) },
            successAction = { onLoadRecordsSuccess(it as GameMarketMessage) })
    }

    private fun onLoadRecordsError(e: Exception) {
        mutableResult.value = Result.Error(message = e.message ?: "")
    }

    private fun onLoadRecordsSuccess(message: GameMarketMessage) {
        // Status is written before result, so an observer reacting to result reads the new points.
        mutableStatus.value = message.memberLevel.point
        mutableResult.value = Result.Success(
            GameItemList(
                toys = message.toys,
                foods = message.foods,
                backgrounds = message.backgrounds
            )
        )
    }

    fun goToNextPage(singlePage: Boolean) {
        // Moves only when a next page exists; pageNumber must already hold a value or !! throws.
        if (pageNumber.value!! + 1 < getPageCount(singlePage)) {
            pageIndex.value = if (singlePage) {
                pageNumber.value!! + 1
            } else {
                // In multi-item mode pageIndex becomes the last item index of the next page,
                // capped at the final item: with 10 items, page 0 gives (0+2)*4-1 = 7, and page 1
                // gives 11, capped to 9.
                when ((pageNumber.value!! + 2) * 4 - 1 > itemCount - 1) {
                    true -> itemCount - 1
                    false -> (pageNumber.value!! + 2) * 4 - 1
                }
            }
        }
    }

    fun goToPreviousPage(singlePage: Boolean) {
        // In multi-item mode this is the first item index of the previous page, so page 2 gives
        // (2-1)*4 = 4; on page 0 pageIndex is left unchanged.
        if (pageNumber.value!! > 0) {
            pageIndex.value = if (singlePage) {
                pageNumber.value!! - 1
            } else {
                (pageNumber.value!! - 1) * 4
            }
        }
    }

    fun setItemCount(count: Int) {
        itemCount = count
        // Restarting at the first page gives the page methods a non-null pageNumber that fits the
        // new count.
        pageNumber.value = 0
    }
}
