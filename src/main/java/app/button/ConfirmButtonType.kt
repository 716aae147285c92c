package app.button

/**
 * The colour scheme of a button; each getter in ButtonKt maps every entry.
 */
enum class ConfirmButtonType {
    Primary,
    Neutral,
    Prize,
    Danger,
    Donation,
    Outline,
    Ghost,
    White
}
