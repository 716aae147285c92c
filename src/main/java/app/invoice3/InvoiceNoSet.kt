/*
 * Keeps a replaceable list of invoice numbers and checks membership by searching it in order.
 */
package app.invoice3

class InvoiceNoSet
{
    private val invoiceNos = mutableListOf<String>()

    fun containsInvoiceNo(invoiceNo: String) =
        invoiceNos.contains(invoiceNo)

    fun replaceInvoiceNos(invoices: List<String>)
    {
        invoiceNos.clear()
        invoiceNos.addAll(invoices)
    }
}
