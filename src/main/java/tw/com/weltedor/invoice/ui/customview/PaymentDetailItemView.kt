/*
 * Shows a title and a description from a fixed layout, filled once from the PaymentDetailItem XML
 * attributes. Both text views stay reachable afterwards through title and description.
 */
package tw.com.weltedor.invoice.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.InvoiceInputFieldStyleable
import tw.com.weltedor.invoice.R.layout as LayoutIds
import app.resources2.ResourceIds

class PaymentDetailItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Lazy, so findViewById runs on first use, which comes in init after inflate; an eager lookup
     * here would run before the layout exists.
     */
    private val titleView by lazy { findViewById<TextView>(ResourceIds.title_text) }
    private val descriptionView by lazy { findViewById<TextView>(ResourceIds.description_text) }

    init {
        inflate(context, LayoutIds.layout_payment_detail_item, this)
        val styleable =
            context.obtainStyledAttributes(attrs, InvoiceInputFieldStyleable.PaymentDetailItem)
        title.text = styleable.getString(InvoiceInputFieldStyleable.title)
        description.text = styleable.getString(InvoiceInputFieldStyleable.description)
        // A color of 0, which is also fully transparent black, counts as unset and leaves the
        // layout's own text color.
        styleable.getColor(InvoiceInputFieldStyleable.descriptionColor, 0).let {
            if (it != 0) description.setTextColor(it)
        }
        styleable.recycle()
    }

    val title: TextView get() = titleView!!

    val description: TextView get() = descriptionView!!

}
