package app.mission

import androidx.lifecycle.viewModelScope
import app.invoice.repository.MissionShopRepository
import app.member.MissionCampaign
import app.button.ConfirmButtonType
import app.network.result.ApiResult
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.AppContextHolder
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceLogger
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceScreenRoute

abstract class BaseMissionViewModel(
    private val repository: MissionShopRepository
) : ApiViewModel() {
    private val screenName: String = "activity"
    protected fun formatCount(count: Int): String =
        AppContextHolder.getContext().getString(ResourceIds2.countLabel, count.toString())
    /**
     * Null or non-positive timestamps show the "date not available" text; otherwise the value is
     * formatted as epoch seconds.
     */
    protected fun formatDate(timestamp: Long?): String =
        timestamp?.takeIf { it > 0 }?.let {
            DateUtils.formatEpochSeconds(it, "yyyy/MM/dd")
        } ?: AppContextHolder.getContext().getString(ResourceIds2.dateNotAvailable)
    sealed class MissionEvent : ViewEvent() {
        data class CollectSuccessEvent(val message: String) : MissionEvent()

        data class OpenChrome(
            val url: String,
            val useExternalBrowser: Boolean = false

        ) : MissionEvent()

        data class StartMissionWebView(
            val url: String,
            val taskId: String,
            val trackingLogPage: String,
            val exchange: String?,
            val supply: String?,
            val javascript: String
        ) : MissionEvent()

        data object StartCarrierLogin : MissionEvent()

        data class NavigateToTarget(val deeplinkTarget: InvoiceScreenRoute) : MissionEvent()
    }
    // One lock per campaign, so the same mission is not collected twice at once
    private val collectingJobs = HashMap<Int, Mutex>()
    /**
     * True while any campaign's collection is still running.
     */
    protected fun hasActiveJobs(): Boolean =
        collectingJobs.values.any { it.isLocked }
    data class CollectMissionAction(
        val onCollectingJobsCompleted: () -> Unit,
        val onStart: () -> Unit,
        val onError: () -> Unit
    )
    private fun collectMission(
        mission: MissionCampaign,
        onCollectingJobsCompleted: () -> Unit,
        onStart: () -> Unit,
        onError: () -> Unit
    ) {
        val campaignId = mission.getCampaignId()
        /**
         * Locks are created on first use and kept for the life of the view model.
         */
        if (collectingJobs[campaignId] == null) {
            collectingJobs[campaignId] = Mutex()
        }
        viewModelScope.launch {
            // A repeat tap while this campaign is already collecting is dropped, and no callback
            // runs.
            if (!collectingJobs[campaignId]!!.tryLock()) return@launch
            onStart()
            val taskResult = getRepository().loadMissionDetail(mission.getTaskId().toString())
            // Released before the result is handled, so the hasActiveJobs check below leaves this
            // campaign out and a failed collection can be tried again.
            collectingJobs[campaignId]!!.unlock()
            when (taskResult) {
                is ApiResult.Success -> {
                    val taskDetail = taskResult.getData()
                    // Runs only once no other campaign is still collecting.
                    if (!hasActiveJobs()) onCollectingJobsCompleted()
                    // A reward description takes priority over a coin count; with neither, the
                    // success message is empty.
                    val msg = when {
                        mission.getRewardDescription().isNotBlank() -> AppContextHolder.getContext().getString(
                            ResourceIds2.collectSuccessDescription, mission.getRewardDescription()
                        )
                        mission.getRewardCoin() != 0 -> AppContextHolder.getContext().getString(
                            ResourceIds2.collectSuccessCoins, mission.getRewardCoin().toString()
                        )
                        else -> ""
                    }
                    emitEvent(MissionEvent.CollectSuccessEvent(msg))
                    mission.toAnalyticsParams()?.let { p ->
                        InvoiceLogger.logEvent("earn", getScreenName(), p.getExchange(), p.getSupply())
                    }
                    EventBus.post(AppEvent.OnCoinsUpdated(taskDetail.getLevel().getIBCoin(), taskDetail.getInCoinAmount()))
                    EventBus.post(AppEvent.OfferItemUpdated)
                }
                is ApiResult.Error -> {
                    emitError(taskResult.getException())
                    onError()
                }
            }
        }
    }
    protected fun canCollect(mission: MissionCampaign): Boolean =
        mission.isClaimable()
    protected fun handleMissionClick(
        mission: MissionCampaign,
        collectMissionAction: CollectMissionAction
    ) {
        // Without a member id, every action, including claiming, is replaced by the login prompt.
        val pref = AppPreferences
        if (pref.hasMemberId()) {
            when (val action = mission.resolveAction()) {
                is MissionCampaign.CampaignAction.BrowserAction -> {
                    emitEvent(MissionEvent.OpenChrome(action.getUrl()))
                }
                is MissionCampaign.CampaignAction.InAppWebAction -> {
                    val params = mission.toAnalyticsParams()
                    emitEvent(
                        MissionEvent.StartMissionWebView(
                            action.getUrl(), mission.getTaskId()?.toString() ?: "", getScreenName(),
                            params?.getExchange(), params?.getSupply(), action.getEmbeddedCode()
                        )
                    )
                }
                is MissionCampaign.CampaignAction.DeeplinkAction -> {
                    // If the handler cannot parse the target, no event is emitted.
                    DeepLinkHandler.parseTarget(action.getActionType())?.let { t ->
                        emitEvent(MissionEvent.NavigateToTarget(t))
                    }
                }
                MissionCampaign.CampaignAction.ClaimingAction -> {
                    collectMission(
                        mission,
                        collectMissionAction.onCollectingJobsCompleted,
                        collectMissionAction.onStart,
                        collectMissionAction.onError
                    )
                }
            }
        } else {
            emitEvent(MissionEvent.StartCarrierLogin)
        }
        // Claims are logged as "earn" only after success, so only other actions log a click; this
        // also runs when the login prompt was shown instead.
        if (mission.resolveAction() != MissionCampaign.CampaignAction.ClaimingAction)
            mission.toAnalyticsParams()?.let { params ->
                InvoiceLogger.logEvent("click", getScreenName(), params.getExchange(), params.getSupply())
            }
    }
    protected fun getButtonType(mission: MissionCampaign): ConfirmButtonType =
        when (mission.getStatus()) {
            // Claimable and already claimed missions both use the prize style.
            MissionCampaign.Status.RewardClaimable,
            MissionCampaign.Status.RewardClaimed -> ConfirmButtonType.Prize
            else -> ConfirmButtonType.Primary
        }
    abstract fun getRepository(): MissionShopRepository
    open fun getScreenName(): String = screenName
}
