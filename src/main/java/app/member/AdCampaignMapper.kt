package app.member

import app.model.InvoiceTask
import app.model2.AudienceFilter
import com.google.gson.JsonObject

abstract class AdCampaignMapper {
    companion object {
        @JvmStatic
        fun toTaskItem(
            campaign: AdCampaign
        ): InvoiceTask {
            return InvoiceTask(
                id = campaign.taskId,
                title = campaign.title,
                description = campaign.description,
                linkUrl = campaign.callToAction.url,
                rewardPoint = campaign.rewardPoint,
                expireTimestamp = campaign.endedAt ?: "0",
                startTimestamp = 0,
                multiplier = 0,
                linkLabel = campaign.callToAction.type,
                totalAmount = campaign.totalProgressCount,
                currentAmount = campaign.progressCount,
                actionLabel = campaign.actionType,
                clickCount = 0,
                htmlCode = campaign.callToAction.embeddedCode,
                audienceFilter = buildAudienceFilter(
                    campaign,
                    campaign.audience
                ),
                tags = campaign.tags,
                onClick = null,
                rewardLabel = campaign.rewardDescription,
                linkDescription = campaign.callToAction.text,
                clickUrl = 0,
                media = listOf(campaign.image),
                providerName = campaign.partner?.partnerName,
                providerLogo = campaign.partner?.partnerImage,
                bind = null,
                checkBind = null,
                costCategory = 0,
                rewardCategory = campaign.claimableRewardCount,
                taskTemplateId = "task",
                taskId = campaign.completionCount
            )
        }

        @JvmStatic
        private fun buildAudienceFilter(campaign: AdCampaign, audience: Audience?): AudienceFilter? {
            if (audience == null) {
                return null
            }
            val target = JsonObject().apply {
                addProperty(
                    "feature",
                    "task"
                )
                addProperty(
                    "target_id",
                    campaign.taskId.toString()
                )
            }
            val audienceJson = JsonObject().apply {
                addProperty("audience", audience.name)
            }
            return AudienceFilter(
                target = target,
                audience = audienceJson
            )
        }
    }
}
