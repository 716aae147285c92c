/*
 * Holds the reward home screen's two badge texts, a loading flag and a coin-visibility flag as
 * Compose state, and exposes them together through one UI state object. Screen actions arrive
 * through onAction, which either emits navigation events with analytics tracking or starts loads.
 * A load clears the mission cache, fetches missions (success refreshes coin visibility, failure is
 * dropped) and syncs the member, whose coin counts become badge texts. Coin-update events write
 * the counts to the repository cache and to the badges directly.
 */
package app.reward.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.analytics.Analytics
import app.invoice.repository.InvoiceRepository2
import app.invoice.repository.MissionShopRepository
import app.member.Member
import app.model.CoinHistory
import app.resources2.AppEvent
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class RewardViewModel(
    private val missionAndShopRepository: MissionShopRepository,
    private val memberRepository: InvoiceRepository2
) : ApiViewModel() {

    /**
     * Shows " - " until the first count arrives.
     */
    private val shopCount = mutableStateOf(" - ")

    private val taskCount = mutableStateOf(" - ")

    private val isLoading = mutableStateOf(false)

    private val coinEnabled = mutableStateOf(false)

    /**
     * Built on first access around the same state objects, so later writes reach the screen
     * without rebuilding it.
     */
    val uiState by lazy {
        RewardHomeUiState(shopCount, taskCount, isLoading, coinEnabled)
    }

    sealed class RewardEvent: ViewEvent() {

        data class SwitchPager(val pager: HomeDestination): RewardEvent()

        data object OpenMyItemsPage : RewardEvent()

        data object OpenCoinRecord : RewardEvent()

        data object OpenINCoinRecord : RewardEvent()
    }

    /**
     * Clears the mission cache before loading, and loads without the loading indicator; only the
     * sync in loadRewards drives isLoading.
     */
    private fun loadMissions() {
        missionAndShopRepository.clearMissionCache()
        sendApiWithLoading(
            showLoading = false,
            apiAction = { missionAndShopRepository.loadMissionList() },
            errorAction = this::ignoreError,
            successAction = { onMissionsLoaded(it as CoinHistory?) },
        )
    }

    private fun ignoreError(err: Exception) {
        // mission list failures are ignored
    }

    /**
     * The response is unused; success only re-reads whether the coin balance can be shown.
     */
    private fun onMissionsLoaded(response: CoinHistory?) {
        updateCoinVisibility()
    }

    /**
     * Returns at once when no member id is stored, so neither missions nor the member sync run.
     */
    private fun loadRewards() {
        if (!app.preferences.AppPreferences.hasMemberId()) return
        loadMissions()
        sendApiWithJob(
            loading = isLoading,
            apiAction = { memberRepository.syncInvoices() },
            successAction = { onRewardsLoaded(it as Member) },
        )
    }

    private fun onRewardsLoaded(response: Member) {
        // coinCount goes to the task badge and iNCoinCount to the shop badge, the same order
        // handleResult uses.
        updateBadgeCounts(response.coinCount, response.iNCoinCount)
    }

    private fun handleResult(event: AppEvent) {
        if (event is AppEvent.OnCoinsUpdated) {
            memberRepository.updateCachedTargets(event.iBCoin, event.iNCoin)
            updateBadgeCounts(event.iBCoin, event.iNCoin)
        }
    }

    private fun canShowCoinBalance(): Boolean {
        return missionAndShopRepository.hasNewCoin()
    }

    private fun reloadRewards() {
        loadRewards()
    }

    private fun trackTabClick(tab: HomeDestination) {
        when (tab) {
            HomeDestination.Mission -> Analytics.trackEvent("reward_taskTab_click_")
            HomeDestination.Shop -> Analytics.trackEvent("reward_shopTab_click_")
        }
    }

    private fun refreshCoinVisibility() {
        updateCoinVisibility()
    }

    private fun MutableState<String>.setBadgeCount(value: Int) {
        // Caps the text: 999 stays "999" and 1000 becomes "999+"; values at or below 999,
        // negatives included, print as they are.
        this.value = value.takeIf { it <= 999 }?.toString() ?: "999+"
    }

    private fun updateBadgeCounts(taskBadge: Int, shopBadge: Int) {
        taskCount.setBadgeCount(taskBadge)
        shopCount.setBadgeCount(shopBadge)
    }

    private fun updateCoinVisibility() {
        coinEnabled.value = canShowCoinBalance()
    }

    fun onAction(action: RewardAction) {
        when (action) {
            is RewardAction.SwitchTab -> emitEvent(RewardEvent.SwitchPager(action.pager))
            RewardAction.GiftBoxClick -> {
                emitEvent(RewardEvent.OpenMyItemsPage)
                Analytics.trackEvent("reward_giftbox_click_")
            }
            RewardAction.INCoinClick -> {
                emitEvent(RewardEvent.OpenINCoinRecord)
                Analytics.trackEvent("reward_iNcoin_click_")
            }
            RewardAction.CoinClick -> {
                emitEvent(RewardEvent.OpenCoinRecord)
                // Logs status 1 when the coin balance is currently shown, else 0.
                Analytics.trackEvent(
                    "reward_coin_click_",
                    "status" to if (coinEnabled.value) 1 else 0
                )
            }
            is RewardAction.BadgeUpdate -> handleResult(action.event)
            RewardAction.Reload -> reloadRewards()
            is RewardAction.TrackTab -> trackTabClick(action.tab)
            RewardAction.RefreshCoinVisibility -> refreshCoinVisibility()
            // Clears the member session, then reloads; the reload still stops early if no member
            // id is stored.
            RewardAction.ResetSession -> {
                memberRepository.clearSession()
                loadRewards()
            }
        }

    }

}
