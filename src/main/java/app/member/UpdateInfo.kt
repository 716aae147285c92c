/*
 * Describes an update notice with optional text, a list of specified versions and a minimum
 * version string. The minimum version is private and is exposed only split into parts, so callers
 * compare versions segment by segment.
 */
package app.member

import com.google.gson.annotations.SerializedName

class UpdateInfo {

    @SerializedName("description")
    var description: String? = null

    @SerializedName("min_version")
    private var minVersion: String? = null

    @SerializedName("specified_version")
    var specifiedVersion: List<String>? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * Copies the field to a local so the null check smart-casts. Null or blank gives an empty list
     * and "2.10.1" gives ["2","10","1"]. Segments are neither trimmed nor parsed, so "2.10." ends
     * with an empty string.
     */
    val minVersionParts: List<String>
        get() {
            val minVersion = minVersion
            return if (minVersion.isNullOrBlank()) emptyList()
            else minVersion.split(".")
        }

    /**
     * Compares the raw minVersion string, so "2.0" and "2.0.0" are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateInfo) return false

        if (description != other.description) return false
        if (minVersion != other.minVersion) return false
        if (specifiedVersion != other.specifiedVersion) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (minVersion?.hashCode() ?: 0)
        result = 31 * result + (specifiedVersion?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateInfo(description=$description, minVersion=$minVersion, specifiedVersion=$specifiedVersion, title=$title)"
    }
}
