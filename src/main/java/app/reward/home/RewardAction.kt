/*
 * Sealed, so a when over RewardAction can list every case without an else. The data classes carry
 * a tab or an event; the data objects carry nothing and each is a single instance.
 */
package app.reward.home

import app.resources2.AppEvent

/**
 * What the reward tab asks of RewardViewModel.onAction.
 */
sealed interface RewardAction {
    data class SwitchTab(val pager: HomeDestination) : RewardAction
    data class TrackTab(val tab: HomeDestination) : RewardAction
    data class BadgeUpdate(val event: AppEvent) : RewardAction
    data object GiftBoxClick : RewardAction
    data object INCoinClick : RewardAction
    data object CoinClick : RewardAction
    data object Reload : RewardAction
    data object RefreshCoinVisibility : RewardAction
    data object ResetSession : RewardAction
}
