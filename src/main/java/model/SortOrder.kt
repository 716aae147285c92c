package model

/** How invoice search results are ordered. */
enum class SortOrder {
    DateNearToFar,
    DateFarToNear,
    PriceHighToLow,
    PriceLowToHigh,
}
