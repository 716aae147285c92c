/*
 * Builds an invoice-number input from a label, a prefix field, a suffix field, separators and a
 * footer, all reached through one inflated binding. The constructor inflates the layout, reads the
 * XML attributes and then wires the listeners. The two fields act as one input for coloring: while
 * either has focus, the separators and label take the focus color, and once both lose focus they
 * take the error color. The flags inputFocused and colorLocked are shared by the listeners. While
 * the color is locked, focus changes still update inputFocused but repaint nothing, and a text
 * edit in either field releases the lock and repaints from inputFocused.
 */
package tw.com.weltedor.invoice.ui.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.weltedor.invoice.ui.customview.InvoiceNumberFieldBinding as TextInputFormBinding
import app.resources2.ColorRes
import app.resources2.InvoiceInputFieldStyleable
import tw.com.weltedor.invoice.util.FieldColorState
import tw.com.weltedor.invoice.util.setCursorColor

class InvoiceInputField(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout. It is declared above the init block, so it and focusColor are ready before
     * applyAttributes and setupListeners run.
     */
    private val binding: TextInputFormBinding = TextInputFormBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * True while either edit text holds focus. updateFieldColor reads it to pick a color after a
     * lock is released.
     */
    private var inputFocused: Boolean = false
    private var colorLocked: Boolean = false

    /**
     * Read only when a repaint happens, so setFocusColor changes the next repaint and leaves the
     * colors already drawn.
     */
    private var focusColor: Int = context.getColor(ColorRes.defaultFocus)

    interface InvoiceNumberWatcher
    interface InvoicePrefixWatcher

    init {
        applyAttributes(context , attributeSet)
        setupListeners()
    }

    fun setFocusColor(color: Int){
        focusColor = color
    }

    /**
     * Gives callers direct access to the child views, for example to read both parts of the
     * number.
     */
    fun getInvoiceInputBinding() : TextInputFormBinding {
        return binding
    }

    fun setPrefixEditCursorColor(color : Int){
        binding.invoiceNumberPrefixEditText.setCursorColor(color)
    }

    fun setNumberSuffixEditCursorColor(color : Int){
        binding.invoiceNumberSuffixEditText.setCursorColor(color)
    }

    private fun applyAttributes(context: Context , attributeSet: AttributeSet){
        // The typed array must be recycled only after every read below, which is why recycle comes
        // last.
        val attributes = context.obtainStyledAttributes(attributeSet,
            InvoiceInputFieldStyleable.attrs)

        // A resource id of 0 means no label was given, and setLabelText then keeps the layout's
        // own text.
        setLabelText(
            attributes.getResourceId(InvoiceInputFieldStyleable.labelText , 0)
        )

        // -1f marks the size as not set. Both size setters skip the change when they receive it.
        setLabelTextSize(
            attributes.getFloat(
                InvoiceInputFieldStyleable.labelTextSize,
                -1f
            )
        )

        setEditTextSize(
            attributes.getFloat(
                InvoiceInputFieldStyleable.editTextSize,
                -1f
            )
        )

        // The integers 1 and 2 map to the Next and Done IME actions, and any other value maps to
        // unspecified. For example, numberIme = 2 gives the suffix field IME_ACTION_DONE.
        setInvoicePrefixIme(attributes.getInt(InvoiceInputFieldStyleable.prefixIme, 0))
        setInvoiceNumberIme(attributes.getInt(InvoiceInputFieldStyleable.numberIme, 0))
        attributes.recycle()
    }

    fun setInvoicePrefixNumberInputChangeListener(invoicePrefixNumberTextWatcher: InvoicePrefixWatcher){
    }

    fun setInvoiceNumberInputChangeListener(invoiceNumberTextWatcher: InvoiceNumberWatcher){
    }

    private fun setupListeners() {
        binding.invoiceNumberPrefixEditText.setOnFocusChangeListener { _ , hasFocus ->
            var fieldColorState : FieldColorState? = null
            // If the prefix loses focus while the suffix still holds it, neither branch runs, the
            // state stays null and no repaint happens, so the pair keeps the focus color.
            if(!hasFocus && !binding.invoiceNumberSuffixEditText.hasFocus()){
                inputFocused = false
                fieldColorState = FieldColorState.ErrorColorState()
            }else if(hasFocus){
                inputFocused = true
                fieldColorState = FieldColorState.FocusedColorState()
            }

            // This check comes after inputFocused is set. That way the focus state stays current
            // while locked, and the later unlock can repaint correctly.
            if(colorLocked){
                return@setOnFocusChangeListener
            }

            fieldColorState?.let {
                setInputFieldColor(it)
            }
        }

        // This mirrors the prefix listener with the two fields swapped.
        binding.invoiceNumberSuffixEditText.setOnFocusChangeListener { _, hasFocus ->
            var fieldColorState : FieldColorState? = null
            if(!hasFocus && !binding.invoiceNumberPrefixEditText.hasFocus()){
                inputFocused = false
                fieldColorState = FieldColorState.ErrorColorState()
            }else if(hasFocus){
                inputFocused = true
                fieldColorState = FieldColorState.FocusedColorState()
            }

            if(colorLocked){
                return@setOnFocusChangeListener
            }

            fieldColorState?.let {
                setInputFieldColor(it)
            }
        }

        binding.invoiceNumberPrefixEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The current lock value is passed in, so only an edit made while locked clears
                // the footer and repaints.
                unlockAndReset(colorLocked)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.invoiceNumberSuffixEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                unlockAndReset(colorLocked)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * apply returns the binding, and applyAttributes ignores that return value.
     */
    private fun setLabelText(labelTextRes: Int): TextInputFormBinding = binding.apply {
        if (labelTextRes != 0) {
            labelText.text = context.getString(labelTextRes)
        }

    }

    private fun setLabelTextSize(size: Float): TextInputFormBinding = binding.apply {
        if (size != -1f) {
            labelText.textSize = size
        }
    }

    private fun setInvoicePrefixIme(i: Int) {
        binding.invoiceNumberPrefixEditText.imeOptions = when(i) {
            1 -> EditorInfo.IME_ACTION_NEXT
            2 -> EditorInfo.IME_ACTION_DONE
            else -> EditorInfo.IME_ACTION_UNSPECIFIED
        }
    }

    private fun setInvoiceNumberIme(i: Int) {
        binding.invoiceNumberSuffixEditText.imeOptions = when(i) {
            1 -> EditorInfo.IME_ACTION_NEXT
            2 -> EditorInfo.IME_ACTION_DONE
            else -> EditorInfo.IME_ACTION_UNSPECIFIED
        }
    }

    private fun setEditTextSize(size: Float): TextInputFormBinding = binding.apply {
        if (size != -1f) {
            invoiceNumberPrefixEditText.textSize = size
            invoiceNumberSuffixEditText.textSize = size
        }
    }

    // Once the user edits again, a locked color is released and the footer message cleared.
    private fun unlockAndReset(locked: Boolean) {
        if (locked) {
            colorLocked = false
            clearHintText()
        }
    }

    /**
     * Making the footer INVISIBLE keeps its space in the layout, so the fields do not shift when
     * the message is cleared.
     */
    private fun clearHintText(): TextInputFormBinding = binding.apply {
        footerText.text = ""
        footerText.visibility = View.INVISIBLE
        updateFieldColor()
    }

    private fun updateFieldColor(): TextInputFormBinding = binding.apply {
        // With no focus, the field falls back to the error color, the same as when both fields
        // lose focus.
        setInputFieldColor(if (inputFocused) {
            FieldColorState.FocusedColorState()
        } else FieldColorState.ErrorColorState())
    }

    private fun setInputFieldColor(fieldColorState: FieldColorState) {
        // The focused state uses the configurable focusColor. The other two states resolve their
        // own color resource through the context.
        val color = when (fieldColorState) {
            is FieldColorState.FocusedColorState -> focusColor
            is FieldColorState.ErrorState -> context.getColor(fieldColorState.colorRes)
            is FieldColorState.ErrorColorState -> context.getColor(fieldColorState.colorRes)
        }

        // The same color goes to the three separators and the label text. The edit texts' cursors
        // are colored only through the two cursor setters.
        binding.apply {
            middleSeparator.setBackgroundColor(color)
            footerSeparator.setBackgroundColor(color)
            topDivider.setBackgroundColor(color)
            labelText.setTextColor(color)
        }
    }

}
