/*
 * Turns a click on a mission into one screen event or a reward claim, and spreads claim results to
 * the rest of the app. handleMissionClick first checks for a member id. It then resolves the
 * mission's action and either emits a browser, web view or navigation event, or calls
 * collectMission. collectMission keeps one Mutex per campaign id in collectingJobs. It loads the
 * mission detail through the subclass's repository, then emits a success message and posts coin
 * and offer updates on EventBus, or emits the error. Subclasses supply the repository and may
 * override screenName, which tags the logged events.
 */
package app.mission

import androidx.lifecycle.viewModelScope
import app.invoice.repository.MissionShopRepository
import app.member.MissionCampaign
import app.button.ConfirmButtonType
import app.network.result.ApiResult
import tw.com.weltedor.invoice.data.dto.message.TaskMessage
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
    repository: MissionShopRepository
) : ApiViewModel() {
    abstract val repository: MissionShopRepository
    /**
     * Page name passed to InvoiceLogger for "earn" and "click" events, and to StartMissionWebView
     * as trackingLogPage.
     */
    open val screenName: String = "activity"
    protected fun formatCount(count: Int): String =
        AppContextHolder.getAppContext().getString(ResourceIds2.countLabel, count.toString())
    /**
     * A null, zero or negative timestamp yields the "date not available" text; a positive one is
     * read as epoch seconds and shown as yyyy/MM/dd.
     */
    protected fun formatDate(timestamp: Long?): String =
        timestamp?.takeIf { it > 0 }?.let {
            DateUtils.formatEpochSeconds(it, "yyyy/MM/dd")
        } ?: AppContextHolder.getAppContext().getString(ResourceIds2.dateNotAvailable)
    /**
     * Events sent to the screen through emitEvent; each case is one outcome of handleMissionClick
     * or collectMission.
     */
    sealed class MissionEvent : ViewEvent() {
        data class CollectSuccessEvent(val message: String) : MissionEvent()

        // handleMissionClick passes only the url, so useExternalBrowser stays false for events
        // emitted here.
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
     * Used after a claim finishes: with claims for campaigns 1 and 2 running, finishing 1 sees 2
     * still locked and skips onCollectingJobsCompleted; finishing 2 then fires it.
     */
    protected fun hasActiveJobs(): Boolean =
        collectingJobs.values.any { it.isLocked }
    /**
     * Bundles the callbacks that handleMissionClick forwards to collectMission for claim actions.
     */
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
        val campaignId = mission.campaignId
        /**
         * The lock is created on a campaign's first claim and kept for later ones.
         */
        if (collectingJobs[campaignId] == null) {
            collectingJobs[campaignId] = Mutex()
        }
        viewModelScope.launch {
            // tryLock instead of lock, so a second tap on the same campaign while its claim is
            // running returns at once rather than queueing a duplicate request.
            if (!collectingJobs[campaignId]!!.tryLock()) return@launch
            onStart()
            val taskResult = repository.loadMissionDetail(mission.taskId.toString())
            // Released before the result is checked, so hasActiveJobs below no longer counts this
            // campaign.
            collectingJobs[campaignId]!!.unlock()
            when (taskResult) {
                is ApiResult.Success<*> -> {
                    // The detail's level point and coin amount feed the OnCoinsUpdated event
                    // below.
                    val taskDetail = taskResult.data as TaskMessage
                    if (!hasActiveJobs()) onCollectingJobsCompleted()
                    // Reward text wins over coins. A blank rewardDescription with rewardCoin 5
                    // gives collectSuccessCoins with "5". If both are empty, the message is an
                    // empty string.
                    val msg = when {
                        mission.rewardDescription.isNotBlank() -> AppContextHolder.getAppContext().getString(
                            ResourceIds2.collectSuccessDescription, mission.rewardDescription
                        )
                        mission.rewardCoin != 0 -> AppContextHolder.getAppContext().getString(
                            ResourceIds2.collectSuccessCoins, mission.rewardCoin.toString()
                        )
                        else -> ""
                    }
                    emitEvent(MissionEvent.CollectSuccessEvent(msg))
                    // The earn event is logged only when the mission yields analytics params.
                    mission.toAnalyticsParams()?.let { p ->
                        InvoiceLogger.logEvent("earn", screenName, p["exchange"].orEmpty(), p["supply"].orEmpty())
                    }
                    // Lets other listeners refresh the coin balance and the offer list after a
                    // claim.
                    EventBus.post(AppEvent.OnCoinsUpdated(taskDetail.level.point, taskDetail.InCoinAmount))
                    EventBus.post(AppEvent.OfferItemUpdated)
                }
                is ApiResult.Error -> {
                    // On failure, only the error event and onError run; onCollectingJobsCompleted
                    // is not called.
                    taskResult.exception.emitError()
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
        // Without a member id, no action is taken and the carrier login event is emitted instead.
        val pref = AppPreferences
        if (pref.hasMemberId()) {
            when (val action = mission.resolveAction()) {
                is MissionCampaign.CampaignAction.BrowserAction -> {
                    emitEvent(MissionEvent.OpenChrome(action.url))
                }
                is MissionCampaign.CampaignAction.InAppWebAction -> {
                    val params = mission.toAnalyticsParams()
                    emitEvent(
                        MissionEvent.StartMissionWebView(
                            action.url, mission.taskId.toString() ?: "", screenName,
                            params?.get("exchange"), params?.get("supply"), action.embeddedCode.orEmpty()
                        )
                    )
                }
                is MissionCampaign.CampaignAction.DeeplinkAction -> {
                    // A deeplink whose actionType parseTarget cannot turn into a route emits
                    // nothing.
                    DeepLinkHandler.parseTarget(action.actionType)?.let { t ->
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
        // Runs whether or not a member id exists, for every action except claims; claims are
        // logged as "earn" only after success.
        if (mission.resolveAction() != MissionCampaign.CampaignAction.ClaimingAction)
            mission.toAnalyticsParams()?.let { params ->
                InvoiceLogger.logEvent("click", screenName, params["exchange"].orEmpty(), params["supply"].orEmpty())
            }
    }
    /**
     * Claimable and claimed rewards use the Prize button style; every other status uses Primary.
     */
    protected fun getButtonType(mission: MissionCampaign): ConfirmButtonType =
        when (mission.status) {
            MissionCampaign.Status.RewardClaimable,
            MissionCampaign.Status.RewardClaimed -> ConfirmButtonType.Prize
            else -> ConfirmButtonType.Primary
        }
}
