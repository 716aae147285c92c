package region

import analysis.AreaColor
import com.google.gson.annotations.SerializedName

/**
 * One city of the invoice map: how many invoices it holds, its colour, and its towns' colours.
 */
data class RegionGroup(
    @SerializedName("count")
    val count: Int = 0,
    /** RRGGBB */
    @SerializedName("color")
    val colorCode: String = "",
    @SerializedName("towns")
    val townList: Map<String, AreaColor> = emptyMap(),
)
