package app.keypad

/**
 * The keys of the numeric keypad; a digit key's label is its digit.
 */
enum class NumberKeypadButton(val label: String) {
    ONE("1"),
    TWO("2"),
    THREE("3"),
    FOUR("4"),
    FIVE("5"),
    SIX("6"),
    SEVEN("7"),
    EIGHT("8"),
    NINE("9"),
    ZERO("0"),
    CLEAR("清除"),
    DELETE("")
}
