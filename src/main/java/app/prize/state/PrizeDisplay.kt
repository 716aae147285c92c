/*
 * Models what the prize area shows during a draw: a placeholder, a not-won message, or a won
 * amount whose display sizes and digit grouping come from the length of its string.
 */
package app.prize.state


import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import android.icu.text.DecimalFormat

import app.resources2.ResourceIds2

// 抽選での表示状態を表すsealed class
sealed class PrizeDisplay {
    data class Init(
        val text: String = "???",
        val fontSize: TextUnit = 56.sp
    ) : PrizeDisplay()

    data class NotWin(
        val textRes: Int = ResourceIds2.cs_untagged_S_not_embs,
        val fontSize: TextUnit = 40.sp
    ) : PrizeDisplay()

    data class Amount(val amount: String) : PrizeDisplay() {
        val fontSize: TextUnit
            get() = when (amount.length) {
                in 3..4 -> 56.sp
                in 5..6 -> 48.sp
                else -> if (amount.length >= 7) {
                    40.sp
                } else {
                    56.sp
                }
            }

        val lineHeight: Dp
            get() = when (amount.length) {
                in 3..4 -> 16.dp
                in 5..6 -> 18.dp
                else -> 20.dp
            }

        /**
         * Amount must hold only digits, since toLong throws otherwise; for example "1234567" has
         * length 7 and formats as 1,234,567.
         */
        fun formatAmount(): String {
            return when (amount.length) {
                3 -> DecimalFormat("###")
                4 -> DecimalFormat("#,###")
                5 -> DecimalFormat("##,###")
                6 -> DecimalFormat("###,###")
                7 -> DecimalFormat("#,###,###")
                else -> DecimalFormat("##,###,###")
            }.format(amount.toLong())
        }
    }
}
