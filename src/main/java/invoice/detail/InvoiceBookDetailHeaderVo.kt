/*
 * Carries header values: seller names with an optional child seller, purchase time, a nullable
 * category, and two text-and-icon pairs.
 */
package invoice.detail

import app.category.InvoiceCategory

data class InvoiceBookDetailHeaderVo(
    val mainSellerName: String,
    val childSellerName: String?,
    val purchaseTime: String,
    val category: InvoiceCategory?,
    val carrierOrRandomCode: IconAndContent,
    val sellerTax: IconAndContent
)
