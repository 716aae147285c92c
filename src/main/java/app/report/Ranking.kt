/*
 * Gson model that adds a text rank, default "0", to Summary.
 */
package app.report

import com.google.gson.annotations.SerializedName

class Ranking : Summary() {

    @SerializedName("rank")
    val rank: String = "0"
}
