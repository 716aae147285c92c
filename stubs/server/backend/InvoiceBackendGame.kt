package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.WeakHashMap

/*
 * The bird game of the old form API (stand-in): game/gift (the bird: load, rename, claim the gift),
 * game/pick (the bag: list, use an item) and game/collect (the market: list, buy an item with coins).
 * Everything it answers comes from the stored levels, items and each member's bird.
 */

/** The game's stored state: level table, item catalogue (market), talk lines, gifts and each member's bird. */
class BirdGame {
    /** A level: levelnum, grade (chapter), title, hpmin, hpmax, mpmin, mpmax, levelimg, levelbg. */
    val levels = mutableListOf<JsonObject>()
    /** The items: pid, kind (toy/food/background), title, desc, img, point, hp, mp, limit, useact, useans{pup, btntxt}. */
    val items = mutableListOf<JsonObject>()
    /** What the bird says at random: useact, useans{pup, btntxt}. */
    val lines = mutableListOf<JsonObject>()
    /** The pids a claimed gift gives, in turn. */
    val gifts = mutableListOf<Int>()
    var giftSeconds = 3 * 3600L
    val birds = HashMap<String, Bird>() // member id -> bird

    class Bird(var nick: String) {
        var hp = 0
        var mp = 0
        var giftReadyAt = 0L                   // epoch seconds
        var giftsGiven = 0
        val bag = linkedMapOf<Int, Int>()      // pid -> count
        val bought = HashMap<Int, Int>()       // pid -> times bought
    }

    fun bird(member: InvoiceBackend.Member) =
        birds.getOrPut(member.id) { Bird(member.nickname.ifBlank { "小鳥" }) }

    fun item(pid: Int) = items.find { it.get("pid").asInt == pid }

    init {
        // the first levels: a chapter of three levels, then the next chapter
        for ((n, grade, min, max) in listOf(listOf(1, 1, 0, 50), listOf(2, 1, 50, 100), listOf(3, 1, 100, 200), listOf(4, 2, 200, 400)))
            levels.add(JsonObject().apply {
                addProperty("levelnum", n); addProperty("grade", grade); addProperty("title", "Level $n")
                addProperty("hpmin", min); addProperty("hpmax", max); addProperty("mpmin", min); addProperty("mpmax", max)
                addProperty("levelimg", ""); addProperty("levelbg", "")
            })
    }
}

private val games = WeakHashMap<InvoiceBackend, BirdGame>()

/** The bird game this backend keeps. */
val InvoiceBackend.game: BirdGame get() = synchronized(games) { games.getOrPut(this) { BirdGame() } }

/** game/gift, game/pick and game/collect of the old form API; null for other paths. */
internal fun InvoiceBackend.gameRoute(path: String, form: Map<String, String>): InvoiceBackend.Reply? {
    if (!path.startsWith("/invoice/game/")) return null
    val m = members[form["ruid"] ?: ""] ?: return oldReply(401, JsonParser.parseString("\"查無此會員\""))
    val game = game
    return synchronized(game) {
        val bird = game.bird(m)
        when (path.removePrefix("/invoice/game/") to form["act"].orEmpty()) {
            "gift" to "" -> oldReply(200, profile(game, bird))
            "gift" to "mod" -> {
                val nick = form["nick"]?.trim().orEmpty()
                if (nick.isEmpty()) return oldReply(400, JsonParser.parseString("\"請輸入名字\""))
                bird.nick = nick
                oldReply(200, profile(game, bird))
            }
            "gift" to "gift" -> {
                if (giftLeft(game, bird) > 0 || game.gifts.isEmpty()) return oldReply(409, JsonParser.parseString("\"還沒有可以領取的禮物\""))
                val item = game.item(game.gifts[bird.giftsGiven++ % game.gifts.size])!!
                bird.bag.merge(item.get("pid").asInt, 1, Int::plus)
                bird.giftReadyAt = System.currentTimeMillis() / 1000 + game.giftSeconds
                oldReply(200, profile(game, bird).apply {
                    add("gift", JsonObject().apply { addProperty("title", item.get("title").asString); addProperty("img", item.get("img").asString) })
                })
            }
            "pick" to "" -> oldReply(200, bag(game, bird))
            "pick" to "pick" -> {
                val pid = form["pid"]?.toIntOrNull()
                val count = bird.bag[pid] ?: 0
                val item = game.item(pid ?: -1)
                if (item == null || count <= 0) return oldReply(404, JsonParser.parseString("\"背包裡沒有這個道具\""))
                if (count == 1) bird.bag.remove(pid) else bird.bag[pid!!] = count - 1
                // hp and mp grow up to the top of the last level
                val top = game.levels.last()
                bird.hp = minOf(bird.hp + item.get("hp").asInt, top.get("hpmax").asInt)
                bird.mp = minOf(bird.mp + item.get("mp").asInt, top.get("mpmax").asInt)
                oldReply(200, bag(game, bird))
            }
            "collect" to "" -> oldReply(200, market(game, bird, m))
            "collect" to "collect" -> {
                val item = game.item(form["pid"]?.toIntOrNull() ?: -1)
                    ?: return oldReply(404, JsonParser.parseString("\"查無此道具\""))
                val pid = item.get("pid").asInt
                when (marketState(item, bird, m)) {
                    "go" -> return oldReply(402, JsonParser.parseString("\"金幣不足\""))
                    "clear" -> return oldReply(409, JsonParser.parseString("\"已售完\""))
                }
                m.coins -= item.get("point").asInt
                bird.bought.merge(pid, 1, Int::plus)
                bird.bag.merge(pid, 1, Int::plus)
                oldReply(200, market(game, bird, m))
            }
            else -> oldReply(400, JsonParser.parseString("\"unknown act\""))
        }
    }
}

