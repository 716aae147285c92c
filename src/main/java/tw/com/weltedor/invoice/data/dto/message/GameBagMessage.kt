/*
 * Holds a bird bag reply that Gson fills from seven JSON keys: the nickname, the bird level, the
 * talk and plot action lists, and the toy, food and background item lists. Equality compares every
 * field, with lists compared element by element and in order. hashCode folds the same seven fields
 * with the multiplier 31, so equal messages hash alike.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName
import game.model.BirdLevel
import game.model.GameAction
import game.model.GameBagItem
import java.util.Collections

/**
 * The bird bag message
 */
class GameBagMessage : MessageDtoStability(){
    /**
     * Private, yet it is part of equals, hashCode and toString.
     */
    @SerializedName("nick")
    private val nickName: String = ""

    /**
     * A fresh BirdLevel() stays here when blevel is absent from the JSON.
     */
    @SerializedName("blevel")
    val birdLevel: BirdLevel = BirdLevel()

    @SerializedName("lines")
    val talkLines: List<GameAction> = Collections.emptyList()

    @SerializedName("plot")
    val plotLines: List<GameAction> = Collections.emptyList()

    @SerializedName("toy")
    val toys: List<GameBagItem> = Collections.emptyList()

    @SerializedName("food")
    val foods: List<GameBagItem> = Collections.emptyList()

    @SerializedName("background")
    val backgrounds: List<GameBagItem> = Collections.emptyList()

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is GameBagMessage) return false

        if (nickName != other.nickName) return false
        if (birdLevel != other.birdLevel) return false
        if (talkLines != other.talkLines) return false
        if (plotLines != other.plotLines) return false
        if (toys != other.toys) return false
        if (foods != other.foods) return false
        if (backgrounds != other.backgrounds) return false
        return true
    }

    override fun hashCode(): Int {
        // The nickname hash comes first, so it is multiplied by 31 six times before the last field
        // is added.
        var result = nickName.hashCode()
        val prime = 31
        result = prime * result + birdLevel.hashCode()
        result = prime * result + talkLines.hashCode()
        result = prime * result + plotLines.hashCode()
        result = prime * result + toys.hashCode()
        result = prime * result + foods.hashCode()
        result = prime * result + backgrounds.hashCode()
        return result
    }

    override fun toString(): String {
        return  "GameBagMessage(nickName=$nickName, birdLevel=$birdLevel, " +
                "talkLines=$talkLines, plotLines=$plotLines, " +
                "toys=$toys, foods=$foods, backgrounds=$backgrounds)"
    }
}
