package api.member

/** Asks the old API for the member's bill-payment profile. */
class InvoiceListRequest : BaseRequest()
