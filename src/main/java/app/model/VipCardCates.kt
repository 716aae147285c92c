package app.model

import com.google.gson.annotations.SerializedName

/**
 * A member-card category of the old API's card info ("cates" map, keyed by category number).
 */
data class VipCardCates(
    @SerializedName("catename")
    val categoryName: String = "",
    @SerializedName("cimg")
    val cardImage: String = "",
) {
    /** The key the category is listed under. */
    @Transient
    var categoryNo: String? = null
}
