/*
 * Splits a date string into year, month and day text by fixed position.
 */
package app.model3

class InvoiceDate (invoiceDate: String) {
    /**
     * Characters 0–2 are the year, 3–4 the month and 5–6 the day, so "1120315" gives 112, 3 and
     * 15. Shorter input throws.
     */
    private val yearText: String = invoiceDate.substring(0, 3)
    val monthText: String = invoiceDate.substring(3, 5)
    val dayText: String = invoiceDate.substring(5, 7)

    fun getYear(): Int {
        return yearText.toInt()
    }

    fun getMonth(): Int {
        return monthText.toInt()
    }

    fun getDay(): Int {
        return dayText.toInt()
    }
}
