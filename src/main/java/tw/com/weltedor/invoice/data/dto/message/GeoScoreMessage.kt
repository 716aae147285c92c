/*
 * Holds a region score reply that Gson decodes from score, year and city, with equality and
 * hashing over all three fields.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName
import region.RegionGroup

/**
 * The region score
 */
class GeoScoreMessage : MessageDtoStability() {
    @SerializedName("score")
    val score: Int = 0

    /**
     * Stored as a string, so equality compares the exact text of the year.
     */
    @SerializedName("year")
    val year: String = ""

    @SerializedName("city")
    val cities: Map<String, RegionGroup> = emptyMap()

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is GeoScoreMessage) return false

        // This is only an alias for the smart-cast other.
        val message = other
        if (score != message.score) return false
        if (year != message.year) return false
        // Map equality ignores entry order but needs the same keys with equal RegionGroup values.
        if (cities != message.cities) return false
        return true
    }

    override fun hashCode(): Int {
        var result = score.hashCode()
        val prime = 31
        result = prime * result + year.hashCode()
        result = prime * result + cities.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeoScoreMessage(score=$score, year=$year, " +
                "cityList=$cities)"
    }
}
