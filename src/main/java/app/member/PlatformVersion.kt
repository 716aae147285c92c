package app.member

import com.google.gson.annotations.SerializedName

/**
 * The update announcement of one platform: a forced rule and a soft rule.
 */
class PlatformVersion {
    @SerializedName("forced")
    var forced: UpdateInfo? = null

    @SerializedName("soft")
    var soft: UpdateInfo? = null

    fun isForcedUpdate(version: String): Boolean = forced?.let { appliesTo(it, version) } ?: false

    fun isSoftUpdate(version: String): Boolean = soft?.let { appliesTo(it, version) } ?: false

    /** A rule applies to a version it lists, or to one older than its min_version (compared part by part). */
    private fun appliesTo(rule: UpdateInfo, version: String): Boolean {
        if (rule.specifiedVersion?.contains(version) == true) return true
        val current = version.split(".").map { it.toIntOrNull() ?: 0 }
        val min = rule.minVersionParts.map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(current.size, min.size)) {
            val a = current.getOrElse(i) { 0 }
            val b = min.getOrElse(i) { 0 }
            if (a != b) return a < b
        }
        return false
    }
}
