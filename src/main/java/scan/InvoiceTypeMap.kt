package scan

/**
 * Which term a paper invoice's two-letter track belongs to (term yyyMM -> its tracks). The tracks
 * are allotted each term; none are known to the app, so a scanned paper invoice's term is picked
 * by the user (InvoiceHelper.getInvoiceTypeCode answers 0).
 */
object InvoiceTypeMap {
    val typeCodes: Map<Int, List<String>> = emptyMap()
}
