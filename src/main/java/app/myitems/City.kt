/*
 * Gson-mapped city with its name and list of district options.
 */
package app.myitems

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("districts")
    val districts: List<DistrictOption>,
    @SerializedName("name")
    val name: String
)