private fun giftLeft(game: BirdGame, bird: BirdGame.Bird) =
    maxOf(0L, bird.giftReadyAt - System.currentTimeMillis() / 1000)

/** The bird's level: the last level whose hp and mp minimums it has reached. */
private fun birdLevel(game: BirdGame, bird: BirdGame.Bird): JsonObject {
    val level = game.levels.lastOrNull { bird.hp >= it.get("hpmin").asInt && bird.mp >= it.get("mpmin").asInt }
        ?: game.levels.first()
    return level.deepCopy().apply {
        addProperty("hp", bird.hp); addProperty("mp", bird.mp)
        addProperty("hpleft", maxOf(0, get("hpmax").asInt - bird.hp)); addProperty("mpleft", maxOf(0, get("mpmax").asInt - bird.mp))
        for (i in 1..4) addProperty("pers$i", 0)
        addProperty("giftleft", giftLeft(game, bird))
    }
}

private fun lines(game: BirdGame) = JsonArray().apply { game.lines.forEach { add(it) } }

private fun profile(game: BirdGame, bird: BirdGame.Bird) = JsonObject().apply {
    addProperty("nick", bird.nick); add("blevel", birdLevel(game, bird))
    add("lines", lines(game)); add("plot", JsonArray())
}

private fun itemsOf(game: BirdGame, kind: String, block: (JsonObject) -> JsonObject?) =
    JsonArray().apply { game.items.filter { it.get("kind").asString == kind }.forEach { item -> block(item)?.let { add(it) } } }

private fun bag(game: BirdGame, bird: BirdGame.Bird) = profile(game, bird).apply {
    for (kind in listOf("toy", "food", "background")) add(kind, itemsOf(game, kind) { item ->
        bird.bag[item.get("pid").asInt]?.let { count ->
            JsonObject().apply {
                for (key in listOf("pid", "title", "img", "hp", "mp", "useact", "useans")) add(key, item.get(key))
                addProperty("count", count)
            }
        }
    })
}

/** "clear": bought up to its limit; "go": not enough coins; "collect": can be bought. */
private fun marketState(item: JsonObject, bird: BirdGame.Bird, m: InvoiceBackend.Member): String {
    val limit = item.get("limit")?.asInt ?: 0
    return when {
        limit > 0 && (bird.bought[item.get("pid").asInt] ?: 0) >= limit -> "clear"
        m.coins < item.get("point").asInt -> "go"
        else -> "collect"
    }
}

private fun market(game: BirdGame, bird: BirdGame.Bird, m: InvoiceBackend.Member) = JsonObject().apply {
    add("blevel", birdLevel(game, bird))
    add("level", JsonObject().apply { addProperty("point", m.coins); addProperty("expiredate", ""); addProperty("expirepoint", 0) })
    for (kind in listOf("toy", "food", "background")) add(kind, itemsOf(game, kind) { item ->
        val state = marketState(item, bird, m)
        JsonObject().apply {
            for (key in listOf("pid", "title", "desc", "img", "point", "hp", "mp")) add(key, item.get(key))
            addProperty("begin", ""); addProperty("end", ""); addProperty("limit", item.get("limit")?.asInt ?: 0)
            addProperty("cdown", 0); addProperty("timelimit", 0); addProperty("state", state)
            addProperty("stcode", if (state == "collect") 200 else 0); addProperty("listnum", 0)
            addProperty("wcount", bird.bought[item.get("pid").asInt] ?: 0)
        }
    })
}
