package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in backend, bill payment and Pi wallet connect (the old form API's payment and member/connect
 * routes): the banks whose credit-card bills can be paid, the banks a member pays from (with their
 * transfer fee), the telecoms and their phone bills, each member's saved bills (shortcuts) and payment
 * records, and the Pi accounts a member can connect. Nothing is really paid: a confirmed payment is
 * refused and recorded as failed (status 2) unless the test's own call ([PaymentDesk.markPaid]) says
 * the bill is paid (status 1).
 */
class PaymentDesk {
    val banks = Collections.synchronizedList(mutableListOf<JsonObject>())     // bankid, bankname, img, billacc
    val payBanks = Collections.synchronizedList(mutableListOf<JsonObject>())  // bankid, bankname, fee
    val telecoms = Collections.synchronizedList(mutableListOf<JsonObject>())  // comid, comname, img
    val phoneBills = ConcurrentHashMap<String, MutableList<JsonObject>>()   // "telecom/mobile" -> bills
    val shortcuts = ConcurrentHashMap<String, MutableList<JsonObject>>()    // member id -> saved bills
    val records = ConcurrentHashMap<String, MutableList<JsonObject>>()      // member id -> records, newest first
    val pending = ConcurrentHashMap<String, JsonObject>()                  // "member/bank/bill no" -> sent bill
    val paid: MutableSet<String> = ConcurrentHashMap.newKeySet()           // "bank/bill no" paid by the bank
    val piAccounts = ConcurrentHashMap<String, Pair<String, String>>()     // "name/id no" -> wallet uid, login token
    val piConnections = ConcurrentHashMap<String, Pair<String, String>>()  // member id -> wallet uid, login token
    internal val nextId = AtomicInteger(1)

    fun addBank(id: String, name: String) = banks.add(JsonObject().apply {
        addProperty("bankid", id); addProperty("bankname", name); addProperty("img", ""); addProperty("billacc", "")
    })

    fun addPayBank(id: String, name: String, fee: Int) = payBanks.add(JsonObject().apply {
        addProperty("bankid", id); addProperty("bankname", name); addProperty("fee", fee)
    })

    fun addTelecom(id: String, name: String) = telecoms.add(JsonObject().apply {
        addProperty("comid", id); addProperty("comname", name); addProperty("img", "")
    })

    /** The telecom bills a phone number: an unpaid bill of [amount] due on [deadline]. */
    fun issuePhoneBill(telecom: String, mobile: String, amount: Int, deadline: String) =
        phoneBills.getOrPut("$telecom/$mobile") { mutableListOf() }.add(JsonObject().apply {
            addProperty("srlnum", nextId.getAndIncrement()); addProperty("amount", amount); addProperty("datetx", deadline)
            addProperty("mrdatetx", ""); addProperty("shipno", ""); addProperty("bltype", ""); addProperty("amountnow", amount)
            addProperty("amountmax", amount); addProperty("amountmin", amount); addProperty("msg", ""); addProperty("status", 0)
        })

    /** The bank (or telecom) reports the bill [billNo] paid: its next confirmation succeeds. */
    fun markPaid(bank: String, billNo: String) = paid.add("$bank/$billNo")

    /** A tuition bill (type 8) the member paid elsewhere: it joins the member's records; its receipt is by [billNo]. */
    fun payTuition(member: String, school: String, student: String, billNo: String, amount: Int) =
        records.getOrPut(member) { Collections.synchronizedList(mutableListOf()) }.add(0, JsonObject().apply {
            addProperty("type", 8); addProperty("img", ""); addProperty("comid", "T01"); addProperty("comname", "學雜費")
            addProperty("billacc", billNo); addProperty("cnop", ""); addProperty("pbankid", ""); addProperty("pbankname", "")
            addProperty("pbankxx", ""); addProperty("datetimetx", now()); addProperty("fee", 0); addProperty("amount", amount)
            addProperty("datetx", ""); addProperty("mrdatetx", ""); addProperty("vehicle", 0); addProperty("vcode", "")
            addProperty("organ", school); addProperty("accnxx", student); addProperty("dpcode", nextId.getAndIncrement())
            add("bills", JsonArray()); addProperty("status", 1)
        })

