/*
 * Maps spending categories to fixed integer codes, with OTHER as 0.
 */
package app.model3

enum class Category (val code: Int) {
    RESTAURANT(1),
    HOME(2),
    TRANSPORT(3),
    GROCERY(4),
    ENTERTAINMENT(5),
    OTHER(0);

    companion object {
        fun codeOf(category: Category): Int = category.code

        /**
         * Only exact lowercase names match. Any other text, such as "Home", falls back to OTHER.
         */
        fun fromValue(value: String): Category = when (value) {
            "restaurant" -> RESTAURANT
            "home" -> HOME
            "transport" -> TRANSPORT
            "grocery" -> GROCERY
            "entertainment" -> ENTERTAINMENT

            else -> OTHER
        }
    }
}
