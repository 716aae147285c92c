/*
 * Loads one mission campaign from the repository by id and turns it into a list of DetailSection
 * blocks plus the state of the call-to-action button. Results are written into Compose state
 * objects that stateHolder wraps, so the UI follows each change without new objects being
 * published. Screen events come in through onAction and lead to a cached refresh, a forced fetch,
 * a button action, a login follow-up or a page-view log. Before any event can load data, a caller
 * must set taskId or detail. Successful loads and button taps also log analytics events.
 */
package tw.com.weltedor.invoice.ui.reward.mission.detail

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.invoice.repository.MissionShopRepository
import app.invoice3.InvoiceSyncManager
import app.member.MissionCampaign
import app.mission.BaseMissionViewModel
import app.reward.home.InvoiceScreen
import app.resources2.ResourceIds2
import app.ui.empty.EmptyType
import analytics.Analytics
import mission.state.ButtonUiState
import mission.state.MissionDetailUiState
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.InvoiceLogger

class MissionDetailViewModel(
    private val missionAndShopRepository: MissionShopRepository,
    private val invoiceSyncManager: InvoiceSyncManager,
) : BaseMissionViewModel(missionAndShopRepository) {
    /**
     * Holds the campaign from the last successful fetch. A fetch that returns null sets this back
     * to null, so later refreshes fetch again instead of reusing it.
     */
    var detail: MissionCampaign? = null
    /**
     * When set, this id is used instead of detail?.taskId in loadTask.
     */
    var taskId: Int? = null
    var source: InvoiceScreen? = null
    override val screenName: String
        get() = source?.route ?: super.screenName
    override val repository: MissionShopRepository
        get() = missionAndShopRepository

    /**
     * These four state objects are handed by reference to stateHolder. Code must change their
     * contents and must not replace them, or the UI would stop seeing updates.
     */
    private val sections = mutableStateListOf<DetailSection>()
    private val isLoading = mutableStateOf(false)
    private val errorState = mutableStateOf<EmptyType?>(null)
    private val ctaState = mutableStateOf(ButtonUiState())

    /**
     * Built lazily once; it always points at the same state objects created above.
     */
    val stateHolder: MissionDetailUiState by lazy {
         MissionDetailUiState(
            detailSections =  sections,
            buttonUiState = ctaState,
            isLoading =  isLoading,
            emptyType =  errorState
        )
    }
    /**
     * Reloads the mission first, then starts the login sync, so the page refresh does not wait for
     * the sync.
     */
    private fun onLoginSuccess() {
      loadTask()
        invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.Login)
    }
    private fun loadTask() {
        // With neither taskId nor detail set, this returns without showing loading and without
        // setting any error.
        val id = taskId ?: detail?.taskId ?: return
        sendApiWithJob(
            loading = isLoading,
            apiAction = { repository.fetchByIndex(id) },
            errorAction = {
                it.emitError()
                @Suppress("UNCHECKED_CAST")
                it.setErrorState(errorState as androidx.compose.runtime.MutableState<EmptyType>)
            },
            successAction = { result ->

                result?.run(::updateContent) ?: run {
                    errorState.value = EmptyType.PageNotExist(
                        description = ResourceIds2.missionNotFoundMessage,
                        actionText = ResourceIds2.missionNotFoundAction
                    )
                }
                detail = result
                trackDetailView()



            }
        )
    }

    /**
     * Runs the base mission click handling with callbacks that switch the button's loading flag.
     * When collecting finishes, the task is fetched again so the page shows the new state. It then
     * logs one of two click events.
     */
    private fun showCta() {
        detail?.let {
            handleMissionClick(
                mission = it,
                collectMissionAction = BaseMissionViewModel.CollectMissionAction(
                    onCollectingJobsCompleted = {
                        ctaState.value = ctaState.value.copy(isLoading = false)
                        loadTask()
                    },
                    onStart = {
                        ctaState.value = ctaState.value.copy(isLoading = true)
                    },
                    onError = {
                        ctaState.value = ctaState.value.copy(isLoading = false)
                    },
                )
            )
            if (it.resolveAction() == MissionCampaign.CampaignAction.ClaimingAction) {
                Analytics.logEvent(
                    eventName = "taskDetail_ctaCollect_click_",
                    params = *arrayOf("task_id" to it.taskId)
                )
                // Claim clicks log only task_id and skip the "go" event below.
                return@let
            }
            Analytics.logEvent(
                eventName = "taskDetail_ctaGo_click_",
                params = *arrayOf(
                    "task_id" to it.taskId,
                    "campaign_name" to it.title
                )
            )
        }
    }

    private fun refreshContent() {
         // A cached detail is shown at once. Otherwise a fetch starts; since detail is still null,
         // the tracking call below logs nothing, and the fetch's success path does the tracking.
         detail?.run(::updateContent)?:loadTask()
        trackDetailView()
    }
    private fun trackPageView() {
        Analytics.logEvent("taskDetail__pageview_")
    }
    /**
     * Logs only for claimable missions with non-null analytics params; a missing exchange or
     * supply key is sent as an empty string.
     */
    private fun trackDetailView() {
        detail?.run {
            if (isClaimable()) {
                val audience = toAnalyticsParams()
                if (audience != null) {
                    InvoiceLogger.logEvent(
                        action = "detail",
                        page = screenName,
                        exchange = audience["exchange"].orEmpty(),
                        supply = audience["supply"].orEmpty()
                    )
                }
            }
        }
    }
    private fun updateCtaState(mission: MissionCampaign) {
        val buttonType = getButtonType(mission)
        val isButtonEnable = canCollect(mission)
        // copy keeps the current isLoading, so a collect in progress still shows as loading.
        ctaState.value = ctaState.value.copy(
            text = mission.callToAction.text,
            buttonType = buttonType,
            enabled = isButtonEnable
        )
    }

    /**
     * Always adds InfoSection and OtherSection, and between them up to two description sections.
     * Blank optional header strings become null.
     */
    private fun updateSections(mission: MissionCampaign) {
        val builder = buildList{
            with(mission) {
                add(DetailSection.InfoSection(
                    image = image,
                    title =title ,
                    rewardDescription = rewardDescription.takeIf { it.isNotBlank() },
                    rewardCoin = formatCount(rewardCoin),
                    highlightTitle = highlightTitle.takeIf {
                        it.isNotBlank()
                    },
                    highlightContent = highlightContent.takeIf { it.isNotBlank() },
                    endedDate = formatDate(endedAt)
                ))

                // A description block needs a non-blank title and either content or images. For
                // example, title "Rules" with empty content and no images is skipped.
                if (descriptionTitle.isNotBlank()
                    && (descriptionContent.isNotBlank()
                            || descriptionImages.isNotEmpty())
                )
                    add(DetailSection.DescriptionSection(
                        title= descriptionTitle,
                        content = descriptionContent,
                        images = descriptionImages
                    ))

                if (extraDescriptionTitle.isNotBlank()
                    && (extraDescriptionContent.isNotBlank()
                            || extraDescriptionImages.isNotEmpty()))
                     add(
                        DetailSection.DescriptionSection(
                        title= extraDescriptionTitle,
                        content = extraDescriptionContent,
                        images = extraDescriptionImages
                    ))


                val completionCountTitle = BaseActivity2.getAppContext().getString(ResourceIds2.completionCountTitle)
                val completionCount=BaseActivity2.getAppContext().getString(ResourceIds2.completionCountFormat, this.completionCount.toString())
                // For example, 3 of 10 gives "3 / 10".
                val progress = "${progressCount} / ${totalProgressCount}"
                add(
                    DetailSection.OtherSection(
                    title= completionCountTitle,
                    completionCount = completionCount,
                    progress =progress ,

                ))
            }
        }
        // The whole list is replaced, so sections from an earlier mission do not linger.
        sections.apply {
            clear()

            addAll(
                builder
            )
        }
    }
    private fun updateContent(mission: MissionCampaign) {
        updateSections(mission)
        updateCtaState(mission)
    }

    /**
     * OnRefresh always fetches from the repository, while OnCreate reuses the cached detail when
     * there is one. OnResume only logs a page view.
     */
    fun onAction(action: MissionDetailEvent) {
        when (action) {
            is MissionDetailEvent.OnCreate -> refreshContent()
            is MissionDetailEvent.OnResume -> trackPageView()
            is MissionDetailEvent.OnButtonClick -> showCta()
            is MissionDetailEvent.OnRefresh -> loadTask()
            is MissionDetailEvent.LoginSuccess -> onLoginSuccess()
        }
    }
}
