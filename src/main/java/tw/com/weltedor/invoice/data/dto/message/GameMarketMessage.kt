/*
 * Holds a game market reply that Gson fills from the blevel, level, toy, food and background keys.
 * Absent keys keep their defaults. equals and hashCode both cover all five fields, and the lists
 * are compared element by element in order.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName
import game.model.BirdLevel
import game.model.GameMarketItem
import java.util.Collections
import app.model.MemberLevel

/**
 * Game market item list
 */
class GameMarketMessage : MessageDtoStability(){
    @SerializedName("blevel")
    val birdLevel: BirdLevel = BirdLevel()

    /**
     * This default is kept when level is absent from the JSON.
     */
    @SerializedName("level")
    val memberLevel: MemberLevel = MemberLevel(0, "", 0)

    @SerializedName("toy")
    val toys: List<GameMarketItem> = Collections.emptyList()

    @SerializedName("food")
    val foods: List<GameMarketItem> = Collections.emptyList()

    @SerializedName("background")
    val backgrounds: List<GameMarketItem> = Collections.emptyList()

    /**
     * There is no nickname here, unlike the bag message, so equality rests on the two levels and
     * the item lists alone.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is GameMarketMessage) return false

        if (birdLevel != other.birdLevel) return false
        if (memberLevel != other.memberLevel) return false
        if (toys != other.toys) return false
        if (foods != other.foods) return false
        if (backgrounds != other.backgrounds) return false
        return true
    }

    override fun hashCode(): Int {
        // Five fields are folded here: hashes 1, 0, 0, 0, 0 give 31*31*31*31 = 923521.
        var result = birdLevel.hashCode()
        val prime = 31
        result = prime * result + memberLevel.hashCode()
        result = prime * result + toys.hashCode()
        result = prime * result + foods.hashCode()
        result = prime * result + backgrounds.hashCode()
        return result
    }

    override fun toString(): String {
        return  "GameMarketMessage(birdLevel=$birdLevel, memberLevel=$memberLevel, " +
                "toys=$toys, foods=$foods, backgrounds=$backgrounds)"
    }
}
