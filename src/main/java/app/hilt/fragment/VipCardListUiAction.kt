package app.hilt.fragment

import app.invoice.entity.VipCardEntity

sealed interface VipCardListUiAction {
    data class VipCardClicked(val vipCard: VipCardEntity) : VipCardListUiAction

    data class CardCategoryClicked(val item: CardCategoryUiModel) : VipCardListUiAction

    /** Reloads without the spinner (the list changed elsewhere). */
    data object Reset : VipCardListUiAction

    /** Pull-to-refresh: reloads with the spinner. */
    data object Refresh : VipCardListUiAction
}
