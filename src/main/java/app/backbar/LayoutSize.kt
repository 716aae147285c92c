package app.backbar

/**
 * The height of a top bar: one row, or a row with a large title under it.
 */
enum class LayoutSize {
    Regular,
    Large
}
