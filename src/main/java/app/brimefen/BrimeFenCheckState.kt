/*
 * Immutable snapshot of the carrier check flags; each defaults to false.
 */
package app.brimefen

data class BrimeFenCheckState(
    val shouldNavigateToBrimeFen: Boolean = false,
    val isChecking: Boolean = false,
    val hasShownBrimeFenScreen: Boolean = false
)
