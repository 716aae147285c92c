/*
 * The carrier screen's user actions: a refresh, a tap on a carrier card, or a tap on a card
 * category.
 */
package app.carrier.ui

import app.carrier.ui.CarrierListViewModel.CardCategory
import app.model3.CarrierItem

sealed interface CarrierEvent {
    data object OnRefresh : CarrierEvent

    data class OnCarrierCardClick(val carrierItem: CarrierItem) : CarrierEvent
    data class OnCardCategoryClick(val cardCategory: CardCategory) : CarrierEvent
}
