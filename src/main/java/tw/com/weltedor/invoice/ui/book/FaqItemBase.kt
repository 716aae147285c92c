/*
 * Groups the resource ids for one FAQ display entry: an icon, title, subtitle and action label.
 * Each case is a fixed set, and EmptyFAQ supplies the empty-state set.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources2.DrawableIds
import app.resources.StringIds

sealed class FaqItemBase(
    @param:DrawableRes val iconRes: Int,
    @param:StringRes val titleRes: Int,
    @param:StringRes val subtitleRes: Int,
    @param:StringRes val actionRes: Int,
) {

    /**
     * As a data object this is a single instance, so equality checks and `when` branches can match
     * it directly.
     */
    data object EmptyFAQ : FaqItemBase(
        iconRes = DrawableIds.emptyFaqIcon,
        titleRes = StringIds.emptyFaqTitle,
        subtitleRes = StringIds.emptyFaqSubtitle,
        actionRes = StringIds.emptyFaqAction,
    ) {

        override fun toString() = "EmptyFAQ"
    }
}
