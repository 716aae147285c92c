/*
 * Turns member API records for themes, data exports and tickets into the row models the item list
 * shows. Each mapper copies the ids, title and image. Each trims the formatted creation time to
 * the part before its last colon. The theme mapper compares the product with the theme id stored
 * in preferences to choose the button state. The ticket mapper picks the tag text and both colors
 * by ticket status through three parallel private lookups. The shared paging settings sit here
 * too.
 */
package app.myitems

import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.paging.PagingConfig
import app.member.InvoiceExport
import app.member.MemberTicket
import app.member.MemberThemesResponse
import app.preferences.AppPreferences
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.theme2.getOnBackground
import app.theme2.getOnSurface
import com.google.gson.Gson
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils

/**
 * Recomputed on every read. It parses the applied-theme JSON from preferences and returns its
 * themeId. Any failure, such as missing or malformed JSON, yields 0.
 */
val cityCount: Int
    get() = runCatching {
        Gson().fromJson(AppPreferences.appliedTheme, ThemePack::class.java).themeId
    }
        .getOrDefault(0)

/**
 * Loads 20 items first and per page. The next page is fetched when 10 unseen items remain.
 */
val pagingConfig = PagingConfig(
    pageSize = 20,
    prefetchDistance = 10,
    initialLoadSize = 20
)

fun MemberThemesResponse.toAppThemeUiModel(): AppThemeUiModel {

    // Example: a stored themeId of 7 and productId 7 disable the button and show the applied text.
    // A different productId keeps it enabled with the apply text.
    val isApplied = this.productId == cityCount

    // substringBeforeLast drops everything from the last colon onward. A string with no colon is
    // kept whole.
    return AppThemeUiModel(
        belongingId = this.id,
        productId = this.productId,
        title = this.title,
        imageUrl = this.image,
        isLoading = false,
        dateString = DateUtils.formatDateTimeSlash(this.createdAt).substringBeforeLast(":"),
        isButtonEnable = !isApplied,
        buttonText = if (isApplied) ResourceIds2.themeAppliedButtonText else ResourceIds2.themeApplyButtonText
    )
}

/**
 * toIntOrNull turns "12" into 12, and an empty or non-numeric term into null, rather than
 * throwing.
 */
fun InvoiceExport.toDataExportUiModel(): DataExportUiModel {

    return DataExportUiModel(
        belongingId = this.id,
        productId = this.productId,
        title = this.title,
        imageUrl = this.image,
        dateString = DateUtils.formatDateTimeSlash(this.createdAt).substringBeforeLast(":"),
        term = this.term.toIntOrNull(),
    )
}

/**
 * The text, background and text-color lookups each switch on the same status. A status outside
 * UNFILLED, EXPIRED and REDEEMED gets null for all three.
 */
fun MemberTicket.toTicketUiModel(): TicketUiModel {
    val tagString = getTagStringRes(this)
    val tagColor = getTagColor(this)
    val tagTextColor = getTagTextColor(this)

    return TicketUiModel(
        belongingId = this.id,
        productId = this.productId,
        title = this.title,
        imageUrl = this.image,
        dateString = DateUtils.formatDateTimeSlash(this.createdAt).substringBeforeLast(":"),
        tagStringRes = tagString,
        tagColor = tagColor,
        tagTextColorRes = tagTextColor
    )
}

/**
 * Maps the status to a tag string resource id. Other statuses return null.
 */
private fun getTagStringRes(ticket: MemberTicket): Int? {
    return when (ticket.status) {
        MemberTicket.TicketStatus.UNFILLED -> ResourceIds2.ticketUnfilledTag
        MemberTicket.TicketStatus.EXPIRED -> ResourceIds2.ticketExpiredTag
        MemberTicket.TicketStatus.REDEEMED -> ResourceIds2.ticketRedeemedTag
        else -> null
    }
}

private fun getTagColor(ticket: MemberTicket): Color? {
    return when (ticket.status) {
        // UNFILLED takes the current theme's background color. The other two statuses resolve
        // fixed color resources through the application context.
        MemberTicket.TicketStatus.UNFILLED -> getOnBackground().value
        MemberTicket.TicketStatus.EXPIRED -> Color(
            ContextCompat.getColor(
                BaseActivity2.Companion.getAppContext(), ColorRes.ticketExpiredTagColor
            )
        )

        MemberTicket.TicketStatus.REDEEMED -> Color(
            ContextCompat.getColor(
                BaseActivity2.Companion.getAppContext(), ColorRes.ticketRedeemedTagColor
            )
        )

        else -> null
    }
}

/**
 * Mirrors getTagColor but for the tag's text. UNFILLED uses the theme's on-surface color.
 */
private fun getTagTextColor(ticket: MemberTicket): Color? {
    return when (ticket.status) {
        MemberTicket.TicketStatus.UNFILLED -> getOnSurface().value
        MemberTicket.TicketStatus.EXPIRED -> Color(
            ContextCompat.getColor(
                BaseActivity2.Companion.getAppContext(), ColorRes.ticketExpiredTagTextColor
            )
        )

        MemberTicket.TicketStatus.REDEEMED -> Color(
            ContextCompat.getColor(
                BaseActivity2.Companion.getAppContext(), ColorRes.ticketRedeemedTagTextColor
            )
        )

        else -> null
    }
}
