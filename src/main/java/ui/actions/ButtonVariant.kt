package ui.actions

/**
 * The colour scheme of a text action button.
 */
enum class ButtonVariant {
    PRIMARY,
    NEUTRAL,
    SUCCESS,
    WARNING,
    DANGER,
    PRIZE
}

/**
 * Whether a text action button keeps rounded insets or spans the full width.
 */
enum class ButtonWidth {
    DEFAULT,
    FULL_WIDTH
}
