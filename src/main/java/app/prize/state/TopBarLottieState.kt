/*
 * Tracks the top bar's draw status, where each status maps to a text resource, a priority and a
 * Lottie animation with its repeat count.
 */
package app.prize.state

import app.resources2.R
import app.resources2.ResourceIdsSecondary
import com.airbnb.lottie.compose.LottieConstants

data class TopBarLottieState(
    val status: Status = Status.INIT,
) {
    /**
     * Both results share priority Int.MAX_VALUE, above INIT's 1.
     */
    enum class Status(val textRes: Int, val priority: Int) {
        INIT(ResourceIdsSecondary.cs_untagged_S_what_get_yen, 1),
        WIN(ResourceIdsSecondary.cs_untagged_S_big_hit, Int.MAX_VALUE),
        NOT_WIN(ResourceIdsSecondary.cs_untagged_S_mikan9, Int.MAX_VALUE),
        ;

        /** The top bar's animation: INIT loops until the result is known, a result plays once. */
        val lottieRes: Int
            get() = when (this) {
                INIT -> R.raw.top_bar_init
                WIN -> R.raw.top_bar_win
                NOT_WIN -> R.raw.top_bar_not_win
            }

        val iterations: Int
            get() = if (this == INIT) LottieConstants.IterateForever else 1
    }
}
