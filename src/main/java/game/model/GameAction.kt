/*
 * Pairs an action image string with its ActionAnswer, as mapped from JSON.
 */
package game.model

import com.google.gson.annotations.SerializedName

data class GameAction(@SerializedName("useact") val actionImage : String, @SerializedName("useans") val actionAnswer: ActionAnswer)
