/*
 * Lists the user actions of the invoice input screen as one sealed set, so a when over it can
 * cover every case.
 */
package tw.com.weltedor.invoice.ui.book.inputinvoice

sealed interface InputInvoiceEvent {

    /**
     * The default number is nullable, so a screen can open with no number filled in.
     */
    data class OnCreate(
        val inputInvoiceType: InputInvoiceType,
        val defaultInvoiceNumber: String?,
    ) : InputInvoiceEvent

    data object OnDateClick : InputInvoiceEvent

    data object OnSaveButtonClick : InputInvoiceEvent

    data object OnSaveAndNextButtonClick : InputInvoiceEvent

    data class OnDatePick(val timeInMillis: Long) : InputInvoiceEvent

    /**
     * Field changes carry the raw text as typed, so even price arrives as a String.
     */
    data class OnInvoicePrefixChanged(val prefix: String) : InputInvoiceEvent

    data class OnInvoiceSuffixChanged(val suffix: String) : InputInvoiceEvent

    data class OnPriceChanged(val price: String) : InputInvoiceEvent

    data class OnRandomCodeChanged(val randomCode: String) : InputInvoiceEvent

    data class OnMemoChanged(val memo: String) : InputInvoiceEvent
}
