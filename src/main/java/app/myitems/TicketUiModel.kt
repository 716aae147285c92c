/*
 * Ticket row model. tagTextColorRes holds a ready Color, not a resource id, and is null with the
 * other tag fields.
 */
package app.myitems

import androidx.compose.ui.graphics.Color

data class TicketUiModel(
    override val belongingId: Int,
    val productId: Int,
    override val imageUrl: String?,
    override val title: String,
    override val dateString: String,
    val tagStringRes: Int?,
    val tagTextColorRes: Color?,
    val tagColor: Color?,
) : MyItemUiModel
