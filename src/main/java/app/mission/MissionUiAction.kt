/*
 * Sealed, so a when over these actions can be exhaustive, and a new case must be handled wherever
 * one is.
 */
package app.mission

import app.resources2.AppEvent
import app.reward.home.CategoryUiState

/**
 * What the mission tab asks of MissionViewModel.dispatch.
 */
sealed interface MissionUiAction {
    data object PageView : MissionUiAction
    data object Refresh : MissionUiAction
    data class CategoryClick(val category: CategoryUiState, val index: Int) : MissionUiAction
    data class TaskCta(val card: MissionCardUi, val index: Int) : MissionUiAction
    data class TaskClick(val card: MissionCardUi, val index: Int) : MissionUiAction
    data class TaskView(val card: MissionCardUi, val index: Int) : MissionUiAction
    /**
     * Wraps an app-wide event so it enters through the same dispatch path.
     */
    data class OnAppEvent(val event: AppEvent) : MissionUiAction
    data class OpenSearch(val keyword: String) : MissionUiAction
}
