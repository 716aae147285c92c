package app.dialog

/**
 * The button layout of a dialog: confirm/cancel, danger confirm first, or donation.
 */
enum class DialogType {
    Default,
    Danger
}
