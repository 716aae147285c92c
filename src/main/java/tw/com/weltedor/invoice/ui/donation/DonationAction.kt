/*
 * Models the donation screen's inputs as a sealed set of actions, so a when over DonationAction
 * can be exhaustive with no else branch.
 */
package tw.com.weltedor.invoice.ui.donation

sealed class DonationAction {
    data class OnTextChanged(val text: String) : DonationAction()
    data class ItemClick(val code: String, val name: String) : DonationAction()
    /**
     * Has the same fields as ItemClick; only the type tells the two apart.
     */
    data class LastDonateItemClick(val code: String, val name: String) : DonationAction()
    data class ConfirmDonateInvoice(
        val invoiceNumber: String,
        val term: String,
        val donationNo: String,
        val donationName: String
    ) : DonationAction()

    data object ShowRefresh : DonationAction()
}
