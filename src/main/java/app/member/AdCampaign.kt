/*
 * Holds one ad campaign parsed from JSON by Gson, with each field bound to its JSON key through
 * SerializedName. The raw status string drives actionType, which turns it into an Action value.
 * Equality, hashing and toString read every field. Each lateinit field must be filled, normally by
 * Gson, before any of them is called, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.member

import app.model.Action
import com.google.gson.annotations.SerializedName

class AdCampaign {
    /**
     * Wire values of the status field. actionType compares status against these strings, so a new
     * server status needs an entry here and a branch there.
     */
    enum class CampaignStatus(val value: String) {
        ELIGIBLE("eligible"),
        REWARD_CLAIMABLE("reward_claimable")
    }

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("task_id")
    var taskId: Int = 0

    @SerializedName("audience")
    var audience: Audience? = null

    /**
     * Declared non-null but lateinit, so the JSON must carry call_to_action; the mapper reads its
     * url, type, text and embedded code directly.
     */
    @SerializedName("call_to_action")
    lateinit var callToAction: CallToAction

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("description")
    lateinit var description: String

    @SerializedName("image")
    lateinit var image: String

    @SerializedName("partner")
    var partner: Partner? = null

    @SerializedName("completion_count")
    var completionCount: Int = 0

    @SerializedName("claimable_reward_count")
    var claimableRewardCount: Int = 0

    @SerializedName("progress_count")
    var progressCount: Int = 0

    @SerializedName("total_progress_count")
    var totalProgressCount: Int = 0

    @SerializedName("reward_description")
    lateinit var rewardDescription: String

    @SerializedName("reward_point")
    var rewardPoint: Int = 0

    @SerializedName("status")
    lateinit var status: String

    @SerializedName("tags")
    lateinit var tags: List<String>

    @SerializedName("started_at")
    lateinit var startedAt: String

    /**
     * The only date that may be missing; the mapper replaces null with "0".
     */
    @SerializedName("ended_at")
    var endedAt: String? = null

    /**
     * Computed on each read from status. "reward_claimable" gives Action.Collect's value and
     * "eligible" gives Action.Go's. Any other string, including a differently cased one, falls to
     * Action.UNKNOWN.
     */
    val actionType: String
        get() {
            return when {
                status == CampaignStatus.REWARD_CLAIMABLE.value -> Action.Collect.value
                status == CampaignStatus.ELIGIBLE.value -> Action.Go.value
                else -> Action.UNKNOWN.value
            }
        }

    /**
     * Compares all eighteen fields. The nullable ones (audience, partner, endedAt) match when both
     * are null, and tags is compared element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdCampaign) return false

        if (id != other.id) return false
        if (taskId != other.taskId) return false
        if (audience != other.audience) return false
        if (callToAction != other.callToAction) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (image != other.image) return false
        if (partner != other.partner) return false
        if (completionCount != other.completionCount) return false
        if (claimableRewardCount != other.claimableRewardCount) return false
        if (progressCount != other.progressCount) return false
        if (totalProgressCount != other.totalProgressCount) return false
        if (rewardDescription != other.rewardDescription) return false
        if (rewardPoint != other.rewardPoint) return false
        if (status != other.status) return false
        if (tags != other.tags) return false
        if (startedAt != other.startedAt) return false
        if (endedAt != other.endedAt) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiplier 31, so equal campaigns hash alike; null
     * fields add 0 and Int overflow wraps silently. Example: id 1 and taskId 2 give 31 * 1 + 2 =
     * 33 before audience is folded in.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + taskId
        result = 31 * result + (audience?.hashCode() ?: 0)
        result = 31 * result + callToAction.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + (partner?.hashCode() ?: 0)
        result = 31 * result + completionCount
        result = 31 * result + claimableRewardCount
        result = 31 * result + progressCount
        result = 31 * result + totalProgressCount
        result = 31 * result + rewardDescription.hashCode()
        result = 31 * result + rewardPoint
        result = 31 * result + status.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + startedAt.hashCode()
        result = 31 * result + (endedAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdCampaign(id=$id, taskId=$taskId, audience=$audience, callToAction=$callToAction, title=$title, description=$description, image=$image, partner=$partner, completionCount=$completionCount, claimableRewardCount=$claimableRewardCount, progressCount=$progressCount, totalProgressCount=$totalProgressCount, rewardDescription=$rewardDescription, rewardPoint=$rewardPoint, status=$status, tags=$tags, startedAt=$startedAt, endedAt=$endedAt)"
    }
}
