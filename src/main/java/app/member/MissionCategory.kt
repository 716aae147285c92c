/*
 * A mission category's id and name as the member API sends.
 */
package app.member

import com.google.gson.annotations.SerializedName

data class MissionCategory(
    @SerializedName("id")
    val categoryId: Int = 0,
    @SerializedName("name")
    val categoryName: String = "",
)
