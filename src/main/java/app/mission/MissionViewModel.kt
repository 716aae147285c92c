/*
 * Drives a category-tabbed mission list built from Compose state and flows. `dispatch` routes each
 * UI action to a handler. `loadMissions` fetches the category list from the repository and then
 * calls `fetchCategoryPage`, which loads the selected category's campaigns and maps them into
 * `MissionCardUi` entries stored in `categoryPages`. The Compose state holders are bundled into
 * one `MissionUiState`, and the remote-config button data goes into a `StateFlow` once at
 * construction. Overlapping loads are dropped, not queued: `loadMutex` and the per-category
 * mutexes use `tryLock`.
 */
package app.mission

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.dialog.DialogUiState
import app.invoice.repository.MissionShopRepository
import app.member.MissionCampaign
import app.member.MissionCategory
import app.network.result.ApiResult
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.resources2.AppEvent
import app.resources2.R
import app.reward.home.CategoryUiState
import app.reward.home.InvoiceScreen
import app.ui.empty.EmptyType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.InvoiceLogger

/**
 * 使用 remote_config 作為 導流配置
 */
class MissionViewModel(
    private val missionAndShopRepository: MissionShopRepository,
    private val remoteConfigManager: InvoiceRemoteConfig
) : BaseMissionViewModel(missionAndShopRepository) {

    /**
     * Returns the constructor-supplied repository, so the base class helpers and this class work
     * against the same instance.
     */
    override val repository: MissionShopRepository
        get() = missionAndShopRepository

    // ================= UI STATE =================

    val uiState by lazy {
        // Kotlin runs property initializers in declaration order, and the state fields are
        // declared below this one. The lazy block builds the bundle only on first read, when those
        // fields already exist.
        MissionUiState(
            selectedCategory,
            categories,
            categoryPages,
            loadingState2,
            refreshingState,
            errorState
        )
    }

    /**
     * Holds a category id, not a list position. It is compared with `categoryId` and used as the
     * key into `categoryPages`. It starts at 0.
     */
    private val selectedCategory = mutableIntStateOf(0)

    private val categories = mutableStateListOf<CategoryUiState>()

    /**
     * Keyed by category id, because callers pass `selectedCategory.intValue` or `category.id` as
     * the index.
     */
    private val categoryPages = mutableStateMapOf<Int, MissionCardListUi>()

    private val loadingState2 = mutableStateOf(false)

    private val refreshingState = mutableStateOf(false)

    /**
     * A null value means no error view. `updateCategoryPage` resets it to null whenever it stores
     * a page.
     */
    private val errorState = mutableStateOf<EmptyType?>(null)

    /**
     * Guards `loadMissions`. A second call while one is in flight returns at once, because it uses
     * `tryLock`.
     */
    private val loadMutex = Mutex()

    // One lock per category, so a page already loading is not requested twice
    private val categoryMutexes = hashMapOf<Int, Mutex>()

    /**
     * Written only by `loadRemoteConfig`. The UI reads it through `configFlow`.
     */
    private val internalConfigState = MutableStateFlow(ConfigState())

    private val dialogStateFlow = MutableStateFlow(DialogUiState())

    // ================= PUBLIC API =================

    val configFlow = internalConfigState.asStateFlow()

    val dialogState = dialogStateFlow.asStateFlow()

    /**
     * Reads remote config synchronously during construction, before any action is dispatched.
     */
    init {
        loadRemoteConfig()
    }


    // ================= LOAD FLOW =================

    private fun loadMissions(isRefresh: Boolean = false) {
        // Returns early while the base class's `hasActiveJobs()` reports true, so no load starts
        // then.
        if (hasActiveJobs()) return

        viewModelScope.launch {
            // `tryLock` returns false if another load holds the lock, and this coroutine then ends
            // without waiting.
            if (!loadMutex.tryLock()) return@launch

            // Exactly one flag is raised: a first load shows the loading state, and a
            // pull-to-refresh shows the refreshing state.
            loadingState2.value = !isRefresh
            refreshingState.value = isRefresh


            if (!isRefresh) {
                // Only on a non-refresh load is the current category replaced with the empty
                // placeholder. A refresh keeps the old cards visible until new ones arrive.
                showEmptyCategory(selectedCategory.intValue)
            }

            // On success, `data` is cast to `List<MissionCategory>`. On error, the same two error
            // steps as `onLoadError` are applied.
            when (val result = repository.loadPrizeList()) {
                is ApiResult.Success -> {
                    refreshingState.value = false
                    @Suppress("UNCHECKED_CAST")
                    applyCategoriesFromRemote(result.data as List<MissionCategory>)
                    // Passing `!isRefresh` as `forceRefresh` means a refresh does not blank the
                    // page a second time inside `fetchCategoryPage`.
                    fetchCategoryPage(!isRefresh, selectedCategory.intValue)
                }

                is ApiResult.Error -> {
                    refreshingState.value = false
                    result.exception.emitError()
                    @Suppress("UNCHECKED_CAST")
                    result.exception.setErrorState(errorState as androidx.compose.runtime.MutableState<EmptyType>)
                }
            }
            // Reached after either branch, so loading ends and the lock is released for the next
            // call.
            loadingState2.value = false
            loadMutex.unlock()
        }
    }

    private fun applyCategoriesFromRemote(list: List<MissionCategory>) {
        // Replaces the whole tab list. A tab starts selected only when its id equals the current
        // selection. For example, with selection 0 and ids 0, 1 and 2, only the first tab is
        // selected.
        categories.clear()
        categories.addAll(
            list.map {
                CategoryUiState(
                    it.categoryId,
                    it.categoryName,
                    mutableStateOf(
                        selectedCategory.intValue == it.categoryId
                    )
                )
            }
        )
    }

    private fun updateCategoryPage(
        list: List<MissionCampaign>,
        index: Int,
        isEmpty: Boolean
    ) {
        // A real response with no missions sets the NoRecord error and returns without writing to
        // the map. In that case the cards already stored for that index remain. Only the
        // placeholder call (`isEmpty` true) stores an empty page.
        if (list.isEmpty() && !isEmpty) {
            errorState.value =
                EmptyType.NoRecord(
                    R.string.empty_reward_list_title,
                    R.string.empty_reward_list_desc
                )
            return
        }

        errorState.value = null

        categoryPages.put(
            index,
            MissionCardListUi(
                list.map { mission ->

                    val (
                        rewardValue,
                        rewardText,
                        rewardIcon
                    ) = when {

                        // A non-blank text description wins, shown with the gift box icon and tint
                        // flag true. Otherwise the coin amount goes through `formatCount`, with
                        // the coin icon and tint false.
                        mission.rewardDescription.isNotBlank() ->
                            Triple(
                                mission.rewardDescription,
                                true,
                                R.drawable.ic_item_giftbox_reward,
                            )

                        else ->
                            Triple(
                                formatCount(mission.rewardCoin),
                                false,
                                R.drawable.invoice_ic_item_coin_yellow_vector,
                            )
                    }

                    val (
                        statusValue,
                        statusIcon
                    ) = when {

                        // Both highlight fields must be non-blank. They are joined with no
                        // separator, so "Ends in" and "2 days" give "Ends in2 days". Otherwise the
                        // end date from `formatDate` is shown with the calendar icon.
                        mission.highlightTitle.isNotBlank() &&
                                mission.highlightContent.isNotBlank() ->
                            Pair(
                                mission.highlightTitle + mission.highlightContent,
                                R.drawable.invoice_ic_item_clock,
                            )

                        else ->
                            Pair(
                                formatDate(mission.endedAt),
                                R.drawable.invoice_text_end_date_calendar,
                            )
                    }

                    // Button type and enabled state come from the base helpers `getButtonType` and
                    // `canCollect`, evaluated once when the card is built.
                    MissionCardUi(
                        id = mission.campaignId,
                        image = mission.image,
                        title = mission.title,

                        rewardDescription = rewardValue,
                        rewardIcon = rewardIcon,
                        hasRewardIconTint = rewardText,

                        highlightDescription = statusValue,
                        highlightIcon = statusIcon,

                        buttonText = mission.callToAction.text,
                        buttonType = getButtonType(mission),
                        isButtonEnabled = canCollect(mission),
                    )
                },
                isEmpty
            )
        )
    }

    // ================= ACTION DISPATCHER =================

    fun dispatch(action: MissionUiAction) {
        // Single entry point for UI actions. Each branch delegates to one handler.
        when (action) {
            is MissionUiAction.PageView -> onPageView()
            is MissionUiAction.CategoryClick -> onCategoryClick(
                action.category,
                action.index
            )
            is MissionUiAction.TaskCta -> onTaskCtaClick(
                action.card,
                action.index
            )

            is MissionUiAction.TaskClick -> onTaskClick(action.card, action.index)

            is MissionUiAction.OnAppEvent -> handleEvent(action.event)

            // Refresh clears the repository caches before reloading, so the reload does not start
            // from the old cached entries.
            MissionUiAction.Refresh -> {
                clearCache()
                loadMissions(true)
            }

            is MissionUiAction.TaskView -> onTaskView(action.card, action.index)

            is MissionUiAction.OpenSearch -> openSearchPage(action.keyword)
        }
    }

    /*
    ================= CACHE CONTROL =================
     */
    private fun clearCache() {
        repository.clearShopCache()
        repository.clearEntry()
    }

    // ================= INTENT HANDLERS =================

    private fun onPageView() {
        // Page view always asks for a load, and `loadMissions` drops it if a load is already
        // running.
        loadMissions()
        Analytics.logEvent("rewardTask__pageview_")
    }

    private fun onCategoryClick(
        category: CategoryUiState,
        index: Int
    ) {
        // Tapping the already selected tab does nothing: no reload and no analytics.
        if (selectedCategory.intValue == category.id) return

        // The selection must change before the fetch, because `fetchCategoryPage` builds its
        // request from `selectedCategory.intValue`, not from its index argument.
        selectedCategory.intValue = category.id

        selectCategory(category)

        viewModelScope.launch {
            fetchCategoryPage(true, category.id)
        }

        // `index` here is the tab's position, while `category.id` drives state.
        Analytics.logEvent("rewardTask_category_click_", "index" to index)
    }

    private fun openSearchPage(keyword: String) {
        emitEvent(MissionEvent.OpenChrome(keyword))
        Analytics.logEvent("reward_floatActionButton_click_")
    }

    private fun onTaskCtaClick(
        card: MissionCardUi,
        index: Int
    ) {
        // Finds the campaign in the current category's cache. If it is not found, the tap is
        // ignored without logging.
        val mission = findCampaign(card.id) ?: return

        // The callbacks show the button spinner on start and clear it on error. When the
        // collecting jobs finish, they reload the category through `onTaskPrimaryClick`.
        handleMissionClick(
            mission,
            CollectMissionAction(
                onStart = { setCollectable(card) },
                onError = { resetCollectable(card) },
                onCollectingJobsCompleted = { onTaskPrimaryClick() }
            )
        )

        // Logged right after `handleMissionClick` is called, whatever the later outcome of the
        // collection.
        logTaskCta(mission, index)
    }

    private fun onTaskPrimaryClick() {
        // Drops the cached entry for this category, then fetches without forcing the placeholder,
        // so the current cards stay until new data replaces them.
        repository.clearEntry(selectedCategory.intValue)
        viewModelScope.launch {
            fetchCategoryPage(false, selectedCategory.intValue)
        }
    }

    private fun onTaskClick(
        card: MissionCardUi,
        index: Int
    ) {
        val mission = findCampaign(card.id) ?: return

        // The detail screen receives the cached campaign, and `entry` keeps its default of null.
        emitEvent(
            ViewEvent.StartMissionDetail(mission)
        )

        Analytics.logEvent(
            "rewardTask_task_click_",
            "index" to index,
            "task_id" to mission.taskId,
            "category_index" to currentCategoryIndex(),
            "campaign_name" to mission.title
        )
    }

    private fun onTaskView(
        card: MissionCardUi,
        index: Int
    ) {
        val mission = findCampaign(card.id) ?: return

        // The view is sent to `InvoiceLogger` only for claimable missions with non-null params.
        // Missing keys are sent as empty strings.
        if (mission.isClaimable()) {
            mission.toAnalyticsParams()?.let { params ->
                InvoiceLogger.logEvent(
                    action = "view",
                    page = screenName,
                    exchange = params["exchange"].orEmpty(),
                    supply = params["supply"].orEmpty()
                )
            }
        }

        Analytics.logEvent(
            "rewardTask_task_view_",
            "index" to index,
            "task_id" to mission.taskId,
            "category_index" to currentCategoryIndex(),
            "campaign_name" to mission.title
        )
    }

    /**
     * Applies the same two error steps as the error branch in `loadMissions`.
     */
    private fun onLoadError(exception: Exception) {
        exception.emitError()
        @Suppress("UNCHECKED_CAST")
        exception.setErrorState(errorState as androidx.compose.runtime.MutableState<EmptyType>)
    }

    private fun onPageLoaded(
        categoryIndex: Int,
        missions: List<MissionCampaign>
    ) {
        // Passing `isEmpty` false means an empty response shows the NoRecord error rather than a
        // placeholder.
        updateCategoryPage(
            list = missions,
            index = categoryIndex,
            isEmpty = false
        )
    }

    // ================= HELPERS =================

    private suspend fun fetchCategoryPage(
        forceRefresh: Boolean,
        index: Int
    ) {
        // Same active-job guard as `loadMissions`.
        if (hasActiveJobs()) return

        // Creates the category's mutex on first use. Later calls for the same index reuse it.
        if (categoryMutexes[index] == null) {
            categoryMutexes[index] = Mutex()
        }

        // If a fetch for this index already holds the lock, this call is dropped.
        if (!categoryMutexes[index]!!.tryLock()) return
        if (forceRefresh) {
            // With a forced refresh, the page is blanked to a placeholder before the request.
            showEmptyCategory(index)
        }

        // Results are stored under `index`, while the request itself uses the current selection.
        // Callers pass the selected id as `index`, so the two normally match.
        sendApiAsync(
            {
                repository.loadRewardDetail(
                    selectedCategory.intValue
                )
            },
            ::onLoadError,
            { missions ->
                @Suppress("UNCHECKED_CAST")
                onPageLoaded(
                    index,
                    missions as List<MissionCampaign>
                )
            }
        )
        // Released after `sendApiAsync` returns.
        categoryMutexes[index]!!.unlock()
    }

    private fun showEmptyCategory(index: Int) {
        updateCategoryPage(
            emptyList(),
            index,
            true
        )
    }

    private fun selectCategory(category: CategoryUiState) {
        // Clears the first tab currently marked selected, then marks the new one, so only one tab
        // shows as selected.
        categories.firstOrNull { it.isSelected.value }?.isSelected?.value = false
        category.isSelected.value = true
    }

    private fun findCampaign(campaignId: Int): MissionCampaign? {
        // Searches only the cache for the current category. `filterIsInstance` skips cached items
        // that are not `MissionCampaign`.
        val rewards = repository.getCachedRewards(selectedCategory.intValue)
        return rewards.filterIsInstance<MissionCampaign>().find { it.campaignId == campaignId }
    }

    private fun currentCategoryIndex(): Int {
        // Returns the tab position of the selected id, or -1 when that id is not in the list, for
        // example before categories load.
        return categories.indexOfFirst {
            it.id == selectedCategory.intValue
        }
    }

    private fun resetCollectable(card: MissionCardUi) {
        card.isButtonLoading.value = false
    }

    private fun setCollectable(card: MissionCardUi) {
        card.isButtonLoading.value = true
    }

    // ================= EVENT SYNC =================

    private fun handleEvent(event: AppEvent) {
        // Both events only clear caches. No reload is started here, and other events are ignored.
        when(event) {
            is AppEvent.MissionItemUpdated -> clearCache()
            AppEvent.UserLoggedIn -> clearCache()
            else -> {}
        }
    }

    private fun logTaskCta(
        campaign: MissionCampaign,
        index: Int
    ) {
        // Claim actions log the collect event without `campaign_name`, and every other action logs
        // the general CTA event with it.
        if (campaign.resolveAction() ==
            MissionCampaign.CampaignAction.ClaimingAction
        ) {
            Analytics.logEvent(
                "rewardTask_taskCollectCta_click_",
                "task_id" to campaign.taskId,
                "index" to index,
                "category_index" to currentCategoryIndex()
            )
        } else {
            Analytics.logEvent(
                "rewardTask_taskCta_click_",
                "task_id" to campaign.taskId,
                "index" to index,
                "category_index" to currentCategoryIndex(),
                "campaign_name" to campaign.title
            )
        }
    }

    /*
    ================= REMOTE CONFIG =================
    */
    private fun loadRemoteConfig() {
        // Read on every construction, with no caching in this class.
        val title = remoteConfigManager.getRewardButtonTitle()
        val url = remoteConfigManager.getRewardButtonUrl()

        // The button is set only for a user with a member id and a non-blank URL, and the title is
        // not checked. Otherwise `ConfigState` keeps its defaults.
        if (AppPreferences.hasMemberId() &&
            url.isNotBlank()
        ) {
            internalConfigState.update {
                it.withRewardButton(
                    title = title,
                    url = url
                )
            }
        }
    }

    /*
    ================= UI EVENTS =================
    */
    sealed class ViewEvent : ApiViewModel.ViewEvent() {

        /**
         * `entry` defaults to null, and `onTaskClick` emits this event without setting it.
         */
        data class StartMissionDetail(
            val missionCampaign: MissionCampaign,
            val entry: InvoiceScreen? = null
        ) : ViewEvent()
    }
}
