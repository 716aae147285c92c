/*
 * Carries an app-auth reply that Gson decodes from the keys iu, akey and redirect; equals,
 * hashCode and toString all cover the same three fields.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

/**
 * App auth info
 */
class AppAuthMessage : MessageDtoStability(){
    @SerializedName("iu")
    val identity: Int = 0

    @SerializedName("akey")
    val authKey: String = ""

    /**
     * Private, so outside this class it only shows through equals, hashCode and toString.
     */
    @SerializedName("redirect")
    private val redirect: String = ""

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is AppAuthMessage) return false

        if (identity != other.identity) return false
        if (authKey != other.authKey) return false
        if (redirect != other.redirect) return false
        return true
    }

    override fun hashCode(): Int {
        // Field hashes 2, 5 and 7 give 2, then 31*2+5=67, then 31*67+7=2084.
        var result = identity.hashCode()
        val prime = 31
        result = prime * result + authKey.hashCode()
        result = prime * result + redirect.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppAuthMessage(identity=$identity, authKey=$authKey, redirect=$redirect)"
    }
}
