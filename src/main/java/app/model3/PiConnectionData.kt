package app.model3

/**
 * Pairs an id with a token. It has no behaviour of its own.
 */
data class PiConnectionData(
    val id: String,
    val token: String
)
