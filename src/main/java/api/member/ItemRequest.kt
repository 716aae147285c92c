/*
 * Serializes optional `y` and `egg` values, and either one left unset stays null.
 */
package api.member

import com.google.gson.annotations.SerializedName

class ItemRequest(@SerializedName("y") private var value: Int? = null, @SerializedName("egg") private var egg: String? = null) : BaseRequest()
