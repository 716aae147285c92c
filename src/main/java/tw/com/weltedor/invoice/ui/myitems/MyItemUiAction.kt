package tw.com.weltedor.invoice.ui.myitems

import app.myitems.TicketUiModel

/**
 * What a my-items page asks of its view model: open a ticket, mark a returned ticket as seen,
 * apply a theme (ExportAction: export invoice data).
 */
sealed class MyItemUiAction

sealed class ItemAction : MyItemUiAction() {
    data class CouponClickAction(val item: TicketUiModel) : ItemAction()
}

sealed class MyItemsTicketAction : MyItemUiAction() {
    data class SelectItemAction(val position: Int) : MyItemsTicketAction()
}

sealed class MyItemThemeAction : MyItemUiAction() {
    data class ApplyThemeAction(val productId: Int) : MyItemThemeAction()
}
