package app.prize.state

import a2.h_2
import a2.v_2
import a2.w_2

import android.icu.text.DecimalFormat

import app.resources2.ResourceIds2

// 抽選での表示状態を表すsealed class
sealed class PrizeDisplay {
    data class Init(
        val text: String = "???",
        val fontSize: v_2 = w_2.f(56)
    ) : PrizeDisplay()

    data class NotWin(
        val textRes: Int = ResourceIds2.cs_untagged_S_not_embs,
        val fontSize: v_2 = w_2.f(40)
    ) : PrizeDisplay()

    /**
     * amount must hold only digits, because formatAmount parses it with toLong.
     */
    data class Amount(val amount: String) : PrizeDisplay() {
        /**
         * Lengths below 3 fall to the inner else and get 56, the same size as lengths 3 to 4.
         */
        val fontSize: v_2
            get() = when (amount.length) {
                in 3..4 -> w_2.f(56)
                in 5..6 -> w_2.f(48)
                else -> if (amount.length >= 7) {
                    w_2.f(40)
                } else {
                    w_2.f(56)
                }
            }

        /**
         * Lengths outside 3..6, including short ones, use 20.
         */
        val lineHeight: Float
            get() = when (amount.length) {
                in 3..4 -> h_2.g(16)
                in 5..6 -> h_2.g(18)
                else -> h_2.g(20)
            }

        /**
         * Every pattern groups by three, so "1234567" gives "1,234,567"; a non-numeric amount
         * throws NumberFormatException.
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