    /** A Pi wallet account the member can connect by name and national id number. */
    fun addPiAccount(name: String, idNo: String, walletUid: String, loginToken: String) {
        piAccounts["$name/$idNo"] = walletUid to loginToken
    }
}

private val desks = WeakHashMap<InvoiceBackend, PaymentDesk>()

/** This backend's bill-payment and Pi-connect state. */
val InvoiceBackend.payment: PaymentDesk get() = synchronized(desks) { desks.getOrPut(this) { PaymentDesk() } }

private val gson = Gson()

private fun reply(status: Int, message: JsonElement) = InvoiceBackend.Reply(200, gson.toJson(JsonObject().apply {
    addProperty("status", status); add("message", message); addProperty("systs", System.currentTimeMillis() / 1000)
}))

private fun refuse(status: Int, text: String) = reply(status, JsonParser.parseString(gson.toJson(text)))

private fun now() = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.TAIWAN).format(Date())

/** The old form API's bill-payment routes and the Pi connect; [form] is the posted form with the query. */
internal fun InvoiceBackend.paymentRoute(path: String, form: Map<String, String>): InvoiceBackend.Reply {
    val desk = payment
    if (path.startsWith("/invoice/payment/receipt/")) return receipt(desk, path.substringAfterLast('/'))
    val memberId = form["ruid"]?.takeIf { members.containsKey(it) } ?: return refuse(401, "查無此會員")
    return when (path) {
        "/invoice/payment/settings" -> reply(200, JsonObject().apply {
            add("banks", gson.toJsonTree(desk.banks.toList()))
            add("shortcut", gson.toJsonTree(desk.shortcuts[memberId].orEmpty().filter { it.has("bankid") }))
            addProperty("last", 1)
        })
        "/invoice/payment/profile" -> reply(200, JsonObject().apply {
            add("profile", gson.toJsonTree(desk.payBanks.map { b ->
                JsonObject().apply { addProperty("bankid", b["bankid"].asString); addProperty("bankname", b["bankname"].asString) }
            }))
        })
        "/invoice/payment/status" -> reply(200, JsonObject().apply {
            add("telcom", gson.toJsonTree(desk.telecoms.toList()))
            add("shortcut", gson.toJsonTree(desk.shortcuts[memberId].orEmpty().filter { it.has("comid") }))
            addProperty("last", 1)
        })
        "/invoice/payment/detail" -> records(desk, memberId, form["next"]?.toIntOrNull() ?: 1)
        "/invoice/payment/bill" -> cardBill(desk, memberId, form)
        "/invoice/payment/batch" -> phoneBill(desk, memberId, form)
        "/invoice/payment/item" -> download(desk, memberId, form)
        "/invoice/member/connect" -> piConnect(desk, memberId, form)
        else -> refuse(404, "no such endpoint")
    }
}

private fun records(desk: PaymentDesk, memberId: String, page: Int): InvoiceBackend.Reply {
    val all = desk.records[memberId].orEmpty().toList()
    return reply(200, JsonObject().apply {
        add("list", gson.toJsonTree(all.drop((page - 1) * 20).take(20)))
        add("pagin", JsonObject().apply { addProperty("page", page); addProperty("totalpage", maxOf(1, (all.size + 19) / 20)) })
        addProperty("moreinfo", "")
        add("adbanner", null)
    })
}

private fun fee(desk: PaymentDesk, payBank: String?) =
    desk.payBanks.find { it["bankid"].asString == payBank }?.get("fee")?.asInt

