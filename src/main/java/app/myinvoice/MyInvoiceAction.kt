package app.myinvoice

/**
 * What the my-invoice feature dialog sends to MyRalvoNexViewModel.onAction: shown, cancelled, or
 * its primary button tapped.
 */
sealed interface MyInvoiceAction {
    data object PopupView : MyInvoiceAction
    data object PopupCancel : MyInvoiceAction
    data object PopupGo : MyInvoiceAction
}
