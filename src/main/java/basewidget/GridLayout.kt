package basewidget

/** How a VIP-card widget lays out its card list. */
enum class GridLayout {
    VerticalGrid,
    Column,
}
