package invoicebook

import app.brimefen.PolicySheetAction
import app.resources2.AppEvent

/**
 * What the invoice book's pager sends to its view model (InvoiceListViewModel.dispatchAction).
 */
sealed class InvoiceBookAction {
    /** Show the previous term. */
    data object PreviousPage : InvoiceBookAction()

    /** Show the next term. */
    data object NextPage : InvoiceBookAction()

    /** Open the term picker sheet (the pager's title was tapped). */
    data object ShowTermsSheet : InvoiceBookAction()

    /** Close the term picker sheet. */
    data object HideTermsSheet : InvoiceBookAction()

    /** An app-wide event reached the book. */
    data class AppEventAction(val appEvent: AppEvent) : InvoiceBookAction()

    /** The policy sheet shown over the book was answered. */
    data class PolicyAction(val policyAction: PolicySheetAction) : InvoiceBookAction()
}
