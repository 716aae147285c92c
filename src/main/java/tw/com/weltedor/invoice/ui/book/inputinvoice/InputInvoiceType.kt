/*
 * Tells the input screen how it was opened. It is Parcelable, so it can be passed in a Bundle, and
 * code holds a ResourceIds2 value.
 */
package tw.com.weltedor.invoice.ui.book.inputinvoice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.resources2.ResourceIds2
import ui.state.SourcePageAware

sealed class InputInvoiceType(val code: Int) : Parcelable {
    /**
     * Both manual types share the addInvoice code, so only the class tells them apart. Each also
     * carries its source page.
     */
    @Parcelize
    data class ManualAdd(override val sourcePage: String) : InputInvoiceType(ResourceIds2.addInvoice), SourcePageAware

    @Parcelize
    data class ManualScan(override val sourcePage: String) : InputInvoiceType(ResourceIds2.addInvoice), SourcePageAware

    /**
     * Edit takes no source page.
     */
    @Parcelize
    data object Edit : InputInvoiceType(ResourceIds2.editInvoice)
}
