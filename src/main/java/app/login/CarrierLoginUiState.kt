/*
 * Immutable snapshot of the carrier login form: entered text, visibility, loading and auto-login
 * flags, and per-field or general error values.
 */
package app.login

/**
 * UI state for carrier login screen.
 */
data class CarrierLoginUiState(
    val phoneNumber: String = "",
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val phoneNumberError: Int? = null,
    val passwordError: Int? = null,
    val generalError: String? = null,
    val showAgreementDialog: Boolean = false,
    val isShowEmailLogin: Boolean = true,
    // Auto-login specific fields
    val isAutoLoginInProgress: Boolean = false,
    val autoLoginAttempted: Boolean = false
) {
    /**
     * True only when both fields contain non-whitespace text and neither a normal nor an auto
     * login is running; for example, a password of "  " gives false.
     */
    val canSubmit: Boolean
        get() = phoneNumber.isNotBlank() && password.isNotBlank() && !isLoading && !isAutoLoginInProgress
}
