package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/*
 * Stand-in backend, rewards part: the old form API's shop list and exchanges (/invoice/task with shop=Y),
 * the coin records (/invoice/shop, iN coins: /invoice/search), a mission page's done task (act record), the invoice
 * details a bought CSV export syncs (/invoice/invoice/sync), the referral forms (/invoice/mobile), the mission campaigns a query
 * asks for as the member sees them (a collected task's campaign is claimed), and the member's held vouchers. Everything is answered from what the backend
 * holds: its members' coins, its tasks (shop products are tasks whose "func" is a product kind), coin history,
 * tickets, and the rewards store below.
 */

/** What the rewards routes keep beside InvoiceBackend's own state. */
class RewardStore {
    val inCoins = ConcurrentHashMap<String, Int>()                        // member id -> iN coins
    val usedCoins = ConcurrentHashMap<String, MutableList<JsonObject>>()  // member id -> spent coins, newest first
    val inCoinHistory = ConcurrentHashMap<String, MutableList<JsonObject>>() // member id -> iN coins earned (point > 0) and spent, newest first
    val inCoinExpiry = ConcurrentHashMap<String, Pair<Int, String>>()      // member id -> (iN coins that expire next, their date yyyy.MM.dd)
    val recordedTasks = ConcurrentHashMap<String, MutableSet<Int>>()      // member id -> tasks done on their mission page
    val invoiceLines = ConcurrentHashMap<String, List<JsonObject>>()      // invoice number -> its items {name, quantity, unitPrice, totalPrice}
    val shopCategories = mutableListOf<JsonObject>()                      // {id, category}
    val referralLevels = mutableListOf<JsonObject>()                      // {nums, point, nick, mobile}
    val referrers = ConcurrentHashMap<String, String>()                   // member id -> id of the friend whose code they entered
    internal val nextRecordId = AtomicInteger(1)
}

private val rewardStores = WeakHashMap<InvoiceBackend, RewardStore>()

val InvoiceBackend.rewards: RewardStore get() = synchronized(rewardStores) { rewardStores.getOrPut(this) { RewardStore() } }

private val rewardGson = Gson()

/** Ticket kinds a product exchange gives the member (the others are themes, exports, web items). */
private val TICKET_KINDS = setOf("sprod", "mprod", "coupon", "voucher")

/** The rewards routes; null when the request is not theirs. */
internal fun InvoiceBackend.rewardsRoute(
    method: String, path: String, query: Map<String, String>, raw: String, member: InvoiceBackend.Member?,
): InvoiceBackend.Reply? {
    return when {
        method == "GET" && path == "/marketing/v1/campaigns" -> ok(rewardGson.toJson(memberCampaigns(member, query)))
        path == "/invoice/shop" -> coinRecord(parseForm(raw) + query)
        path == "/invoice/mobile" -> referral(parseForm(raw) + query)
        path == "/invoice/task" -> (parseForm(raw) + query).let { form ->
            if (form["act"] == "record") recordTask(form) else form.takeIf { it["shop"] == "Y" }?.let { shopAction(it) }
        }
        path == "/invoice/search" -> inCoinRecord(parseForm(raw) + query)
        path == "/invoice/invoice/sync" && method == "POST" -> invoiceSync(query, raw)
        else -> null
    }
}

/**
 * The campaigns the query asks for (task_id; category_id, 0 or none for every category, as the mission page asks before
 * a category is picked), with those whose task the member has collected marked claimed, those done on their page claimable.
 */
private fun InvoiceBackend.memberCampaigns(m: InvoiceBackend.Member?, query: Map<String, String>): List<JsonObject> {
    val done = m?.let { collectedTasks[it.id] }.orEmpty()
    val recorded = m?.let { rewards.recordedTasks[it.id] }.orEmpty()
    val category = query["category_id"]?.takeIf { it != "0" }
    return synchronized(campaigns) {
        campaigns.filter { c ->
            query["task_id"].let { it == null || c.str("task_id", "") == it } && (category == null || c.str("category_id", "") == category)
        }.map { c ->
            when (c.get("task_id")?.asInt) {
                in done -> c.deepCopy().apply { addProperty("status", "reward_claimed") }
                in recorded -> c.deepCopy().apply { if (str("status", "") == "in_progress") addProperty("status", "reward_claimable") }
                else -> c
            }
        }
    }
}

