package app.prize.state

import app.resources2.ResourceIdsSecondary

/**
 * Starts at INIT, the default, before any win or no-win status is set.
 */
data class TopBarLottieState(
    val status: Status = Status.INIT,
) {
    /**
     * WIN and NOT_WIN share Int.MAX_VALUE priority, so both outrank INIT but not each other.
     */
    enum class Status(val textRes: Int, val priority: Int) {
        INIT(ResourceIdsSecondary.cs_untagged_S_what_get_yen, 1),
        WIN(ResourceIdsSecondary.cs_untagged_S_big_hit, Int.MAX_VALUE),
        NOT_WIN(ResourceIdsSecondary.cs_untagged_S_mikan9, Int.MAX_VALUE),
    }
}
