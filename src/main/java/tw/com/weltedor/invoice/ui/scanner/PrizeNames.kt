package tw.com.weltedor.invoice.ui.scanner

import app.R
import tw.com.weltedor.invoice.util.PrizeTier

/** The prize's name as a string resource, or null when the amount is no prize tier. */
fun PrizeTier.Companion.getPrizeNameRes(amount: Int): Int? = when (findByAmount(amount)) {
    PrizeTier.E_PRIZE_100W, PrizeTier.E_PRIZE_2000, PrizeTier.E_PRIZE_800, PrizeTier.E_PRIZE_500 -> R.string.prize_name_cloud
    PrizeTier.PRIZE_1000W -> R.string.prize_name_special
    PrizeTier.PRIZE_200W -> R.string.prize_name_grand
    PrizeTier.PRIZE_20W -> R.string.prize_name_first
    PrizeTier.PRIZE_4W -> R.string.prize_name_second
    PrizeTier.PRIZE_1W -> R.string.prize_name_third
    PrizeTier.PRIZE_4000 -> R.string.prize_name_fourth
    PrizeTier.PRIZE_1000 -> R.string.prize_name_fifth
    PrizeTier.PRIZE_200 -> R.string.prize_name_sixth
    null -> null
}
