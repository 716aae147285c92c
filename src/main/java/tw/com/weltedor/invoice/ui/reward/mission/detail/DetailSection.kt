/*
 * Models for the blocks of a mission detail page, each built as its own section. InfoSection holds
 * the header fields, where null marks optional text that is absent. The two text sections also
 * implement TextProvider and return their title as their text.
 */
package tw.com.weltedor.invoice.ui.reward.mission.detail

import app.compose.sheet.TextProvider

sealed interface DetailSection {
    data class InfoSection(
        val image: String,
        val title: String,
        val rewardDescription: String?,
        val rewardCoin:String,
        val highlightTitle:String?,
        val highlightContent:String?,
        val endedDate: String
    ) : DetailSection

    data class DescriptionSection(
        val title: String,
        val content: String,
        val images: List<String>,
    ) : DetailSection, TextProvider {
        /**
         * The title alone is given as the text; the content and images are left out.
         */
        override fun getText(): String = title
    }

    data class OtherSection(
        val title: String,
        val completionCount: String,
        val progress: String
    ) : DetailSection ,TextProvider {
        override fun getText(): String = title
    }

}
