package app.model3

/**
 * Pairs a phone number with an email. It has no behaviour of its own.
 */
data class PiLoginData(
    val phone: String,
    val email: String
)
