/*
 * Converts each UI InvoiceCategory to the model Category of the same name; the exhaustive when
 * returns null only for ALL, which has no counterpart.
 */
package app.category.ui

import app.model3.Category

class CategoryMapper{
    fun map(categoryUi: InvoiceCategory): Category? = when (categoryUi) {
        InvoiceCategory.OTHER -> Category.OTHER
        InvoiceCategory.RESTAURANT -> Category.RESTAURANT
        InvoiceCategory.HOME -> Category.HOME
        InvoiceCategory.TRANSPORT -> Category.TRANSPORT
        InvoiceCategory.GROCERY -> Category.GROCERY
        InvoiceCategory.ENTERTAINMENT -> Category.ENTERTAINMENT
        InvoiceCategory.ALL -> null
    }

}
