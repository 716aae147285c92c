/*
 * Holds fixed city data: findCity maps a single postcode to a CityItem through a when switch, and
 * four functions return the northern, central, southern and eastern lists of CityItems. Every call
 * builds new CityItem objects and lists instead of returning shared ones. Only single codes are
 * findCity keys, so "300" and "302" both give the same combined item whose code is "300, 302".
 * Passing "300, 302" itself, "0", or any unlisted code gives null. These code strings are what
 * CityViewModel matches against analysis keys and counts by comma.
 */
package analysis

import app.model3.CityItem
import app.resources2.DrawableIds

/**
 * Each of the 22 findCity codes belongs to exactly one regional list: 8 cities in the north, 5 in
 * the central list, 5 in the south and 2 in the east. Every list item carries the same name, code,
 * drawable and final flag as its findCity counterpart, so the two sources must be edited together.
 * Each list opens with a "全台灣" entry built from three arguments with code "0", so its other
 * CityItem fields take the constructor defaults.
 */
object CityData {

    /** 依郵遞區號快速查詢對應行政區資料 */
    @JvmStatic
    fun findCity(postCode: String): CityItem? = when (postCode) {
        "100"  -> CityItem("臺北市", "100",          true, DrawableIds.taipei,  true)
        "200"  -> CityItem("基隆市", "200",          true, DrawableIds.keelung,  true)
        "260"  -> CityItem("宜蘭縣", "260",          true, DrawableIds.yilan,  false)
        "207"  -> CityItem("新北市", "207",          true, DrawableIds.newTaipei,  false)
        "209"  -> CityItem("連江縣", "209",          true, DrawableIds.lienchiang,  true)
        "300"  -> CityItem("新竹縣市", "300, 302",   true, DrawableIds.hsinchu,  true)
        "302"  -> CityItem("新竹縣市", "300, 302",   true, DrawableIds.hsinchu,  true)
        "320"  -> CityItem("桃園市", "320",          true, DrawableIds.taoyuan,  true)
        "350"  -> CityItem("苗栗縣", "350",          true, DrawableIds.miaoli,  true)
        "400"  -> CityItem("臺中市", "400",          true, DrawableIds.taichung,  true)
        "500"  -> CityItem("彰化縣", "500",          true, DrawableIds.changhua,  true)
        "540"  -> CityItem("南投縣", "540",          true, DrawableIds.nantou,  false)
        "600"  -> CityItem("嘉義縣市", "600, 602",   true, DrawableIds.chiayi,  true)
        "602"  -> CityItem("嘉義縣市", "600, 602",   true, DrawableIds.chiayi,  true)
        "630"  -> CityItem("雲林縣", "630",          true, DrawableIds.yunlin,  true)
        "700"  -> CityItem("臺南市", "700",          true, DrawableIds.tainan,  false)
        "800"  -> CityItem("高雄市", "800",          true, DrawableIds.kaohsiung,  false)
        "880"  -> CityItem("澎湖縣", "880",          true, DrawableIds.penghu,  false)
        "890"  -> CityItem("金門縣", "890",          true, DrawableIds.kinmen,  true)
        "900"  -> CityItem("屏東縣", "900",          true, DrawableIds.pingtung,  true)
        "950"  -> CityItem("臺東縣", "950",          true, DrawableIds.taitung,  true)
        "970"  -> CityItem("花蓮縣", "970",          true, DrawableIds.hualien,  false)
        else   -> null
    }

    // ── 區域清單 ─────────────────────────────────────────────────────────────

    /** 北部地區 */
    @JvmStatic
    fun getNorthernRegions(): List<CityItem> = listOf(
        CityItem("全台灣", "0",          true),
        CityItem("臺北市", "100",        true, DrawableIds.taipei, true),
        CityItem("新北市", "207",        true, DrawableIds.newTaipei, false),
        CityItem("基隆市", "200",        true, DrawableIds.keelung, true),
        CityItem("宜蘭縣", "260",        true, DrawableIds.yilan, false),
        CityItem("桃園市", "320",        true, DrawableIds.taoyuan, true),
        CityItem("新竹縣市","300, 302",  true, DrawableIds.hsinchu, true),
        CityItem("苗栗縣", "350",        true, DrawableIds.miaoli, true),
        CityItem("連江縣", "209",        true, DrawableIds.lienchiang, true)
    )

    /** 中部地區 */
    @JvmStatic
    fun getCentralRegions(): List<CityItem> = listOf(
        CityItem("全台灣", "0",   true),
        CityItem("臺中市", "400", true, DrawableIds.taichung,  true),
        CityItem("彰化縣", "500", true, DrawableIds.changhua,  true),
        CityItem("雲林縣", "630", true, DrawableIds.yunlin,  true),
        CityItem("南投縣", "540", true, DrawableIds.nantou,  false),
        CityItem("金門縣", "890", true, DrawableIds.kinmen,  true)
    )

    /** 南部地區 */
    @JvmStatic
    fun getSouthernRegions(): List<CityItem> = listOf(
        CityItem("全台灣",   "0",   true),
        CityItem("嘉義縣市", "600, 602", true, DrawableIds.chiayi, true),
        CityItem("臺南市",   "700", true, DrawableIds.tainan, false),
        CityItem("高雄市",   "800", true, DrawableIds.kaohsiung, false),
        CityItem("屏東縣",   "900", true, DrawableIds.pingtung, true),
        CityItem("澎湖縣",   "880", true, DrawableIds.penghu, false)
    )

    /** 東部地區 */
    @JvmStatic
    fun getEasternRegions(): List<CityItem> = listOf(
        CityItem("全台灣", "0",   true),
        CityItem("花蓮縣", "970", true, DrawableIds.hualien,  false),
        CityItem("臺東縣", "950", true, DrawableIds.taitung,  true)
    )
}
