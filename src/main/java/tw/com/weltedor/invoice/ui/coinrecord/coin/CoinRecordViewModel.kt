/*
 * Loads the member's coin history from MissionShopRepository and exposes it as Compose state
 * through uiState. refreshCoins resets paging, fetches page 1, and fills the earned and used
 * lists, the coin count and the expiry subtitle. loadNextPage then appends later pages while pages
 * remain. onAction routes UI actions, and the selected tab decides whether its empty list shows a
 * no-record state. Earned records with an id above the last saved id are marked new, and each
 * successful first-page load saves the newest earned id for the next load.
 */
package tw.com.weltedor.invoice.ui.coinrecord.coin

import android.util.Size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.coinhistory.RecordUiModel
import app.coinhistory.RecordUiState
import app.ui.empty.EmptyType
import app.model.CoinHistory
import app.model.CoinInfo
import app.preferences.AppPreferences
import app.invoice.repository.MissionShopRepository
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.data.dto.message.PointListMessage
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils

class CoinRecordViewModel(
    private val missionAndShopRepository: MissionShopRepository
) : ApiViewModel() {

    private val coinCountText = mutableStateOf("-")
    /**
     * Starts with " - " for both the amount and the date; it is rebuilt on success and reset to
     * this on error.
     */
    private val subtitleText = mutableStateOf(buildSubtitle(null, null))

    /**
     * coinItems holds earned records with 72x48 images and iconItems holds used records with 48x48
     * images; both are changed in place because uiState keeps these same instances.
     */
    private val coinItems = SnapshotStateList<RecordUiModel>()
    private val iconItems = SnapshotStateList<RecordUiModel>()

    private val isRefreshing = mutableStateOf(false)
    private val isLoading = mutableStateOf(false)
    /**
     * Null shows the list; NoRecord means the selected tab is empty; NoNetWork or SystemError
     * means a refresh failed.
     */
    private val errorState = mutableStateOf<EmptyType?>(null)

    private var currentTab: CoinKind = CoinKind.EarnedCoin

    sealed class Event : ViewEvent() {
        data class OpenWeb(val url: String) : Event()
    }

    /**
     * Paging is 1-based; totalPages comes from the first page's pageInfo.
     */
    private var totalPages: Int = 1
    private var currentPage: Int = 1

    /**
     * Lazily wraps the state holders once, so the UI keeps observing the same objects for the life
     * of the view model.
     */
    val uiState by lazy {
        RecordUiState(
            coinCountText,
            subtitleText,
            coinItems,
            iconItems,
            isRefreshing,
            isLoading,
            errorState
        )
    }

    // Earned records with an id above this value are flagged in the list.
    private var coinLimit = AppPreferences.lastReadCoinEarnedRecordTimestamp
    private var pageMeta: CoinInfo? = null

    fun onAction(action: CoinRecordAction) {
        when (action) {
            is CoinRecordAction.Refresh -> refreshCoins(true)
            is CoinRecordAction.Filter -> {
                currentTab = action.kind
                updateListForTab()
            }

            is CoinRecordAction.LoadMore -> loadNextPage()

            is CoinRecordAction.OpenWebPage -> {
                emitEvent(Event.OpenWeb("https://coin-info.example/app/ibindex.html"))
            }
        }
    }

    /**
     * Only a pull refresh passes true for the indicator, while isLoading is set on every call;
     * lists and errors are cleared before the request starts.
     */
    fun refreshCoins(showRefreshIndicator: Boolean = false) {
        isRefreshing.value = showRefreshIndicator
        isLoading.value = true
        resetPaging()
        sendApiWithLoading(
            showLoading = false,
            apiAction = { missionAndShopRepository.fetchRecords() },
            errorAction = { onLoadError(it) },
            successAction = { onLoadSuccess(it as PointListMessage) }
        )
    }

    private fun loadNextPage() {
        // With currentPage 2 and totalPages 2, the check is 3 > 2, so nothing is fetched.
        if (currentPage + 1 > totalPages) return
        if (loadingState.value) return
        sendApiWithLoading(
            apiAction = {
                missionAndShopRepository.fetchRecords(currentPage + 1)
            },
            successAction = { onNextPageLoaded(it as PointListMessage) },
        )
    }

    private fun onNextPageLoaded(data: PointListMessage) {
        // The counter advances only after a page arrives, so a failed request leaves the same page
        // to be asked for again.
        currentPage += 1
        // The combined list is copied before setCoinItems clears the target, so existing items are
        // kept and the new page is appended.
        setCoinItems(coinItems + data.earnedCoinHistoryList.toCoinItems())
        setIconItems(iconItems + data.usedCoinHistoryList.toIconItems())
    }

    // A load error stays shown; only the no-record state follows the selected tab.
    private fun updateListForTab() {
        // A NoNetWork or SystemError state stays when the tab changes; only a null or NoRecord
        // state is recomputed for the new tab.
        if (errorState.value != null && errorState.value !is EmptyType.NoRecord) return

        val result = when (currentTab) {
            CoinKind.EarnedCoin -> coinItems
            CoinKind.UseCoin -> iconItems
        }
        updateErrorState(result, currentTab)
    }

    private fun resetPaging() {
        clearLists()
        errorState.value = null
        totalPages = 1
        currentPage = 1
        // This is read before the request because onLoadSuccess overwrites the preference after
        // mapping the items.
        coinLimit = AppPreferences.lastReadCoinEarnedRecordTimestamp
    }

    private fun onLoadSuccess(data: PointListMessage) {
        totalPages = data.pageInfo.totalPages
        val coinTotal = data.memberLevel.point.toString()

        // Mapping runs before the preference write below, so the items are compared against the
        // previously saved id.
        setCoinItems(data.earnedCoinHistoryList.toCoinItems())
        setIconItems(data.usedCoinHistoryList.toIconItems())

        coinCountText.value = coinTotal
        subtitleText.value = buildSubtitle(
            data.memberLevel.expirePoint.toString(),
            data.memberLevel.expireDate
        )

        pageMeta = data.coinInfo
        // Runs after both lists are filled, so the emptiness check sees the new data.
        updateListForTab()
        // The first earned entry is taken as the newest; with no earned records, 0 is stored, so
        // the next refresh flags every earned id above 0.
        val rightTimestamp = data.earnedCoinHistoryList.firstOrNull()
        AppPreferences.lastReadCoinEarnedRecordTimestamp = rightTimestamp?.id ?: 0
        hideLoading()
    }

    private fun onLoadError(ex: Exception) {
        ex.emitError()
        setError(ex)
        resetSummary()
        hideLoading()
    }

    private fun hideLoading() {
        isRefreshing.value = false
        isLoading.value = false
    }

    private fun resetSummary() {
        coinCountText.value = "-"
        subtitleText.value = buildSubtitle(null, null)
    }

    private fun setCoinItems(items: List<RecordUiModel>) {
        coinItems.clear()
        coinItems.addAll(items)
    }

    private fun setIconItems(items: List<RecordUiModel>) {
        iconItems.clear()
        iconItems.addAll(items)
    }

    private fun setError(e: Exception) {
        // Network failures map to NoNetWork, and any other exception maps to SystemError.
        errorState.value = if (e is NetworkErrorException) {
            EmptyType.NoNetWork()
        } else {
            EmptyType.SystemError()
        }
    }

    private fun updateErrorState(items: List<RecordUiModel>, tab: CoinKind) {
        errorState.value = if (items.isEmpty()) tab.labelPair else null
    }

    private fun clearLists() {
        coinItems.clear()
        iconItems.clear()
    }

    private fun buildSubtitle(amount: String?, expireDate: String?): String {
        return BaseActivity2.getAppContext().getString(
            ResourceIds2.coinRecordSubtitle,
            amount?.takeIf { it.isNotBlank() } ?: " - ",
            expireDate?.takeIf { it.isNotBlank() }?.let { DateUtils.normalizeDateSeparator(it) } ?: " - "
        )
    }

    /**
     * For example, with coinLimit 100, an id of 101 is marked new and an id of 100 is not.
     */
    private fun List<CoinHistory>.toCoinItems() =
        this.map { item ->
            item.toCoinItem(Size(72, 48), item.id > coinLimit)
        }

    private fun List<CoinHistory>.toIconItems() =
        this.map {
            // Used records keep the default, so they are never marked new.
            it.toCoinItem(Size(48, 48))
        }

    private fun CoinHistory.toCoinItem(size: Size, showCoinId: Boolean = false) =
        RecordUiModel(
            title = this.title,
            imageUrl = this.imageUrl,
            point = this.point,
            id = this.id,
            time = this.time,
            imageSize = size,
            isNew = showCoinId
        )
}