/** A mission page tells that the member did its task (act record, tid): its reward can be claimed from then on. */
private fun InvoiceBackend.recordTask(form: Map<String, String>): InvoiceBackend.Reply {
    val m = members[form["ruid"] ?: ""] ?: return noMember()
    val tid = form["tid"]?.toIntOrNull()
    if (tid == null || synchronized(tasks) { tasks.none { it.get("tid").asInt == tid } }) return oldReply(404, JsonPrimitive("這個任務已結束或不存在"))
    rewards.recordedTasks.getOrPut(m.id) { ConcurrentHashMap.newKeySet() }.add(tid)
    return oldReply(200, shopMessage(m))
}

private fun InvoiceBackend.noMember() = oldReply(401, JsonPrimitive("查無此會員"))

// ------------------------------------------------------------------ shop

/** The task list with the shop's products (shop=Y): list it, or exchange a product (collect). */
private fun InvoiceBackend.shopAction(form: Map<String, String>): InvoiceBackend.Reply? {
    val m = members[form["ruid"] ?: ""] ?: return noMember()
    return when (form["act"]) {
        "list" -> oldReply(200, shopMessage(m))
        "collect" -> {
            val tid = form["tid"]?.toIntOrNull()
            val item = synchronized(tasks) { tasks.find { it.get("tid").asInt == tid } } ?: return null
            // a plain task's points are collected by the task route itself
            if (item.str("func", "task") == "task") return null
            exchange(m, item, form["ctype"])
        }
        else -> null
    }
}

/**
 * Exchanges a product: ctype 1 pays its point in coins, ctype 2 (or none) its price in iN coins; a free product
 * (neither) is claimed once. Refused when sold out or when the member has too few coins.
 */
private fun InvoiceBackend.exchange(m: InvoiceBackend.Member, item: JsonObject, ctype: String?): InvoiceBackend.Reply {
    val tid = item.get("tid").asInt
    val coinCost = abs(item.int("point"))
    val inCost = abs(item.int("price"))
    val free = coinCost == 0 && inCost == 0
    if (free && gotCount(m, tid) > 0) return oldReply(409, JsonPrimitive("已經領取過了"))
    if (item.int("limit") > 0 && item.int("cdown") <= 0) return oldReply(410, JsonPrimitive("已兌換完畢"))
    val payCoins = ctype == "1"
    val cost = if (payCoins) coinCost else inCost
    val balance = if (payCoins) m.coins else rewards.inCoins[m.id] ?: 0
    if (cost > balance) return oldReply(403, JsonPrimitive("金幣不足"))
    if (payCoins) m.coins -= cost else rewards.inCoins[m.id] = balance - cost
    if (item.int("limit") > 0) item.addProperty("cdown", item.int("cdown") - 1)
    (if (payCoins || free) rewards.usedCoins else rewards.inCoinHistory).getOrPut(m.id) { mutableListOf() }.add(0, JsonObject().apply {
        addProperty("pidx", rewards.nextRecordId.getAndIncrement()); addProperty("tid", tid)
        addProperty("title", item.str("title", "")); addProperty("img", item.str("storeimg", ""))
        addProperty("point", -cost); addProperty("gtime", System.currentTimeMillis() / 1000)
    })
    val message = shopMessage(m)
    if (item.str("func", "") in TICKET_KINDS) {
        val list = tickets.getOrPut(m.id) { mutableListOf() }
        val id = synchronized(list) {
            (list.maxOfOrNull { it.get("id").asInt } ?: 0) + 1
        }
        list.add(0, JsonObject().apply {
            addProperty("id", id); addProperty("product_id", tid); addProperty("title", item.str("title", ""))
            addProperty("image", item.str("storeimg", "")); addProperty("created_at", System.currentTimeMillis() / 1000)
            addProperty("status", "unfilled")
        })
        message.addProperty("belonging_id", id)
    }
    return oldReply(200, message)
}

/** The tickets the member still holds (neither redeemed nor expired): the member answers' voucher count. */
internal fun InvoiceBackend.heldVouchers(m: InvoiceBackend.Member) =
    tickets[m.id].orEmpty().toList().count { it.str("status", "unfilled") !in setOf("redeemed", "expired") }

private fun InvoiceBackend.gotCount(m: InvoiceBackend.Member, tid: Int) =
    (rewards.usedCoins[m.id].orEmpty() + rewards.inCoinHistory[m.id].orEmpty()).count { it.get("tid")?.asInt == tid }

