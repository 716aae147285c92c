package app.tour

/** The page the beginner guide is shown on, as its analytics source. */
enum class BelongingUiModel(val source: String) {
    Home("home"),
    GuideTour("guideTour"),
}
