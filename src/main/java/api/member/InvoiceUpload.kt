package api.member

/**
 * The grant a token request asks for (AuthTokenRequest.grantType).
 */
enum class InvoiceUpload(val grantType: String) {
    MigrationToken("migration_token"),
    Otp("otp"),
}