/** The shop's message: the member's coins, every product (a task whose "func" is a product kind) with its state for them, the shop categories. */
private fun InvoiceBackend.shopMessage(m: InvoiceBackend.Member): JsonObject {
    val inCoins = rewards.inCoins[m.id] ?: 0
    return JsonObject().apply {
        add("prof", JsonObject().apply { addProperty("nk", m.nickname); addProperty("img", "") })
        add("level", JsonObject().apply { addProperty("point", m.coins); addProperty("expiredate", ""); addProperty("expirepoint", 0) })
        addProperty("ib", inCoins)
        add("tasks", JsonArray().apply {
            synchronized(tasks) {
                tasks.filter { it.str("func", "task") != "task" }.forEachIndexed { i, t -> add(productFor(m, t, i, inCoins)) }
            }
        })
        add("category", JsonArray().apply { synchronized(rewards.shopCategories) { rewards.shopCategories.forEach { add(it) } } })
    }
}

/** A product as the member sees it: its state, how often they got it, whether their coins pay for it, its costs as prices. */
private fun InvoiceBackend.productFor(m: InvoiceBackend.Member, t: JsonObject, index: Int, inCoins: Int) =
    t.deepCopy().apply {
        val tid = get("tid").asInt
        val got = gotCount(m, tid)
        val state = when {
            int("limit") > 0 && int("cdown") <= 0 -> "lock"
            int("point") == 0 && int("price") == 0 && got > 0 -> "clear"
            else -> "collect"
        }
        addProperty("state", state)
        addProperty("got", got)
        val coinCost = abs(int("point"))
        val inCost = abs(int("price"))
        add("buy", JsonObject().apply {
            addProperty("point", if (m.coins >= coinCost) "collect" else "lack")
            addProperty("price", if (inCoins >= inCost) "collect" else "lack")
        })
        // the shop card shows the coins (point) and iN coins (price) a product costs as they come
        addProperty("point", coinCost)
        if (has("price")) addProperty("price", inCost)
        // what the app reads as always there
        for ((key, value) in listOf("title" to "", "end" to "0")) if (!has(key)) addProperty(key, value)
        for (key in listOf("limit", "cdown", "nums", "score", "cexpire", "prizecate", "gleft")) if (!has(key)) addProperty(key, 0)
        if (!has("listnum")) addProperty("listnum", index)
        if (!has("otherimg")) add("otherimg", JsonArray())
    }

