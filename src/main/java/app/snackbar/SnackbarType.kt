package app.snackbar

import app.resources2.R

/**
 * The kind of a snackbar message, which sets its leading icon.
 */
enum class SnackbarType(val iconRes: Int) {
    Warn(R.drawable.ic_snackbar_warn),
    Check(R.drawable.ic_snackbar_check)
}
