/*
 * Carries the update announcement for each platform, keyed android and ios, either of which may be
 * absent. In equality a missing platform matches only another missing one, and in hashing it
 * counts as 0.
 */
package app.member

import com.google.gson.annotations.SerializedName

class UpdateAnnouncementResponse {

    @SerializedName("android")
    var android: PlatformVersion? = null

    @SerializedName("ios")
    var ios: PlatformVersion? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateAnnouncementResponse) return false

        if (android != other.android) return false
        if (ios != other.ios) return false

        return true
    }

    override fun hashCode(): Int {
        var result = android?.hashCode() ?: 0
        result = 31 * result + (ios?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateAnnouncementResponse(android=$android, ios=$ios)"
    }
}
