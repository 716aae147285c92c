package app.mission

/**
 * Remote-config driven parts of the mission tab: the floating reward button, shown only when both
 * its icon and its target are set.
 */
data class ConfigState(
    val iconUrl: String? = null,
    val action: String? = null
) {
    fun withRewardButton(title: String, url: String): ConfigState = copy(iconUrl = title, action = url)
}
