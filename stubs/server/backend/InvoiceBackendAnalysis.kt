package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.util.WeakHashMap

/*
 * The spending analysis of the old form API (stand-in): analysis/status (the money book: spending and
 * prize income), analysis/period (a week, month or year of the member's invoices by carrier, store,
 * hour, month and weekday, with ranks among all members), analysis/number (a term's invoice count,
 * its rank and the share that won) and analysis/item (a year's invoices by the city and town of the
 * store). Everything is summed from the stored invoices of the members.
 */

private val areas = WeakHashMap<InvoiceBackend, MutableMap<String, Pair<String, String>>>()

/** Where each store is, as the platform's seller register holds it: tax id -> (city postcode, town). */
val InvoiceBackend.sellerAreas: MutableMap<String, Pair<String, String>>
    get() = synchronized(areas) { areas.getOrPut(this) { java.util.concurrent.ConcurrentHashMap() } }

/** analysis/item, /number, /status and /period of the old form API; null for other paths. */
internal fun InvoiceBackend.analysisRoute(path: String, form: Map<String, String>): InvoiceBackend.Reply? {
    if (!path.startsWith("/invoice/analysis/")) return null
    val m = members[form["ruid"] ?: ""] ?: return oldReply(401, JsonParser.parseString("\"查無此會員\""))
    return when (path.removePrefix("/invoice/analysis/")) {
        "status" -> moneyBook(m)
        "period" -> period(m, form["rng"].orEmpty(), form["date"])
            ?: oldReply(400, JsonParser.parseString("\"查詢期間錯誤\""))
        "number" -> termRank(m, form["term"].orEmpty())
        "item" -> areaMap(m, form["y"]?.toIntOrNull() ?: (LocalDate.now().year - 1911))
        else -> oldReply(404, JsonParser.parseString("\"no such analysis\""))
    }
}

/** The day (yyyyMMdd digits) and hour of an invoice's datetime ("2025-03-15 12:00:00 +0800"). */
private fun InvoiceBackend.Invoice.day(): LocalDate =
    datetime.filter(Char::isDigit).let { LocalDate.of(it.substring(0, 4).toInt(), it.substring(4, 6).toInt(), it.substring(6, 8).toInt()) }

private fun InvoiceBackend.Invoice.hour(): Int = datetime.filter(Char::isDigit).substring(8, 10).toInt()

/** How many other members have less than [mine], in percent of the other members (0 when none). */
private fun InvoiceBackend.percentile(m: InvoiceBackend.Member, value: (InvoiceBackend.Member) -> Int): Int {
    val others = members.values.filter { it.id != m.id }.map(value)
    val mine = value(m)
    return if (others.isEmpty()) 0 else 100 * others.count { it < mine } / others.size
}

/** The money book: no book (305) until the member has an invoice; else spending, prize income and what is left. */
private fun InvoiceBackend.moneyBook(m: InvoiceBackend.Member): InvoiceBackend.Reply {
    val all = invoicesOf(m)
    if (all.isEmpty()) return oldReply(305, JsonParser.parseString("\"查無資料\""))
    val expend = all.sumOf { it.price }
    val income = all.sumOf { maxOf(0, prizeOf(it).first) }
    return oldReply(200, JsonObject().apply {
        addProperty("expend", expend); addProperty("income", income); addProperty("sum", income - expend)
        addProperty("link", "https://moneybook.example/book/${m.id}")
    })
}

/** The days a range covers: "7" last week (Sunday to Saturday), "30" the month and "360" the year of date (ROC yyyMMdd). */
private fun rangeDays(rng: String, date: String?, today: LocalDate = LocalDate.now()): ClosedRange<LocalDate>? {
    val day = date?.takeIf { it.length == 7 }?.let { LocalDate.of(it.take(3).toInt() + 1911, it.substring(3, 5).toInt(), 1) }
    return when (rng) {
        "7" -> today.minusDays(7).let { it.minusDays(it.dayOfWeek.value % 7L) }.let { it..it.plusDays(6) }
        "30" -> day?.let { it..it.plusMonths(1).minusDays(1) }
        "360" -> day?.let { it.withDayOfYear(1)..it.withDayOfYear(it.lengthOfYear()) }
        else -> null
    }
}

private fun rocDate(d: LocalDate) = "%03d%02d%02d".format(d.year - 1911, d.monthValue, d.dayOfMonth)

/** {amount, count} of some invoices, with the same per store (tax id) when [byStore]. */
private fun summary(list: List<InvoiceBackend.Invoice>, byStore: Boolean = false): JsonObject = JsonObject().apply {
    addProperty("amount", list.sumOf { it.price }.toString()); addProperty("count", list.size.toString())
    if (byStore) add("store", JsonObject().apply {
        list.groupBy { it.sellerTaxId }.forEach { (store, inv) -> add(store, summary(inv)) }
    })
}

