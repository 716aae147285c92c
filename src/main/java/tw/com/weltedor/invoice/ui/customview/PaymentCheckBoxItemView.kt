package tw.com.weltedor.invoice.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One bill of a phone-bill payment: a check box that picks it and the text of its due date and
 * amount.
 */
class PaymentCheckBoxItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val paymentCheck = CheckBox(context)
    val description = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(paymentCheck)
        addView(description)
    }
}
