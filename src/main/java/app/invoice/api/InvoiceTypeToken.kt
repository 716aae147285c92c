/*
 * An empty BaseRequest subtype, converted to the query map for the invoice sync call.
 */
package app.invoice.api

import api.member.BaseRequest

internal class InvoiceTypeToken : BaseRequest()
