/*
 * Session request body that serializes the member id under cu and the app schema under ca. It
 * copies ruid and sc into the inherited BaseRequest fields.
 */
package api.member

import com.google.gson.annotations.SerializedName

/**
 * Request protocol for session related APIs.
 */
class SessionRequest(appSchema: String,
                     memberId: String,
                     ruid: String,
                     sc: String) : BaseRequest() {

    @SerializedName("cu")
    private val memberId: String = memberId

    @SerializedName("ca")
    private val appSchema: String = appSchema

    @SerializedName("cm")
    var channelMode: String? = null

    @SerializedName("ce")
    var channelEnv: String? = null

    /**
     * Runs after BaseRequest's initializers have set these to null, so the passed values stay in
     * place.
     */
    init {
        this.ruid = ruid
        this.serviceCode = sc
    }

}
