package app.home

import androidx.compose.runtime.State

/** A page of the home finance pager: a fixed page (budget, analysis) or a card loaded later. */
sealed interface PagerItem {
    data class Fixed(val page: HomePage) : PagerItem

    data class Dynamic(val state: State<CardState>) : PagerItem
}