private fun JsonObject.int(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
private fun JsonObject.str(key: String, default: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: default

// ------------------------------------------------------------------ coin record

/** One page (next, dpz a page) of the member's earned (glist) and spent (plist) coins, with their balance. */
private fun InvoiceBackend.coinRecord(form: Map<String, String>): InvoiceBackend.Reply {
    val m = members[form["ruid"] ?: ""] ?: return noMember()
    val page = form["next"]?.toIntOrNull() ?: 1
    val size = form["dpz"]?.toIntOrNull()?.takeIf { it > 0 } ?: 300
    val earned = coinHistory[m.id].orEmpty().toList()
    val used = rewards.usedCoins[m.id].orEmpty().toList()
    fun pageOf(list: List<JsonObject>) = JsonArray().apply { list.drop((page - 1) * size).take(size).forEach { add(it) } }
    return oldReply(200, JsonObject().apply {
        add("level", JsonObject().apply { addProperty("point", m.coins); addProperty("expiredate", ""); addProperty("expirepoint", 0) })
        add("glist", pageOf(earned))
        add("plist", pageOf(used))
        add("info", JsonObject().apply { addProperty("coin", m.coins) })
        add("pagin", JsonObject().apply {
            addProperty("page", page); addProperty("tpage", maxOf(1, (maxOf(earned.size, used.size) + size - 1) / size))
        })
    })
}

/** One page (next, dpz a page) of the member's collected (glist) and spent (plist) iN coins, with their total. */
private fun InvoiceBackend.inCoinRecord(form: Map<String, String>): InvoiceBackend.Reply {
    val m = members[form["ruid"] ?: ""] ?: return noMember()
    val page = form["next"]?.toIntOrNull() ?: 1
    val size = form["dpz"]?.toIntOrNull()?.takeIf { it > 0 } ?: 300
    val all = rewards.inCoinHistory[m.id].orEmpty().toList()
    val (earned, used) = all.partition { it.int("point") > 0 }
    fun pageOf(list: List<JsonObject>) = JsonArray().apply { list.drop((page - 1) * size).take(size).forEach { add(it) } }
    return oldReply(200, JsonObject().apply {
        addProperty("ib", rewards.inCoins[m.id] ?: 0)
        val (expiring, date) = rewards.inCoinExpiry[m.id] ?: (0 to "")
        add("expire", JsonObject().apply { addProperty("expirepoint", expiring); addProperty("expiredate", date) })
        add("glist", pageOf(earned))
        add("plist", pageOf(used))
        add("info", JsonObject().apply { addProperty("coin", m.coins) })
        add("pagin", JsonObject().apply {
            addProperty("page", page); addProperty("tpage", maxOf(1, (maxOf(earned.size, used.size) + size - 1) / size))
        })
    })
}

// ------------------------------------------------------------------ invoice details

/**
 * The old API's invoice sync: for each "number,term" line of the body, the member's invoice with its items. A record's
 * detail_name, quantity and unit_price carry the invoice's seller name, category and seller tax id (the app stores
 * them on the invoice: InvoiceRepository.saveInvoiceDetail); date is the ROC date (yyyMMdd), lines the items.
 */
private fun InvoiceBackend.invoiceSync(query: Map<String, String>, raw: String): InvoiceBackend.Reply {
    val m = members[query["ruid"] ?: ""] ?: return noMember()
    val held = invoices[m.barcode].orEmpty() + invoices[m.id].orEmpty()
    val records = JsonArray()
    for (line in com.google.gson.JsonParser.parseString(raw).asJsonArray) {
        val (number, term) = line.asString.split(",", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val inv = held.find { it.number == number && it.term == term } ?: continue
        val (day, time) = inv.datetime.split(" ").let { it[0] to it.getOrElse(1) { "" } }
        val (year, month, date) = day.split("-")
        records.add(JsonObject().apply {
            addProperty("invoice_number", inv.number); addProperty("note", inv.memo); addProperty("carrier_code", inv.barcode)
            addProperty("sequence", records.size()); addProperty("detail_name", inv.sellerName)
            addProperty("quantity", inv.category.toIntOrNull() ?: 0); addProperty("unit_price", inv.sellerTaxId)
            addProperty("date", "%03d%s%s".format(year.toInt() - 1911, month, date)); addProperty("time", time)
            addProperty("invoice_code", inv.randomCode)
            add("lines", JsonArray().apply { rewards.invoiceLines[number].orEmpty().forEach { add(it) } })
        })
    }
    return oldReply(200, JsonObject().apply { add("records", records) })
}

// ------------------------------------------------------------------ referral

/**
 * A member's share code is their phone number. cbar: how many entered the member's code, the reward levels and
 * what the member shares; set: the member enters a friend's code (once, not their own); the friend earns the
 * points of a level their count reaches.
 */
private fun InvoiceBackend.referral(form: Map<String, String>): InvoiceBackend.Reply {
    val m = members[form["ruid"] ?: ""] ?: return noMember()
    return when (form["act"]) {
        "cbar" -> oldReply(200, referralMessage(m))
        "set" -> {
            val friend = members.values.find { it.phone == form["mob"] }
                ?: return oldReply(404, JsonPrimitive("查無此推薦碼"))
            if (friend.id == m.id) return oldReply(400, JsonPrimitive("不能輸入自己的推薦碼"))
            if (rewards.referrers.putIfAbsent(m.id, friend.id) != null) return oldReply(409, JsonPrimitive("已經輸入過推薦碼了"))
            val count = rewards.referrers.values.count { it == friend.id }
            synchronized(rewards.referralLevels) { rewards.referralLevels.find { it.int("nums") == count } }?.let { level ->
                val point = level.int("point")
                friend.coins += point
                coinHistory.getOrPut(friend.id) { mutableListOf() }.add(0, JsonObject().apply {
                    addProperty("pidx", rewards.nextRecordId.getAndIncrement()); addProperty("title", "referral $count")
                    addProperty("img", ""); addProperty("point", point); addProperty("gtime", System.currentTimeMillis() / 1000)
                })
            }
            oldReply(202, referralMessage(m))
        }
        else -> oldReply(400, JsonPrimitive("unknown act"))
    }
}

private fun InvoiceBackend.referralMessage(m: InvoiceBackend.Member) = JsonObject().apply {
    val invited = rewards.referrers.values.count { it == m.id }
    addProperty("frndmob", rewards.referrers[m.id]?.let { members[it]?.phone } ?: "")
    addProperty("ivalid", invited.toString())
    add("level", JsonArray().apply { synchronized(rewards.referralLevels) { rewards.referralLevels.forEach { add(it) } } })
    addProperty("rchnums", invited)
    add("share", JsonObject().apply { addProperty("code", m.phone); addProperty("msg", "我的推薦碼：${m.phone}") })
}
