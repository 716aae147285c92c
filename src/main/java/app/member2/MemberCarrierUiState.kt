package app.member2

/**
 * Holds the barcode and password inputs, plus a warning-colour flag.
 */
data class MemberCarrierUiState(
    val barcode: String = "",
    val password: String = "",

    val showPasswordWarningColor: Boolean = false,

    ) {

}
