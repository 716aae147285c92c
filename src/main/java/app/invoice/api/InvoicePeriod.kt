package app.invoice.api

/** The span an analysis report covers. */
enum class InvoicePeriod {
    Weekly,
    Monthly,
    Yearly,
}
