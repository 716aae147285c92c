package app.model3

/**
 * Records whether a connection exists, with an error message that may be omitted.
 */
data class PiStateData(
    val hasConnection: Boolean,
    val errorMessage: String = ""
)
