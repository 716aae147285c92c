package app.zenvafen

/** Title and description of the policy reminder banner. */
data class BannerState(
    val title: String = "",
    val description: String = ""
) {
    fun withText(title: String, description: String): BannerState =
        copy(title = title, description = description)
}
