package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the app's backend (the member API, the old form API and log-v2), served
 * on a local port. Everything it answers comes from what was registered or posted: carriers known
 * to the e-invoice platform, members, tokens, invoices, prize draws, member cards, budgets and logs
 * live in memory for the life of the server.
 *
 * Runs and tests call [start], which points the app at it through the "invoice.backend" system
 * property read by RetrofitProvider.
 */
class InvoiceBackend {
    private val gson = Gson()
    private lateinit var server: HttpServer

    /** A carrier (mobile barcode) as the government platform knows it: phone, verify code, barcode. */
    data class PlatformCarrier(val phone: String, val verifyCode: String, val barcode: String, val email: String)

    class Member(val id: String, var phone: String, var email: String, var barcode: String) {
        var nickname = ""
        var gender = ""
        var birthday = ""
        var address = ""
        var isNewUser = true
        var policyAccepted = false
        var policyExpired = false   // the statement the member agreed to has expired (until agreed again)
        var subscribed = false
        var coins = 0
        var budget: JsonObject? = null
    }

    /** An invoice issued to a carrier or stored by a member. */
    class Invoice(
        val number: String, val term: String, val datetime: String, val price: Int,
        val randomCode: String, val type: String, val barcode: String, val sellerName: String,
        val sellerTaxId: String, val category: String,
    ) {
        var memo = ""
        var donated = false
        /** The items the invoice was issued with, as the platform lists them. */
        var items: List<Item> = emptyList()
    }

    /** One item of an invoice: name, quantity, unit price (the total is their product). */
    data class Item(val name: String, val quantity: Int, val unitPrice: Int)

    /** A carrier the member collected under their mobile barcode (a bank card, a utility account ...): type code, number, name. */
    data class Subcarrier(val type: String, val number: String, val name: String)

