package app.hilt.fragment

/** One entry of the category strip above the member cards. */
sealed interface CardCategoryUiModel {
    /** A hot card category: adding it starts the card form with its number and image. */
    data class CardItem(
        val categoryName: String,
        val cardImage: String,
        val categoryNo: String
    ) : CardCategoryUiModel

    /** The trailing "add another card" entry. */
    data object AddCardItem : CardCategoryUiModel
}
