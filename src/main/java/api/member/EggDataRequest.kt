/*
 * Adds one egg value, given at construction, to the shared request fields.
 */
package api.member

import com.google.gson.annotations.SerializedName

class EggDataRequest(

    @SerializedName("egg")
    private var egg: String? = null

) : BaseRequest()