/** A credit-card bill: sent (no act), confirmed (act pay: bbid is the card number, bno the bank), or a saved one removed (rms). */
private fun cardBill(desk: PaymentDesk, memberId: String, form: Map<String, String>): InvoiceBackend.Reply = when (form["act"]) {
    null -> {
        val bank = desk.banks.find { it["bankid"].asString == form["bbid"] }
        val fee = fee(desk, form["bid"])
        val amount = form["amt"]?.toIntOrNull() ?: 0
        when {
            bank == null -> refuse(400, "查無此銀行")
            fee == null -> refuse(400, "查無轉出銀行")
            form["bno"].orEmpty().length !in 14..16 || !form["bno"].orEmpty().all(Char::isDigit) -> refuse(400, "信用卡卡號格式錯誤")
            form["bac"].orEmpty().length !in 10..16 || !form["bac"].orEmpty().all(Char::isDigit) -> refuse(400, "轉出帳號格式錯誤")
            amount <= 0 -> refuse(400, "繳費金額錯誤")
            else -> {
                desk.pending["$memberId/${form["bbid"]}/${form["bno"]}"] = JsonObject().apply {
                    addProperty("type", 2); addProperty("comid", form["bbid"]); addProperty("comname", bank["bankname"].asString)
                    addProperty("img", bank["img"].asString); addProperty("billacc", form["bno"]); addProperty("cnop", form["cno"])
                    addProperty("pbankid", form["bid"]); addProperty("pbankacc", form["bac"]); addProperty("fee", fee)
                    addProperty("amount", amount)
                }
                reply(200, JsonObject().apply { addProperty("datetimetx", ""); addProperty("fee", fee) })
            }
        }
    }
    "pay" -> confirm(desk, memberId, form["bno"].orEmpty(), form["bbid"].orEmpty(), form["sf"] == "1", null)
    "rms" -> {
        desk.shortcuts[memberId]?.removeIf { it["bankid"]?.asString == form["bbid"] && it["billacc"].asString == form["bno"] }
        reply(200, JsonObject().apply { addProperty("datetimetx", now()); addProperty("fee", 0) })
    }
    else -> refuse(400, "unknown act")
}

/** A phone bill: sent (no act: the number's unpaid bills), confirmed for the chosen bills (act pay, sbno), or a saved one removed. */
private fun phoneBill(desk: PaymentDesk, memberId: String, form: Map<String, String>): InvoiceBackend.Reply = when (form["act"]) {
    null -> {
        val telecom = desk.telecoms.find { it["comid"].asString == form["bbid"] }
        val fee = fee(desk, form["bid"])
        val bills = desk.phoneBills["${form["bbid"]}/${form["bno"]}"].orEmpty().filter { it["status"].asInt != 1 }
        when {
            telecom == null -> refuse(400, "查無此電信業者")
            fee == null -> refuse(400, "查無轉出銀行")
            bills.isEmpty() -> refuse(404, "查無待繳帳單")
            else -> {
                desk.pending["$memberId/${form["bbid"]}/${form["bno"]}"] = JsonObject().apply {
                    addProperty("type", 3); addProperty("comid", form["bbid"]); addProperty("comname", telecom["comname"].asString)
                    addProperty("img", telecom["img"].asString); addProperty("billacc", form["bno"]); addProperty("cnop", form["cno"])
                    addProperty("pbankid", form["bid"]); addProperty("pbankacc", form["bac"]); addProperty("fee", fee)
                }
                reply(200, JsonObject().apply {
                    addProperty("datetimetx", ""); addProperty("fee", fee); add("bill", gson.toJsonTree(bills))
                })
            }
        }
    }
    "pay" -> confirm(desk, memberId, form["bbid"].orEmpty(), form["bno"].orEmpty(), form["sf"] == "1",
        form["sbno"].orEmpty().split(',').filter { it.isNotBlank() })
    "rms" -> {
        desk.shortcuts[memberId]?.removeIf { it["comid"]?.asString == form["bbid"] && it["billacc"].asString == form["bno"] }
        reply(200, JsonObject().apply { addProperty("datetimetx", now()); addProperty("fee", 0); add("bill", JsonArray()) })
    }
    else -> refuse(400, "unknown act")
}

/**
 * Confirms a sent bill: it becomes a payment record, paid (1) only when the test marked it paid, else failed (2)
 * and refused. [billNos] are the chosen phone bills (null for a card bill). A saved bill is kept on request.
 */
