/*
 * Visual styles that select the icon button's colors and border.
 */
package app.button

enum class ButtonVariant {
    Primary,
    Neutral,
    Prize,
    Danger,
    Donation,
    Outline,
    Ghost,
    GhostNeutral
}