    val carriers = ConcurrentHashMap<String, PlatformCarrier>()      // by phone
    val members = ConcurrentHashMap<String, Member>()                // by id
    val tokens = ConcurrentHashMap<String, String>()                 // token -> member id
    val otps = ConcurrentHashMap<String, Pair<String, String>>()     // e-mail -> (member id, one-time password mailed to it)
    val invoices = ConcurrentHashMap<String, MutableList<Invoice>>() // by carrier barcode or member id
    val prizeDraws = ConcurrentHashMap<Int, List<Pair<String, String>>>() // term -> (type, number)
    val exclusivePrizes = ConcurrentHashMap<Int, List<Pair<String, Int>>>() // term -> (invoice number, amount) of the cloud-invoice exclusive prizes
    val paperInvoices = ConcurrentHashMap<String, Invoice>()         // invoice number -> a store's invoice the platform has, issued to no carrier
    val subcarriers = ConcurrentHashMap<String, MutableList<Subcarrier>>() // mobile barcode -> the carriers collected under it
    val vipCards = ConcurrentHashMap<String, MutableMap<String, JsonObject>>() // member id -> ci -> card
    val vipCardCates = ConcurrentHashMap<String, JsonObject>()      // category no -> {catename, cimg}
    val vipCardPhotos = ConcurrentHashMap<String, ByteArray>()      // ci -> the photo uploaded with the card (JPEG)
    val devices = ConcurrentHashMap<String, String>()                // member id -> push token
    val recipientInfos = ConcurrentHashMap<String, JsonObject>()     // "member/belonging" -> form
    val tickets = ConcurrentHashMap<String, MutableList<JsonObject>>()  // member id -> tickets
    val themes = ConcurrentHashMap<String, MutableList<JsonObject>>()   // member id -> owned themes
    val invoiceExports = ConcurrentHashMap<String, MutableList<JsonObject>>() // member id -> bought exports
    val utilityCarrierPages = ConcurrentHashMap<String, Pair<String, String>>() // carrier type -> (binding page, number field selector)
    val settings = ConcurrentHashMap<String, JsonObject>()           // front/v1/settings name -> {is_enabled, content}
    val campaigns = mutableListOf<JsonObject>()                      // marketing campaigns (missions)
    val adCampaigns = mutableListOf<JsonObject>()
    val adPlacements = mutableListOf<JsonObject>()
    val marketingCategories = mutableListOf<JsonObject>()
    val donationOrganizations = mutableListOf<Pair<String, String>>() // code, name
    val tasks = mutableListOf<JsonObject>()                          // old API tasks: tid, point, ...
    val collectedTasks = ConcurrentHashMap<String, MutableSet<Int>>() // member id -> collected task ids
    val coinHistory = ConcurrentHashMap<String, MutableList<JsonObject>>() // member id -> earned coins
    val logs = mutableListOf<JsonElement>()
    private val nextCardId = AtomicInteger(1)
    private val nextBudgetId = AtomicInteger(1)

    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        System.setProperty("invoice.backend", url)
        return url
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("invoice.backend")
    }

    // ------------------------------------------------------------------ what the platform holds

    fun registerCarrier(phone: String, verifyCode: String, barcode: String, email: String = "") {
        carriers[phone] = PlatformCarrier(phone, verifyCode, barcode, email)
    }

    /** A store issues an invoice to a carrier barcode (the e-invoice platform receives it). */
    fun issueInvoice(barcode: String, invoice: Invoice) {
        invoices.getOrPut(barcode) { mutableListOf() }.add(invoice)
    }

    /** A store's invoice issued to no carrier (paper, with its QR codes) reaches the platform, with its items. */
    fun issuePaperInvoice(invoice: Invoice) {
        paperInvoices[invoice.number] = invoice
    }

    /** A carrier (bank card, utility account ...) is collected under a mobile barcode; its invoices are issued to that barcode. */
    fun registerSubcarrier(barcode: String, carrier: Subcarrier) {
        subcarriers.getOrPut(barcode) { mutableListOf() }.add(carrier)
    }

    /** The lottery of a term is drawn: type is special_number, grand_number or first_number. */
    fun drawPrizes(term: Int, numbers: List<Pair<String, String>>) {
        prizeDraws[term] = numbers
    }

    /** The cloud-invoice exclusive prizes of a term are drawn: the winning invoice numbers and their amounts. */
    fun drawExclusivePrizes(term: Int, prizes: List<Pair<String, Int>>) {
        exclusivePrizes[term] = prizes
    }

    // ------------------------------------------------------------------ HTTP

    internal class Reply(val status: Int, val body: String, val bytes: ByteArray? = null)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimEnd('/')
        val query = parseForm(ex.requestURI.rawQuery ?: "")
        // a multipart form's file parts are bytes: each byte one char, the text parts decoded in parseParts
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val raw = ex.requestBody.readBytes().toString(if (contentType.startsWith("multipart/")) Charsets.ISO_8859_1 else Charsets.UTF_8)
        val reply = try {
            route(ex.requestMethod, path, query, raw, ex.requestHeaders.getFirst("Authorization"), contentType)
        } catch (e: Exception) {
            error(400, e.message ?: "bad request")
        }
        val bytes = reply.bytes ?: reply.body.toByteArray()
        ex.responseHeaders.add("Content-Type", if (reply.bytes != null) "application/octet-stream" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private fun route(method: String, path: String, query: Map<String, String>, raw: String,
                      auth: String?, contentType: String): Reply {
        val seg = path.trim('/').split('/')
        val member = auth?.removePrefix("Bearer ")?.let { tokens[it] }?.let { members[it] }
        fun json() = JsonParser.parseString(raw.ifBlank { "{}" }).asJsonObject
        rewardsRoute(method, path, query, raw, member)?.let { return it }
        kitRoute(path, query, raw)?.let { return it }
        emailLoginRoute(method, path, raw)?.let { return it }
        return when {
            // member API: auth
            method == "POST" && path == "/member/v1/auth/login" -> login(json())
            method == "POST" && path == "/member/v1/auth/logout" ->
                member?.let { m -> tokens.values.removeIf { it == m.id }; ok("") } ?: unauthorized()
            method == "POST" && path == "/member/v1/devices" ->
                member?.let { devices[it.id] = json().get("push_token")?.asString ?: ""; ok("") } ?: unauthorized()
            // member API: the member
            seg.size == 4 && path.startsWith("/member/v1/members/") -> withMember(member, seg[3]) { m ->
                when (method) {
                    "GET" -> ok(memberJson(m))
                    "PATCH" -> { updateProfile(m, json()); ok(memberJson(m)) }
                    else -> error(405, "method not allowed")
                }
            }
            // member API: a carrier linked to the member (the MOF page's hand-off) and its password (InvoiceBackendLogin.kt)
            seg.size == 5 && seg[4] == "carriers" && method == "POST" && path.startsWith("/member/v1/members/") ->
                withMember(member, seg[3]) { m -> linkCarrier(m, json()) }
            seg.size >= 6 && seg[4] == "carriers" -> loginRoute(method, seg, raw, member) ?: error(405, "method not allowed")
            seg.size == 5 && seg[4] == "policy-statements" && method == "POST" -> withMember(member, seg[3]) { m ->
                m.policyAccepted = true; ok("")
            }
            seg.size >= 5 && seg[4] == "budgets" -> withMember(member, seg[3]) { m -> budget(m, method, json()) }
            seg.size == 7 && seg[4] == "belongings" && seg[6] == "recipient-infos" && method == "POST" ->
                withMember(member, seg[3]) { m ->
                    val form = json()
                    for (key in listOf("name", "phone_number", "email", "city", "district", "address", "zip_code"))
                        if (!form.has(key)) form.addProperty(key, "")
                    recipientInfos["${m.id}/${seg[5]}"] = form
                    ok(gson.toJson(form))
                }
            seg.size == 6 && (seg[4] == "belongings" || seg[4] == "theme-exports") -> myItemsRoute(method, seg, member) ?: error(404, "no such endpoint")
            seg.size == 5 && method == "GET" && seg[4] == "tickets" ->
                withMember(member, seg[3]) { m -> paged("tickets", tickets[m.id].orEmpty(), query["page"]?.toIntOrNull() ?: 1) }
            seg.size == 5 && method == "GET" && seg[4] == "invoice-exports" ->
                withMember(member, seg[3]) { m -> paged("invoice_exports", invoiceExports[m.id].orEmpty(), query["page"]?.toIntOrNull() ?: 1) }
            seg.size == 5 && method == "GET" && seg[4] == "themes" ->
                withMember(member, seg[3]) { m -> ok(gson.toJson(themes[m.id].orEmpty())) }
            method == "GET" && path.startsWith("/front/v1/settings/") ->
                ok(gson.toJson(settings[seg.last()] ?: JsonObject().apply { addProperty("is_enabled", false) }))
            method == "GET" && path == "/marketing/v1/ad-campaigns" -> ok(gson.toJson(synchronized(adCampaigns) { adCampaigns.toList() }))
            method == "GET" && path == "/marketing/v1/ad-placements" ->
                ok(gson.toJson(synchronized(adPlacements) { adPlacements.filter { query["term"] == null || it.get("term")?.asString == query["term"] } }))
            method == "GET" && path == "/marketing/v1/categories" -> ok(gson.toJson(synchronized(marketingCategories) { marketingCategories.toList() }))
            method == "GET" && path == "/marketing/v1/matching-invoices" ->
                member?.let { m -> ok(gson.toJson(matchingInvoices(m, query["term"]))) } ?: unauthorized()
            method == "GET" && path == "/invoice/v1/donation-organizations" ->
                ok(gson.toJson(donationOrganizations.map { mapOf("code" to it.first, "name" to it.second) }))
            method == "GET" && seg.size == 5 && path.startsWith("/invoice/v1/carriers/") && seg[4] == "subcarriers" ->
                member?.let { m -> ok(gson.toJson(subcarriers(m))) } ?: unauthorized()
            // member API: invoices
            method == "GET" && path == "/invoice/v1/invoices" ->
                member?.let { invoiceList(it, query["term"], query["page"]?.toIntOrNull() ?: 1) } ?: unauthorized()
            method == "POST" && path == "/invoice/v1/invoices" ->
                member?.let { createInvoice(it, json()) } ?: unauthorized()
            method == "GET" && seg.size == 4 && path.startsWith("/invoice/v1/invoices/") ->
                member?.let { m -> invoicesOf(m).find { it.number == seg[3] }?.let { ok(invoiceJson(it)) } ?: error(404, "查無此發票") }
                    ?: unauthorized()
            method == "POST" && seg.size == 5 && seg[4] == "donate" && path.startsWith("/invoice/v1/invoices/") -> member?.let { m -> donateInvoice(m, seg[3], json())?.let { ok(invoiceJson(it)) } ?: error(400, "這張發票無法捐贈") } ?: unauthorized()
            method == "PUT" && seg.size == 4 && path.startsWith("/invoice/v1/invoices/") -> member?.let { m -> updateInvoice(m, seg[3], json())?.let { ok(invoiceJson(it)) } ?: error(404, "查無此發票") } ?: unauthorized()
            method == "DELETE" && seg.size == 4 && path.startsWith("/invoice/v1/invoices/") ->
                member?.let { m -> listOf(m.id, m.barcode).forEach { k -> invoices[k]?.removeIf { it.number == seg[3] } }; ok("") } ?: unauthorized()
            // the book's delete-all: the term's invoices of the types named ("scanned", "manual")
            method == "DELETE" && path == "/invoice/v1/invoices" -> member?.let { m ->
                val req = json(); val types = req.getAsJsonArray("types").map { it.asString }
                listOf(m.id, m.barcode).forEach { k -> invoices[k]?.removeIf { it.term == req.get("term").asString && it.type in types } }; ok("")
            } ?: unauthorized()
            path == "/invoice/v1/qr-invoices" -> scannerRoute(method, path, raw, member) ?: error(405, "method not allowed")
            // member API: prizes
            method == "GET" && path == "/invoice/v1/regular-prize-lotteries" -> ok(gson.toJson(lotteries()))
            method == "POST" && path == "/invoice/v1/cloud-prize-lotteries" ->
                member?.let { cloudPrizes(it, json().get("term").asString) } ?: unauthorized()
            method == "GET" && path.startsWith("/front/v1/prize-lottery-settings/") -> {
                val published = prizeDraws.containsKey(seg.last().toInt())
                ok(gson.toJson(mapOf("is_regular_prize_lottery_published" to published, "is_cloud_prize_lottery_published" to published)))
            }
            // old form API: app-to-app authorization of a member for another app
            path == "/invoice/member/session" -> appAuth(parseForm(raw) + query)
            path == "/invoice/member/card" -> utilityCarrierCard(parseForm(raw) + query)   // InvoiceBackendInvoices3.kt
            path == "/invoice/member/auth" -> memberAuth(parseForm(raw) + query)   // InvoiceBackendLogin.kt
            // old form API: tasks and coins
            path == "/invoice/task" -> taskAction(parseForm(raw) + query)
            path == "/invoice/member/userinfo" -> userInfo(parseForm(raw) + query)
            // old form API: the bird game (InvoiceBackendGame.kt)
            path.startsWith("/invoice/game/") -> gameRoute(path, parseForm(raw) + query)!!
            path.startsWith("/invoice/analysis/") -> analysisRoute(path, parseForm(raw) + query)!!   // InvoiceBackendAnalysis.kt
            // old form API: member cards
            path.startsWith("/invoice/vipcard") -> vipCardAction(path, (if (contentType.startsWith("multipart/")) parseParts(raw, contentType) else parseForm(raw)) + query, raw)
            path.startsWith("/invoice/payment/") || path == "/invoice/member/connect" -> paymentRoute(path, parseForm(raw) + query)
            // log-v2
            method == "POST" && path.endsWith("/log-v2") -> { synchronized(logs) { logs.add(JsonParser.parseString(raw)) }; ok("") }
            else -> { System.err.println("backend: no such endpoint: $method $path"); error(404, "no such endpoint: $method $path") }
        }
    }

    // ------------------------------------------------------------------ member API

    private fun login(req: JsonObject): Reply {
        val type = req.get("type").asString
        val phone = req.get("phone_number")?.takeUnless { it.isJsonNull }?.asString ?: ""
        val password = req.get("password")?.takeUnless { it.isJsonNull }?.asString
        return when (type) {
            // mof: the MOF web login's hand-off carries the phone and carrier password the member gave there.
            "carrier", "mof" -> {
                val carrier = checkedCarrier(phone, password) { return it }
                // The member of that phone holds the carrier it logged in with.
                val m = members.values.find { it.phone == phone }?.also { it.isNewUser = false; it.barcode = carrier.barcode }
                    ?: Member(newMemberId(), phone, carrier.email, carrier.barcode)
                        .also { members[it.id] = it }
                val token = UUID.randomUUID().toString()
                tokens[token] = m.id
                ok("{\"member\":${memberJson(m)},\"token\":{\"access_token\":\"$token\",\"expires_in\":86400}}")
            }
            else -> error(400, "unsupported login type $type")
        }
    }

    /**
     * The platform's carrier of the phone, given its verify code; else [refuse] gets the refusal, with the error codes the
     * carrier login page acts on (CarrierLoginViewModel). The carrier login and a link check a carrier so.
     */
    internal inline fun checkedCarrier(phone: String, password: String?, refuse: (Reply) -> Nothing): PlatformCarrier {
        val carrier = carriers[phone] ?: refuse(error(401, "查無此手機條碼", "CARRIER_NOT_REGISTERED"))
        if (carrier.verifyCode != password) refuse(error(401, "驗證碼錯誤", "INVALID_CREDENTIALS"))
        return carrier
    }

    private fun withMember(member: Member?, id: String, block: (Member) -> Reply): Reply = when {
        member == null -> unauthorized()
        member.id != id -> error(403, "not your member id")
        else -> block(member)
    }

    /** The member's carrier: the platform's carrier of the barcode the member holds (from a carrier login or a link). */
    internal fun linkedCarrier(m: Member): PlatformCarrier? = carriers.values.find { m.barcode.isNotEmpty() && it.barcode == m.barcode }

    /** A carrier as the member API answers it. */
    internal fun carrierJson(carrier: PlatformCarrier) = JsonObject().apply {
        addProperty("barcode", carrier.barcode); addProperty("email", carrier.email); addProperty("is_valid", true)
        addProperty("verification_code", carrier.verifyCode)
    }

    internal fun memberJson(m: Member): String {
        return gson.toJson(JsonObject().apply {
            add("carrier", linkedCarrier(m)?.let(::carrierJson))
            addProperty("email", m.email); addProperty("id", m.id); addProperty("is_email_verified", m.email.isNotEmpty())
            addProperty("is_new_user", m.isNewUser); addProperty("nickname", m.nickname); addProperty("phone_number", m.phone)
            addProperty("address", m.address); addProperty("birthday", m.birthday); addProperty("fb_name", "")
            addProperty("gender", m.gender); addProperty("is_invoice_notification_subscribed", m.subscribed)
            addProperty("is_policy_accepted", m.policyAccepted); addProperty("coin_count", m.coins)
            addProperty("in_coin_count", rewards.inCoins[m.id] ?: 0); addProperty("voucher_count", heldVouchers(m))
            addProperty("policy_statement_status", if (m.policyAccepted) "renewed" else if (m.policyExpired) "expired" else "unknown")
            addProperty("policy_statement_expiry_days", 0)
            add("budget", m.budget)
        })
    }

    private fun updateProfile(m: Member, req: JsonObject) {
        req.get("nickname")?.takeUnless { it.isJsonNull }?.let { m.nickname = it.asString }
        req.get("gender")?.takeUnless { it.isJsonNull }?.let { m.gender = it.asString }
        req.get("birthday")?.takeUnless { it.isJsonNull }?.let { m.birthday = it.asString }
        req.get("address")?.takeUnless { it.isJsonNull }?.let { m.address = it.asString }
        req.get("is_invoice_notification_subscribed")?.takeUnless { it.isJsonNull }?.let { m.subscribed = it.asBoolean }
    }

    private fun budget(m: Member, method: String, req: JsonObject): Reply = when (method) {
        "POST", "PUT" -> {
            val id = m.budget?.get("id")?.asInt ?: nextBudgetId.getAndIncrement()
            m.budget = JsonObject().apply { addProperty("id", id); addProperty("threshold", req.get("threshold").asInt) }
            ok(gson.toJson(m.budget))
        }
        "DELETE" -> { m.budget = null; ok("") }
        else -> error(405, "method not allowed")
    }

    /** The member's invoices: those issued to their carrier plus those they stored themselves. */
    internal fun invoicesOf(m: Member): List<Invoice> =
        invoices[m.barcode].orEmpty() + invoices[m.id].orEmpty()

    private fun invoiceList(m: Member, term: String?, page: Int): Reply {
        val all = invoicesOf(m).filter { term == null || it.term == term }
        val pages = maxOf(1, (all.size + PAGE_SIZE - 1) / PAGE_SIZE)
        val items = JsonArray().apply { all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(JsonParser.parseString(invoiceJson(it))) } }
        return ok(gson.toJson(JsonObject().apply {
            add("invoices", items)
            addProperty("is_refreshable", true)
            add("paging", JsonObject().apply { addProperty("page", page); addProperty("total_pages", pages) })
        }))
    }

    private fun createInvoice(m: Member, req: JsonObject): Reply {
        val number = req.get("invoice_number").asString
        if (invoicesOf(m).any { it.number == number }) return error(409, "發票已存在")
        val inv = Invoice(number, req.get("term").asString, req.get("invoice_date").asString + " 00:00:00 +0800",
            req.get("price").asString.toInt(), req.get("random_code")?.takeUnless { it.isJsonNull }?.asString ?: "",
            "manual", "", "", "", "other")
        inv.memo = req.get("memo")?.takeUnless { it.isJsonNull }?.asString ?: ""
        invoices.getOrPut(m.id) { mutableListOf() }.add(inv)
        return ok(invoiceJson(inv))
    }

    /**
     * An invoice as the member API answers it. Its items are those it was issued with, else those of the store's
     * invoice of its number the platform has; a manual invoice stays "pending" until the platform has that invoice.
     */
    internal fun invoiceJson(inv: Invoice): String {
        val (amount, status) = prizeOf(inv)
        val platform = paperInvoices[inv.number]
        return gson.toJson(JsonObject().apply {
            addProperty("term", inv.term); addProperty("invoice_datetime", inv.datetime)
            addProperty("invoice_number", inv.number); addProperty("memo", inv.memo)
            add("items", JsonArray().apply {
                inv.items.ifEmpty { platform?.items.orEmpty() }.forEachIndexed { i, item -> add(JsonObject().apply {
                    addProperty("id", i + 1); addProperty("name", item.name); addProperty("quantity", item.quantity.toString())
                    addProperty("unit_price", item.unitPrice.toString()); addProperty("total_price", (item.quantity * item.unitPrice).toString())
                }) }
            })
            addProperty("needs_display_time", true); addProperty("price", inv.price.toString())
            addProperty("random_code", inv.randomCode); addProperty("type", inv.type)
            addProperty("sync_status", if (inv.type == "manual" && platform == null) "pending" else "completed")
            if (inv.type == "carrier") add("carrier", JsonObject().apply {
                val carrier = carrierOf(inv.barcode)
                addProperty("id", carrier.number.hashCode() and 0xffff); addProperty("barcode", carrier.number)
                addProperty("name", carrier.name); addProperty("type", carrier.type)
            })
            add("seller", JsonObject().apply {
                addProperty("category", inv.category); addProperty("name", inv.sellerName)
                addProperty("tax_id", inv.sellerTaxId)
            })
            addProperty("currency", "TWD"); addProperty("is_donated", inv.donated); addProperty("local_price", inv.price.toString())
            addProperty("winning_amount", amount); addProperty("winning_status", status); addProperty("is_donatable", !inv.donated)
        })
    }

    private fun lotteries() = prizeDraws.map { (term, numbers) ->
        mapOf("term" to term, "prizes" to numbers.map { mapOf("type" to it.first, "invoice_number" to it.second) })
    }

    /**
     * Prize of an invoice by the drawn numbers of its term (a carrier invoice also by the term's exclusive prizes);
     * "unchecked" until the term is drawn.
     */
    internal fun prizeOf(inv: Invoice): Pair<Int, String> {
        val draw = prizeDraws[inv.term.toInt()] ?: return -1 to "unchecked"
        val digits = inv.number.takeLast(8)
        var amount = if (inv.type != "carrier") 0
            else exclusivePrizes[inv.term.toInt()].orEmpty().filter { it.first == inv.number }.maxOfOrNull { it.second } ?: 0
        for ((type, number) in draw) {
            val won = when (type) {
                "special_number" -> if (digits == number) 10_000_000 else 0
                "grand_number" -> if (digits == number) 2_000_000 else 0
                "first_number" -> FIRST_PRIZE_TIERS.firstOrNull { (n, _) -> digits.takeLast(n) == number.takeLast(n) }?.second ?: 0
                else -> 0
            }
            amount = maxOf(amount, won)
        }
        return amount to if (amount > 0) "winning" else "not_winning"
    }

    private fun cloudPrizes(m: Member, term: String): Reply {
        val won = invoicesOf(m).filter { it.term == term && it.type == "carrier" }
            .map { it to prizeOf(it).first }.filter { it.second > 0 }
        return ok(gson.toJson(won.map { (inv, amount) ->
            mapOf("invoice_number" to inv.number, "prize_amount" to amount, "term" to inv.term)
        }))
    }

    /** One page (20 a page) of a stored list, under its list key, with the paging the app reads. */
    private fun paged(key: String, all: List<JsonObject>, page: Int): Reply {
        val pages = maxOf(1, (all.size + 19) / 20)
        return ok(gson.toJson(JsonObject().apply {
            add(key, JsonArray().apply { all.drop((page - 1) * 20).take(20).forEach { add(it) } })
            add("paging", JsonObject().apply { addProperty("page", page); addProperty("total_pages", pages) })
        }))
    }

    /** The member's invoices of a term that a campaign's seller rule matches (seller tax id). */
    private fun matchingInvoices(m: Member, term: String?): List<Map<String, Any>> = synchronized(campaigns) {
        invoicesOf(m).filter { term == null || it.term == term }.flatMap { inv ->
            campaigns.filter { it.get("seller_tax_id")?.asString == inv.sellerTaxId }
                .map { mapOf("invoice_number" to inv.number, "campaign_id" to it.get("id").asInt) }
        }
    }

    /** A carrier number's carrier: one collected under a mobile barcode, else the mobile barcode itself. */
    private fun carrierOf(number: String): Subcarrier =
        subcarriers.values.flatten().find { it.number == number } ?: Subcarrier("3J0002", number, "手機條碼")

    /** The carriers under the member's barcode: the barcode itself and those registered under it, each with its invoice count. */
    private fun subcarriers(m: Member): List<Map<String, Any>> =
        (listOf(carrierOf(m.barcode)) + subcarriers[m.barcode].orEmpty()).map { c ->
            mapOf("image" to "", "id" to (c.number.hashCode() and 0xffff), "name" to c.name, "type" to c.type,
                "invoiceCount" to invoices[m.barcode].orEmpty().count { it.barcode == c.number })
        }

    // ------------------------------------------------------------------ old form API

    val appAuthKeys = ConcurrentHashMap<String, String>() // auth key -> member id
    val sessionCodes = ConcurrentHashMap<String, String>() // member id -> session code (scc) of its app-auth login

    /** The old API's session token of the member the form names (ruid). */
    private fun userInfo(form: Map<String, String>): Reply {
        val m = members[form["ruid"] ?: ""] ?: return oldReply(401, JsonParser.parseString("\"查無此會員\""))
        val token = tokens.entries.firstOrNull { it.value == m.id }?.key ?: return oldReply(401, JsonParser.parseString("\"請重新登入\""))
        return oldReply(200, JsonObject().apply { addProperty("token", token) })
    }

    /** Tasks: list them with the member's coins, or collect one task's points once. */
    private fun taskAction(form: Map<String, String>): Reply {
        val m = members[form["ruid"] ?: ""] ?: return oldReply(401, JsonParser.parseString("\"查無此會員\""))
        val done = collectedTasks.getOrPut(m.id) { mutableSetOf() }
        return when (form["act"]) {
            "list" -> oldReply(200, taskMessage(m, done))
            "collect" -> {
                val tid = form["tid"]?.toIntOrNull()
                val task = synchronized(tasks) { tasks.find { it.get("tid").asInt == tid } }
                    ?: return oldReply(404, JsonParser.parseString("\"這個任務已結束或不存在\""))
                if (!done.add(tid!!)) return oldReply(409, JsonParser.parseString("\"已經領取過了\""))
                val point = task.get("point").asInt
                m.coins += point
                coinHistory.getOrPut(m.id) { mutableListOf() }.add(0, JsonObject().apply {
                    addProperty("pidx", tid); addProperty("title", task.get("title")?.asString ?: "")
                    addProperty("img", ""); addProperty("point", point); addProperty("gtime", System.currentTimeMillis() / 1000)
                })
                oldReply(200, taskMessage(m, done))
            }
            else -> oldReply(400, JsonParser.parseString("\"unknown act\""))
        }
    }

    private fun taskMessage(m: Member, done: Set<Int>) = JsonObject().apply {
        add("prof", JsonObject().apply { addProperty("nk", m.nickname); addProperty("img", "") })
        add("level", JsonObject().apply { addProperty("point", m.coins); addProperty("expiredate", ""); addProperty("expirepoint", 0) })
        addProperty("ib", rewards.inCoins[m.id] ?: 0)
        add("tasks", JsonArray().apply {
            synchronized(tasks) { tasks.forEach { t -> add(t.deepCopy().apply {
                addProperty("state", if (get("tid").asInt in done) "clear" else "collect")
            }) } }
        })
        add("category", JsonArray())
    }

    /** Grants another app (ca = its scheme) a key for the member (ruid) the form names, with the session code (sc) its login got. */
    private fun appAuth(form: Map<String, String>): Reply {
        val m = members[form["ruid"] ?: ""] ?: return oldReply(401, JsonParser.parseString("\"查無此會員\""))
        if (form["sc"].isNullOrEmpty() || sessionCodes[m.id] != form["sc"]) return oldReply(401, JsonParser.parseString("\"請重新登入\""))
        val scheme = form["ca"]?.takeIf { it.isNotBlank() } ?: return oldReply(400, JsonParser.parseString("\"未指定要授權的 App\""))
        val key = UUID.randomUUID().toString().replace("-", "")
        appAuthKeys[key] = m.id
        return oldReply(200, JsonObject().apply {
            addProperty("iu", m.id.toInt()); addProperty("akey", key); addProperty("redirect", "$scheme://auth?akey=$key")
        })
    }

    private fun vipCardAction(path: String, form: Map<String, String>, raw: String = ""): Reply {
        val memberId = form["ruid"] ?: return oldReply(401, JsonParser.parseString("\"查無此會員\""))
        val cards = vipCards.getOrPut(memberId) { linkedMapOf() }
        return when (if (path.endsWith("/info")) "info" else form["act"]) {
            "list" -> oldReply(200, cardList(cards))
            "add" -> {
                val ci = nextCardId.getAndIncrement().toString()
                cards[ci] = cardFromForm(ci, form, cards.size)
                oldReply(200, cardList(cards, newCi = ci))
            }
            "mod" -> {
                val ci = form["ci"] ?: return oldReply(400, JsonParser.parseString("\"查無此會員卡\""))
                val old = cards[ci] ?: return oldReply(404, JsonParser.parseString("\"查無此會員卡\""))
                cards[ci] = cardFromForm(ci, form, old.get("listnum").asInt)
                oldReply(200, cardList(cards))
            }
            "del" -> {
                cards.remove(form["ci"])
                oldReply(202, cardList(cards))
            }
            "info" -> oldReply(200, JsonObject().apply {
                addProperty("typelast", ""); add("list", gson.toJsonTree(vipCardCates.toSortedMap())); add("hotlist", JsonObject())
            })
            // the body lists "ci,place" (from 1) for each card in its new order
            "sort" -> {
                JsonParser.parseString(raw).asJsonArray.map { it.asString.split(",") }
                    .forEach { (ci, place) -> cards[ci]?.addProperty("listnum", place.toInt()) }
                oldReply(200, cardList(cards))
            }
            else -> oldReply(400, JsonParser.parseString("\"unknown act\""))
        }
    }

    private fun cardFromForm(ci: String, form: Map<String, String>, listNum: Int) = JsonObject().apply {
        addProperty("ci", ci)
        for (key in listOf("ctp", "cnm", "cno", "unm", "uphn", "udesc", "btp")) addProperty(key, form[key] ?: "")
        // a card of a listed category (ctp) takes its name and picture
        val cate = vipCardCates[form["ctp"] ?: ""]
        if (form["cnm"].isNullOrEmpty()) addProperty("cnm", cate?.get("catename")?.asString ?: "")
        addProperty("hexcode", "FFFFFF"); addProperty("cimg", cate?.get("cimg")?.asString ?: "")
        addProperty("catename", cate?.get("catename")?.asString ?: form["ctp"] ?: "")
        addProperty("listnum", listNum); addProperty("dpage", 0)
        form["cimg"]?.let { vipCardPhotos[ci] = it.toByteArray(Charsets.ISO_8859_1) } // the photo part of an upload
    }

    private fun cardList(cards: Map<String, JsonObject>, newCi: String = "") = JsonObject().apply {
        addProperty("rtotal", cards.size.toString()); addProperty("newci", newCi)
        addProperty("last", cards.keys.lastOrNull() ?: ""); addProperty("typelast", "")
        add("list", JsonObject().apply { cards.forEach { (k, v) -> add(k, v) } })
        add("overview", JsonObject()); add("record", JsonArray())
    }

    internal fun oldReply(status: Int, message: JsonElement) = ok(gson.toJson(JsonObject().apply {
        addProperty("status", status); add("message", message); addProperty("systs", System.currentTimeMillis() / 1000)
    }))

    // ------------------------------------------------------------------ helpers

    internal fun ok(body: String) = Reply(200, body)

    private fun unauthorized() = error(401, "請重新登入")

    internal fun error(status: Int, message: String, code: String = status.toString()) =
        Reply(status, gson.toJson(mapOf("code" to code, "message" to message)))

    /** A multipart form ([raw] read one char a byte): each part's name to its text, or to its bytes for a file part. */
    internal fun parseParts(raw: String, contentType: String): Map<String, String> =
        raw.split("--" + contentType.substringAfter("boundary=").trim('"')).mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val body = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to if ("filename=" in head) body else String(body.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }.toMap()

    internal fun parseForm(s: String): Map<String, String> = s.split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    companion object {
        private const val PAGE_SIZE = 50

        /** First-prize tiers: matching last n digits of a first-prize number pays this much. */
        private val FIRST_PRIZE_TIERS = listOf(8 to 200_000, 7 to 40_000, 6 to 10_000, 5 to 4_000, 4 to 1_000, 3 to 200)
    }
}
