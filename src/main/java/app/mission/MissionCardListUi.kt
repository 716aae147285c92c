/*
 * Holds the mission cards to show and whether the list is still loading.
 */
package app.mission

data class MissionCardListUi(
    val missionCards: List<MissionCardUi>,
    val isLoading: Boolean
)
