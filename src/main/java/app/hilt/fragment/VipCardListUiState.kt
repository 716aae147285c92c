package app.hilt.fragment

import androidx.compose.runtime.MutableState
import app.invoice.entity.VipCardEntity

/**
 * The member-card page's state: the cards, the hot card categories (ending with the add item)
 * and whether a pull-to-refresh is running. The lists are the view model's own state lists.
 */
data class VipCardListUiState(
    val cardItems: List<VipCardEntity>,
    val categoryItems: List<CardCategoryUiModel>,
    val isRefreshing: MutableState<Boolean>
)
