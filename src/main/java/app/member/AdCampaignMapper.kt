/*
 * Converts an AdCampaign into the InvoiceTask model in one static call. Fields the campaign lacks
 * are filled with fixed zeros, nulls and the "task" string. Audience data, when present, is
 * wrapped into an AudienceFilter built from two small Gson JSON objects keyed by the campaign's
 * task id.
 */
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
            // Arguments are positional, so their order must follow InvoiceTask's constructor. A
            // missing end date becomes "0", the single image becomes a one-element list, and
            // partner name and image stay null when partner is absent.
            return InvoiceTask(
                campaign.taskId,
                campaign.title,
                campaign.description,
                campaign.callToAction.url,
                campaign.rewardPoint,
                campaign.endedAt ?: "0",
                0,
                0,
                campaign.callToAction.type,
                campaign.totalProgressCount,
                campaign.progressCount,
                campaign.actionType,
                0,
                campaign.callToAction.embeddedCode,
                buildAudienceFilter(
                    campaign,
                    campaign.audience
                ),
                campaign.tags,
                null,
                campaign.rewardDescription,
                campaign.callToAction.text,
                0,
                listOf(campaign.image),
                campaign.partner?.partnerName,
                campaign.partner?.partnerImage,
                null,
                null,
                0,
                campaign.claimableRewardCount,
                "task",
                campaign.completionCount
            )
        }

        /**
         * Returns null when the campaign has no audience. Otherwise, for taskId 42 and an audience
         * whose name is X, target becomes {"feature":"task","target_id":"42"} and the audience
         * object becomes {"audience":"X"}. The id is written as a string, not a number.
         */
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
