/*
 * Holds a bird profile reply that Gson decodes from the nick, blevel, lines, plot and gift keys,
 * keeping the defaults for absent keys. Equality, hashing and toString all cover the same five
 * fields, so two profiles with identical content act as the same key in hash-based collections.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName
import game.model.BirdLevel
import game.model.GameAction
import game.model.GameGift
import java.util.Collections

/**
 * The bird profile message
 */
class GameProfileMessage : MessageDtoStability(){
    /**
     * Public here, unlike the private nickname in the bag message.
     */
    @SerializedName("nick")
    val nickName: String = ""

    @SerializedName("blevel")
    val birdLevel: BirdLevel = BirdLevel()

    @SerializedName("lines")
    val talkLines: List<GameAction> = Collections.emptyList()

    @SerializedName("plot")
    val plotLines: List<GameAction> = Collections.emptyList()

    @SerializedName("gift")
    val gameGift: GameGift = GameGift()

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is GameProfileMessage) return false

        if (nickName != other.nickName) return false
        if (birdLevel != other.birdLevel) return false
        // Action lists must match element by element and in the same order.
        if (talkLines != other.talkLines) return false
        if (plotLines != other.plotLines) return false
        if (gameGift != other.gameGift) return false
        return true
    }

    override fun hashCode(): Int {
        // The nickname hash is multiplied by 31 four times in the final sum.
        var result = nickName.hashCode()
        val prime = 31
        result = prime * result + birdLevel.hashCode()
        result = prime * result + talkLines.hashCode()
        result = prime * result + plotLines.hashCode()
        result = prime * result + gameGift.hashCode()
        return result
    }

    override fun toString(): String {
        return  "GameProfileMessage(nick=$nickName, birdLevel=$birdLevel, " +
                "talkLines=$talkLines, plotLines=$plotLines, " +
                "gameGift=$gameGift)"
    }
}