private fun confirm(desk: PaymentDesk, memberId: String, bank: String, billNo: String, save: Boolean, billNos: List<String>?): InvoiceBackend.Reply {
    val sent = desk.pending.remove("$memberId/$bank/$billNo") ?: return refuse(404, "查無待確認的繳費")
    val paid = "$bank/$billNo" in desk.paid
    val time = now()
    val bills = billNos?.let { nos -> desk.phoneBills["$bank/$billNo"].orEmpty().filter { it["srlnum"].asString in nos } }.orEmpty()
    bills.forEach { it.addProperty("status", if (paid) 1 else 2) }
    val record = sent.deepCopy().apply {
        addProperty("pbankname", desk.payBanks.find { it["bankid"].asString == sent["pbankid"].asString }?.get("bankname")?.asString ?: "")
        addProperty("pbankxx", sent["pbankacc"].asString.let { "*".repeat(maxOf(0, it.length - 4)) + it.takeLast(4) })
        remove("pbankacc")
        if (billNos != null) addProperty("amount", bills.sumOf { it["amount"].asInt })
        addProperty("datetimetx", time); addProperty("datetx", ""); addProperty("mrdatetx", ""); addProperty("vehicle", 0)
        addProperty("vcode", ""); addProperty("organ", ""); addProperty("accnxx", ""); addProperty("dpcode", desk.nextId.getAndIncrement())
        add("bills", gson.toJsonTree(bills.map { it.deepCopy() })); addProperty("status", if (paid) 1 else 2)
    }
    desk.records.getOrPut(memberId) { Collections.synchronizedList(mutableListOf()) }.add(0, record)
    val saved = desk.shortcuts.getOrPut(memberId) { Collections.synchronizedList(mutableListOf()) }
    val key = if (sent["type"].asInt == 2) "bankid" else "comid"
    if (save && saved.none { it[key]?.asString == bank && it["billacc"].asString == billNo }) saved.add(JsonObject().apply {
        addProperty("scid", desk.nextId.getAndIncrement()); addProperty(key, bank)
        addProperty(if (key == "bankid") "bankname" else "comname", sent["comname"].asString)
        addProperty("img", sent["img"].asString); addProperty("billdesc", ""); addProperty("billacc", billNo)
        addProperty("pbankid", sent["pbankid"].asString); addProperty("pbankacc", sent["pbankacc"].asString)
    })
    if (!paid) return refuse(402, "銀行未完成扣款，本次繳費未成功")
    return reply(200, JsonObject().apply {
        // The reply's bills tell each bill's outcome as the result screen reads it: 200 for paid.
        addProperty("datetimetx", time); addProperty("fee", sent["fee"].asInt)
        add("bill", gson.toJsonTree(bills.map { it.deepCopy().apply { addProperty("status", 200) } }))
    })
}

/** The receipt of a record (pid = its download code): where it can be fetched. */
private fun download(desk: PaymentDesk, memberId: String, form: Map<String, String>): InvoiceBackend.Reply {
    val record = desk.records[memberId].orEmpty().find { it["dpcode"].asString == form["pid"] }
        ?: return refuse(404, "查無繳費記錄")
    return reply(200, JsonObject().apply {
        addProperty("ogid", record["comid"].asString); addProperty("bno", record["billacc"].asString)
        addProperty("amount", record["amount"]?.asInt ?: 0); addProperty("organ", record["comname"].asString)
        addProperty("accname", ""); addProperty("datetimetx", record["datetimetx"].asString); addProperty("fee", record["fee"].asInt)
        add("bill", record["bills"]); add("schools", JsonArray())
        addProperty("url", "${System.getProperty("invoice.backend")}invoice/payment/receipt/${record["dpcode"].asString}")
    })
}

private fun receipt(desk: PaymentDesk, code: String): InvoiceBackend.Reply {
    val record = desk.records.values.flatMap { it.toList() }.find { it["dpcode"].asString == code }
        ?: return InvoiceBackend.Reply(404, "{\"message\":\"查無此收據\"}")
    return InvoiceBackend.Reply(200, gson.toJson(record))
}

/** Pi connect: connect by name and id number (to a known Pi account), the member's connection (act other), disconnect. */
private fun piConnect(desk: PaymentDesk, memberId: String, form: Map<String, String>): InvoiceBackend.Reply = when (form["act"]) {
    "connect" -> desk.piAccounts["${form["name"]}/${form["cno"]}"]?.let { account ->
        desk.piConnections[memberId] = account
        reply(200, JsonObject().apply { addProperty("pnid", account.first); addProperty("token", account.second) })
    } ?: refuse(404, "查無 Pi 錢包帳戶")
    "disconnect" -> { desk.piConnections.remove(memberId); reply(201, JsonObject()) }
    else -> desk.piConnections[memberId]?.let { (uid, token) ->
        reply(200, JsonObject().apply { addProperty("pnid", uid); addProperty("token", token) })
    } ?: reply(309, JsonObject())
}
