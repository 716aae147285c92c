/*
 * Compound view for one payment option: it inflates a checkbox-and-description layout into itself,
 * fills both from XML attributes when an AttributeSet is given, then tints the checkbox with the
 * brand colour from the current settings.
 */
package app.invoice.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.checkbox.MaterialCheckBox

import res.R

import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.setTintFromColor

class PaymentOptionView constructor(context: Context, attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {
	/**
	 * Lazy, so the lookup runs on first access, which init makes only after inflating the layout;
	 * requireViewById throws if the id is missing.
	 */
	val paymentCheck by lazy {requireViewById<MaterialCheckBox>(R.id.cb_payment_option)}
	val description by lazy {requireViewById<TextView>(R.id.tv_payment_method_des)}
	
	init {
		View.inflate(context, R.layout.view_payment_method_option, this)
		attributeSet?.run {
			context.obtainStyledAttributes(attributeSet, R.styleable.InvoiceInputFieldView).apply {
				paymentCheck.isChecked = getBoolean(R.styleable.InvoiceInputFieldView_is_checked, false)
				description.text = getString(R.styleable.InvoiceInputFieldView_input_description)
				recycle()
			}
		}
		paymentCheck.setTintFromColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue)
	}
}
