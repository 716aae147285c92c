/*
 * Maps invoice prize amounts to tiers, display labels and icon resource IDs, and every lookup goes
 * through findByAmount's linear match on the amount.
 */
package tw.com.weltedor.invoice.util

import app.resources2.ResourceIds2

/**
 * 發票中獎獎項列舉
 */
enum class PrizeTier(val amount: Int, val label: String) {
    E_PRIZE_100W(1000000, "載具百萬獎"),
    E_PRIZE_2000(2000, "載具兩千獎"),
    E_PRIZE_800(800, "載具八百獎"),
    E_PRIZE_500(500, "載具五百獎"),
    PRIZE_1000W(10000000, "特別獎"),
    PRIZE_200W(2000000, "特獎"),
    PRIZE_20W(200000, "頭獎"),
    PRIZE_4W(40000, "二獎"),
    PRIZE_1W(10000, "三獎"),
    PRIZE_4000(4000, "四獎"),
    PRIZE_1000(1000, "五獎"),
    PRIZE_200(200, "六獎");

    companion object {
        /**
         * 根據金額查找對應獎項
         */
        fun findByAmount(amount: Int): PrizeTier? {
            // Returns the first entry, in declaration order, whose amount matches, or null if none
            // does; all twelve amounts differ, so at most one entry can match.
            return entries.find { it.amount == amount }
        }

        /**
         * 取得獎項標籤
         */
        fun getLabelByAmount(amount: Int): String {
            // An amount with no tier, such as 300, gets the generic label 中獎.
            return findByAmount(amount)?.label ?: "中獎"
        }

        /**
         * 取得對應的 Icon 資源 ID
         */
        fun getIconResId(amount: Int): Int? {
            // The four E_PRIZE tiers and unknown amounts both give null, so callers cannot tell
            // them apart.
            return when (findByAmount(amount)) {
                PRIZE_1000W -> ResourceIds2.prize1000w
                PRIZE_200W -> ResourceIds2.prize200w
                PRIZE_20W -> ResourceIds2.prize20w
                PRIZE_4W -> ResourceIds2.prize4w
                PRIZE_1W -> ResourceIds2.prize1w
                PRIZE_4000 -> ResourceIds2.prize4000
                PRIZE_1000 -> ResourceIds2.prize1000
                PRIZE_200 -> ResourceIds2.prize200
                else -> null
            }
        }
    }
}
