/*
 * Restyles the hint to 12sp in a hint color, shows a clear button at the end edge while focused
 * with text, and clears the text when that button is tapped. The text watcher, touch listener and
 * focus listener set up in init share one clear drawable and together decide when it shows.
 * setRequiredState switches the border stroke and hint between a required look and the normal one,
 * using originalHint saved in init to restore the hint.
 */
package tw.com.weltedor.invoice.ui.customview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.resources2.ColorRes
import app.resources2.DrawableIds
import tw.com.weltedor.invoice.util.dpToPx

class EditTextWithClear @JvmOverloads constructor(context: Context, attrs: AttributeSet) :

AppCompatEditText(context, attrs) {

    /**
     * Hint as set from layout attributes, kept so setRequiredState(false) can rebuild the normal
     * hint.
     */
    private var originalHint: CharSequence

    init {
        // The background must be a GradientDrawable, since setRequiredState casts it to one.
        background = ResourcesCompat.getDrawable(resources, DrawableIds.inputBackground, null)
        // 保存原始 hint
        originalHint = hint ?: ""
        val spannableHint = SpannableString(originalHint).apply {
            // 設置文字顏色
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.hintColor)),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // AbsoluteSizeSpan with dip false takes pixels, so 12sp is converted first; at a
            // scaled density of 2.0 that is 24 px.
            setSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12f,
                resources.displayMetrics).toInt(),
                false),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        hint = spannableHint
        // One drawable instance reused by all three listeners below.
        val clearButtonDrawable = ResourcesCompat.getDrawable(resources, DrawableIds.clearButton, null)!!
        val paddingPx = context.dpToPx(1, 8f)
        setPaddingRelative(paddingPx, 0, paddingPx, 0)

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                // Skips while unfocused so text set then does not show the button; the focus
                // listener handles that case.
                if (!hasFocus()) return

                val isEmpty = s?.let { it.isEmpty() }
                if (isEmpty!!) {
                    // 全部清除時，清除清除按鈕
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else {
                    // 還有文字 → 顯示清除按鈕並清除必填狀態
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, clearButtonDrawable, null
                    )
                    // Typing any text removes the required border and hint.
                    setRequiredState(false)
                }
            }
        })

        // 清除按鈕點擊事件
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Compound padding includes the drawable width, so in left-to-right layout a view
                // 300 px wide with compoundPaddingRight 48 treats x from 252 onward as a tap on
                // the button.
                val clearButtonStart = width - compoundPaddingRight
                // In right-to-left layout the end drawable sits on the left, so the left compound
                // padding is the hit area.
                val onClearButton = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                    event.x <= compoundPaddingLeft
                } else {
                    event.x >= clearButtonStart
                }
                // Clearing fires afterTextChanged, which hides the button; returning true stops
                // the EditText from handling this touch, while false below passes other touches
                // through.
                if (onClearButton) {
                    text?.clear()
                    return@setOnTouchListener true
                }
            }
            false
        }

        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Whitespace-only text shows no button on focus, though typing spaces does, since
                // afterTextChanged checks length untrimmed.
                val hasText = text.toString().trim().isNotEmpty()

                if (hasText) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        clearButtonDrawable,
                        null
                    )
                }
            } else {
                // Losing focus always hides the button.
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Both branches mutate the background first so the stroke change does not spread to other
     * views sharing that drawable, then rebuild the hint with the same 12sp size span.
     */
    fun setRequiredState(isRequired: Boolean) {
        val context = context
        val strokeWidthPx = context.dpToPx(1, 1f)

        if (isRequired) {
            (background.mutate() as GradientDrawable).apply {
                setStroke(
                    strokeWidthPx,
                    ContextCompat.getColor(context, ColorRes.requiredColor)
                )
                background = this
            }

            // Replaces the hint with a fixed required message in the required color; originalHint
            // stays untouched for the later restore.
            hint = SpannableString("此為必填欄位").apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(
                    context,
                    ColorRes.requiredColor)),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    12f,
                    resources.displayMetrics).toInt(),
                    false),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            (background.mutate() as GradientDrawable).apply {
                setStroke(
                    strokeWidthPx,
                    ContextCompat.getColor(context, ColorRes.normalStroke)
                )
                background = this
            }

            hint = SpannableString(originalHint).apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(
                    context,
                    ColorRes.hintColor)),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    12f,
                    resources.displayMetrics).toInt(),
                    false),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
