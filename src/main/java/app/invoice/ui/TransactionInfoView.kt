/*
 * Builds a summary card for one payment transaction entirely in its constructor: it inflates the
 * layout, sets margins, and writes price, status, due date, time and bank fee into fixed
 * TextViews. The success flag decides the status colour and whether time and fee are shown, and an
 * empty due date hides that row.
 */
package app.invoice.ui

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import java.text.NumberFormat
import java.util.Locale

import res.R

import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf

class TransactionInfoView constructor(
		context: Context,
		isSuccessTransaction: Boolean,
		transactionPrice: Int,
		payDueDate: String = "", transactionTime: String, bankFee: Int
) : ConstraintLayout(context) {
	init {
		View.inflate(context, R.layout.view_transaction_info, this)
		// LinearLayout params with side margins of 16 and a top margin of 14 through dpToPx, and
		// no bottom margin, so the margins take effect when the parent is a LinearLayout.
		layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
			setMargins(context.dpToPx(1, 16f), context.dpToPx(1, 14f), context.dpToPx(1, 16f), 0)
		}
		val tvTransactionPrice = requireViewById<TextView>(R.id.tv_transaction_price)
		val tvTransactionStatus = requireViewById<TextView>(R.id.tv_transaction_status)
		val tvPayDueDate = requireViewById<TextView>(R.id.tv_pay_due_date)
		val tvTransactionTime = requireViewById<TextView>(R.id.tv_transaction_time)
		val tvBankFee = requireViewById<TextView>(R.id.tv_bank_fee)
		// US grouping applies regardless of device locale, e.g. 12345 becomes "$12,345".
		tvTransactionPrice.text = "$" + NumberFormat.getInstance(Locale.US).format(transactionPrice)
		// Color.parseColor throws IllegalArgumentException if the settings value is not a valid
		// colour string.
		tvTransactionPrice.setTextColor(Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue))
		run {
			val transactionStatusText = if (isSuccessTransaction) "交易成功" else "交易失敗"
			val spannableString = SpannableString("繳費狀態：$transactionStatusText")
			val color = if (isSuccessTransaction) R.color.transaction_success else R.color.transaction_failure
			// Only the status word is coloured: the span starts where the status text begins after
			// the label and runs to the end of the string.
			spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)),
			                        spannableString.indexOf(transactionStatusText), spannableString.length,
			                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			tvTransactionStatus.text = spannableString
		}
		tvPayDueDate.text = "繳費期限/結帳日：$payDueDate"
		tvPayDueDate.setVisibleIf { payDueDate.isNotEmpty() }
		tvTransactionTime.text = "交易時間：$transactionTime"
		tvTransactionTime.setVisibleIf { isSuccessTransaction }
		tvBankFee.text = "銀行手續費：${bankFee}元"
		tvBankFee.setVisibleIf { isSuccessTransaction }
	}
}
