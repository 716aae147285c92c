package scan

import tw.com.weltedor.invoice.R

/**
 * What the scanner reads: an e-invoice (its QR codes) or a traditional paper invoice (its printed
 * number and period, by text recognition).
 */
enum class InvoiceType(val textRes: Int) {
    ELECTRONIC_INVOICE(R.string.scan_type_electronic_invoice),
    TRADITIONAL_INVOICE(R.string.scan_type_traditional_invoice),
}
