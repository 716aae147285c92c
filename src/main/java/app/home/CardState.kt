package app.home

/** Colours of a promotion card: accentColor is a colour resource. */
data class CardTheme(val accentColor: Int)

/** A home pager card whose content is loaded: nothing to show yet, or image, text and its action. */
sealed interface CardState {
    data object Empty : CardState

    data class Loaded(
        val image: String,
        val theme: CardTheme,
        val text: String,
        val actionText: String,
        val action: () -> Unit,
    ) : CardState
}
