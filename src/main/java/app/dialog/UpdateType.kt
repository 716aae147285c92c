package app.dialog

/**
 * A soft update can be put off; a forced one cannot.
 */
enum class UpdateType {
    SOFT_UPDATE,
    FORCE_UPDATE
}
