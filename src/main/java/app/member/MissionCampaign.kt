package app.member

import com.google.gson.annotations.SerializedName

/**
 * A reward mission (marketing/v1/campaigns): what to do, how far the member is, and the reward.
 */
data class MissionCampaign(
    @SerializedName("task_id")
    val taskId: Int = 0,
    @SerializedName("id")
    val campaignId: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("reward_description")
    val rewardDescription: String = "",
    @SerializedName("reward_coin")
    val rewardCoin: Int = 0,
    @SerializedName("highlight_title")
    val highlightTitle: String = "",
    @SerializedName("highlight_content")
    val highlightContent: String = "",
    /** Epoch seconds. */
    @SerializedName("ended_at")
    val endedAt: Long = 0,
    @SerializedName("description_title")
    val descriptionTitle: String = "",
    @SerializedName("description_content")
    val descriptionContent: String = "",
    @SerializedName("description_images")
    val descriptionImages: List<String> = emptyList(),
    @SerializedName("extra_description_title")
    val extraDescriptionTitle: String = "",
    @SerializedName("extra_description_content")
    val extraDescriptionContent: String = "",
    @SerializedName("extra_description_images")
    val extraDescriptionImages: List<String> = emptyList(),
    @SerializedName("completion_count")
    val completionCount: Int = 0,
    @SerializedName("progress_count")
    val progressCount: Int = 0,
    @SerializedName("total_progress_count")
    val totalProgressCount: Int = 0,
    @SerializedName("call_to_action")
    val callToAction: CallToAction = CallToAction(),
    @SerializedName("status")
    val status: Status = Status.InProgress,
) {
    enum class Status {
        @SerializedName("in_progress") InProgress,
        @SerializedName("reward_claimable") RewardClaimable,
        @SerializedName("reward_claimed") RewardClaimed,
        @SerializedName("expired") Expired,
    }

    /** What tapping the mission does. */
    sealed class CampaignAction {
        data class BrowserAction(val url: String) : CampaignAction()
        data class InAppWebAction(val url: String, val embeddedCode: String?) : CampaignAction()
        data class DeeplinkAction(val actionType: String) : CampaignAction()
        data object ClaimingAction : CampaignAction()
    }

    /** Its call to action can be taken (the mission's button is enabled): a mission in progress or a reward to claim. */
    fun isClaimable() = status == Status.InProgress || status == Status.RewardClaimable

    /** A claimable reward is claimed; otherwise the call to action says where to go. */
    fun resolveAction(): CampaignAction = when {
        status == Status.RewardClaimable -> CampaignAction.ClaimingAction
        callToAction.type == "deeplink" -> CampaignAction.DeeplinkAction(callToAction.url)
        callToAction.type == "webview" -> CampaignAction.InAppWebAction(callToAction.url, callToAction.embeddedCode)
        else -> CampaignAction.BrowserAction(callToAction.url)
    }

    /** The behaviour-log pair of this mission: what was acted on and in which campaign. */
    fun toAnalyticsParams(): Map<String, String> = mapOf(
        "exchange" to "task_$taskId",
        "supply" to "campaign_$campaignId",
    )
}