private fun <K> grouped(list: List<InvoiceBackend.Invoice>, key: (InvoiceBackend.Invoice) -> K, byStore: Boolean = false) =
    JsonObject().apply { list.groupBy(key).forEach { (k, inv) -> add(k.toString(), summary(inv, byStore)) } }

private fun InvoiceBackend.period(m: InvoiceBackend.Member, rng: String, date: String?): InvoiceBackend.Reply? {
    val days = rangeDays(rng, date) ?: return null
    fun of(x: InvoiceBackend.Member) = invoicesOf(x).filter { it.day() in days }
    val mine = of(m)
    val carrierInvoices = mine.filter { it.type == "carrier" }
    fun rank(metric: (List<InvoiceBackend.Invoice>) -> Int) = percentile(m) { metric(of(it)) }.toString()
    val carriers = { l: List<InvoiceBackend.Invoice> -> l.filter { it.type == "carrier" }.map { it.barcode }.distinct().size }
    val stores = { l: List<InvoiceBackend.Invoice> -> l.map { it.sellerTaxId }.distinct().size }
    val onCarrier = { l: List<InvoiceBackend.Invoice> -> l.count { it.type == "carrier" } }
    return oldReply(200, JsonObject().apply {
        addProperty("time", (System.currentTimeMillis() / 1000).toString())
        addProperty("cards", carriers(mine).toString()); addProperty("cards_rank", rank(carriers))
        addProperty("invo", mine.size.toString()); addProperty("invo_rank", rank { it.size })
        addProperty("store", stores(mine).toString()); addProperty("store_rank", rank(stores))
        addProperty("cardinvo", onCarrier(mine).toString()); addProperty("cardinvo_rank", rank(onCarrier))
        addProperty("day1", rocDate(days.start)); addProperty("day2", rocDate(days.endInclusive))
        add("blocklist", JsonObject()) // not read by the app
        add("hourlist", grouped(mine, { it.hour() }, byStore = true))
        add("monthlist", grouped(mine, { it.day().monthValue }))
        add("weeklist", grouped(mine, { it.day().dayOfWeek.value % 7 }))
        add("storelist", grouped(mine, { it.sellerTaxId }))
        add("cardlist", JsonObject().apply {
            carrierInvoices.groupBy { it.barcode }.forEach { (barcode, inv) ->
                add(barcode, summary(inv).apply { addProperty("name", "手機條碼") })
            }
        })
        // each store with the member's rank among the members who bought there in the range
        add("parentlist", JsonObject().apply {
            mine.groupBy { it.sellerTaxId }.forEach { (store, inv) ->
                val visits = members.values.filter { it.id != m.id }.map { x -> of(x).count { it.sellerTaxId == store } }.filter { it > 0 }
                val rank = if (visits.isEmpty()) 0 else 100 * visits.count { it < inv.size } / visits.size
                add(store, summary(inv).apply { addProperty("rank", rank.toString()) })
            }
        })
        add("sprof", JsonObject().apply {
            mine.distinctBy { it.sellerTaxId }.forEach { add(it.sellerTaxId, JsonObject().apply { addProperty("0", it.sellerName) }) }
        })
    })
}

/** A term's invoices: how many, the rank by that count, and the share (percent) that won a prize. */
private fun InvoiceBackend.termRank(m: InvoiceBackend.Member, term: String): InvoiceBackend.Reply {
    fun of(x: InvoiceBackend.Member) = invoicesOf(x).filter { it.term == term }
    val mine = of(m)
    val won = mine.count { prizeOf(it).first > 0 }
    return oldReply(200, JsonObject().apply {
        addProperty("invo", mine.size.toString())
        addProperty("invo_rank", percentile(m) { of(it).size }.toString())
        addProperty("win_rank", (if (mine.isEmpty()) 0 else 100 * won / mine.size).toString())
    })
}

/** The colour (RRGGBB) of an area by how many invoices it holds: more invoices, darker green. */
private fun areaColor(count: Int) = when {
    count >= 10 -> "1B5E20"
    count >= 3 -> "43A047"
    else -> "A5D6A7"
}

/** A year's (ROC) invoices by the city (postcode) and town of their store; the score is how many towns. */
private fun InvoiceBackend.areaMap(m: InvoiceBackend.Member, year: Int): InvoiceBackend.Reply {
    val located = invoicesOf(m).filter { it.day().year - 1911 == year }.mapNotNull { inv -> sellerAreas[inv.sellerTaxId] }
    return oldReply(200, JsonObject().apply {
        addProperty("score", located.distinct().size)
        addProperty("year", year.toString())
        add("city", JsonObject().apply {
            located.groupBy { it.first }.forEach { (postcode, inCity) ->
                add(postcode, JsonObject().apply {
                    addProperty("count", inCity.size); addProperty("color", areaColor(inCity.size))
                    add("towns", JsonObject().apply {
                        inCity.groupBy { it.second }.forEach { (town, n) ->
                            add(town, JsonObject().apply { addProperty("colorHex", areaColor(n.size)) })
                        }
                    })
                })
            }
        })
    })
}
