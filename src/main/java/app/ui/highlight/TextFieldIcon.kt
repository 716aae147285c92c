package app.ui.highlight

/**
 * A text field's leading icon: a drawable and the colour resource it is tinted with.
 */
data class TextFieldIcon(
    val iconRes: Int,
    val tint: Int,
)

/**
 * What a text field's border and text colours follow.
 */
enum class FieldState {
    Default,
    Focused,
    Error,
    Disabled
}
