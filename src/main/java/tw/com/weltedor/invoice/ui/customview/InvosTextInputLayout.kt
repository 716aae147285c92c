/*
 * Wraps a TextInputEditText in an inflated layout with a title, a divider, a clear icon, a
 * password toggle, remark and error lines and an end button, all configured once from XML
 * attributes in init. Focus changes and text edits reach the edit text's listeners, which update
 * the clear icon and call applyStateColor to repaint the title and divider. A shown error message
 * keeps the error color until the next edit clears it. A global layout listener on the root view
 * watches for the soft keyboard closing and drops focus then. Child view state is saved inside
 * this view's own SavedState rather than the shared container.
 */
package tw.com.weltedor.invoice.ui.customview

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import tw.com.weltedor.invoice.ui.customview.InvosTextInputBinding as InvoiceInputFormBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.resources2.InvoiceInputFieldStyleable
import app.resources2.ThemePack
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.FieldColorState

class InvosTextInputLayout(context: Context, attr: AttributeSet) :
    LinearLayoutCompat(context, attr) {

    companion object {

        /**
         * Runs on every focus change of the edit text. The clear icon is refreshed first. A
         * visible error message then keeps the error color whatever the focus. Otherwise gaining
         * focus selects focusColor and losing it selects the ErrorColorState color.
         */
        private fun onEditFocusChanged(
            layout: InvosTextInputLayout,
            binding: InvoiceInputFormBinding,
            view: View?,
            focus: Boolean
        ) {
            layout.updateClearIcon(binding, focus)
            if (binding.invosInputErrorMessage.isVisible) {
                layout.applyStateColor(FieldColorState.ErrorState())
                return
            }
            if (focus) layout.applyStateColor(FieldColorState.FocusedColorState())
            else layout.applyStateColor(FieldColorState.ErrorColorState())
        }

        /**
         * Emptying the text also runs the TextWatcher, which clears any visible error before the
         * icon is hidden here.
         */
        private fun onClearIconClicked(
            binding: InvoiceInputFormBinding,
            layout: InvosTextInputLayout,
            view: View
        ) {
            binding.textInputEditText.setText("")
            layout.hideClearIcon(binding)
        }

        private fun onPasswordIconClicked(
            layout: InvosTextInputLayout,
            view: View
        ) {
            layout.togglePasswordVisibility()
        }

    }

    interface BeforeTextInputChangedListener {

    }

    interface AfterTextInputChangedListener {

    }

    /**
     * Only this listener is wired up: setOnTextChangedListener stores it, and the internal
     * TextWatcher forwards every onTextChanged call to it.
     */
    interface TextInputChangedListener {
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    }

    interface OnFocusChangeListener {

    }

    /**
     * Inflated and attached to this view at construction, before init runs, so every binding view
     * exists when the attributes are applied.
     */
    private val binding = InvoiceInputFormBinding.inflate(LayoutInflater.from(context), this, true)

    val textInputEditText: TextInputEditText = binding.textInputEditText
    val endButton: MaterialButton = binding.endButton

    private var textChangedListener: TextInputChangedListener? = null
    /**
     * Set once in init; it decides whether the remark line swaps with the error line as the error
     * shows and hides.
     */
    private var hasRemarkMessage = false
    /**
     * Starts as the theme's brand color and is read by applyStateColor for the focused state; the
     * cursor color is set from this value only once, in init.
     */
    private var focusColor = Color.parseColor(themePack.colorContentBrandDefaultValue)
    /**
     * A value of 0 lets showClearIcon and hideClearIcon manage the clear icon; any other value
     * makes both do nothing.
     */
    private var clearIconMode = 0
    val editTextText: Editable? get() = textInputEditText.text
    val inputTitleText: CharSequence get() = binding.hintText.text ?: ""
    var editTextTransformationMethod: TransformationMethod?
        get() = textInputEditText.transformationMethod
        set(value) {
            textInputEditText.transformationMethod = value
        }

    /**
     * Read from ThemeManager on each access; as a getter with no backing field, it can be used by
     * focusColor's initializer even though it is declared later.
     */
    private val themePack: ThemePack
        get() = tw.com.weltedor.invoice.util.ThemeManager.getThemeConfig()

    // 鍵盤收起時清除輸入框的焦點
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Last keyboard state seen, so only a change between shown and hidden is acted on. It
        // starts false, so a first layout with the keyboard already open only records it.
        private var keyboardShown = false

        // Focus is cleared only on a shown-to-hidden change, which in turn runs onEditFocusChanged
        // with focus false.
        override fun onGlobalLayout() {
            val shown = isKeyboardShown
            if (shown == keyboardShown) return
            if (!shown && textInputEditText.hasFocus()) {
                textInputEditText.clearFocus()
            }
            keyboardShown = shown
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attr,
            InvoiceInputFieldStyleable.InvoiceInputField
        )

        // Unset attributes fall back to sentinels that the setters skip: 0 lines, -1 sizes and
        // resource id 0. An imeOptions of 0 maps to IME_NULL, and ems is passed through even when
        // it is 0.
        setEditInputType(typedArray.getInt(InvoiceInputFieldStyleable.inputType, 1))
        setEditImeOption(typedArray.getInt(InvoiceInputFieldStyleable.imeOptions, 0))
        setEditTextEms(typedArray.getInteger(InvoiceInputFieldStyleable.ems, 0))
        setEditTextLines(typedArray.getInteger(InvoiceInputFieldStyleable.lines, 0))
        setInputTitleSize(typedArray.getFloat(InvoiceInputFieldStyleable.inputTitleSize, -1f))
        setEditTextSize(typedArray.getFloat(InvoiceInputFieldStyleable.editTextSize, -1f))
        setInputTitleRes(typedArray.getResourceId(InvoiceInputFieldStyleable.inputTitleRes, 0))
        setHint(typedArray.getResourceId(InvoiceInputFieldStyleable.hint, 0))

        val isShowingPasswordIcon =
            typedArray.getBoolean(InvoiceInputFieldStyleable.showPasswordIcon, false)
        setPasswordIconVisibility(isShowingPasswordIcon)
        // The text starts masked and the icon toggles it. With the attribute false the icon stays
        // GONE and no click listener is set.
        if (isShowingPasswordIcon) {
            editTextTransformationMethod = PasswordTransformationMethod.getInstance()
            setupPasswordToggle()
        }
        setEditTextMaxLength(typedArray.getInt(InvoiceInputFieldStyleable.maxLength, Int.MAX_VALUE))

        clearIconMode = typedArray.getInt(InvoiceInputFieldStyleable.clearIconMode, 0)

        // A missing or blank remark counts as none, so the remark line keeps the visibility the
        // layout gives it.
        hasRemarkMessage =
            !typedArray.getString(InvoiceInputFieldStyleable.remarkMessage).isNullOrBlank()
        if (hasRemarkMessage) {
            binding.invosInputRemarkMessage.text =
                typedArray.getString(InvoiceInputFieldStyleable.remarkMessage)
            binding.invosInputRemarkMessage.isVisible = true
        }

        endButton.isVisible =
            typedArray.getBoolean(InvoiceInputFieldStyleable.endButtonVisible, false)
        endButton.text = typedArray.getString(InvoiceInputFieldStyleable.endButtonText) ?: ""
        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // afterwards.
        typedArray.recycle()


        binding.textInputEditText.setOnFocusChangeListener { view, focus ->
            onEditFocusChanged(this, binding, view, focus)
        }
        // Only onTextChanged does any work; the before and after callbacks are empty.
        binding.textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the field is focused and holds non-blank text,
                // so setEditTextText on an unfocused field leaves it hidden.
                if (!binding.textInputEditText.text.isNullOrBlank() && binding.textInputEditText.hasFocus()) {
                    showClearIcon(binding)
                } else {
                    hideClearIcon(binding)
                }

                // Any edit dismisses a shown error, bringing back the remark line and the color
                // chosen by the current focus.
                if (binding.invosInputErrorMessage.isVisible) setErrorMessage("")

                // The external listener sees the change only after the icon and error state are
                // updated.
                textChangedListener?.onTextChanged(
                    s,
                    start,
                    before,
                    count
                )
            }
        })

        binding.iconClearText.setOnClickListener {
            onClearIconClicked(binding, this, it)
        }

        setCursorColor(focusColor)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on the root view's observer so that layout changes anywhere in the window,
        // such as a keyboard resize, reach the listener.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    var editTextSelectionEnd: Int
        get() = textInputEditText.selectionEnd
        set(value) {
            // setSelection collapses the selection to one cursor at value, so this also moves
            // selectionStart; value must lie within the text length.
            textInputEditText.setSelection(value)
        }

    private fun setEditTextEms(ems: Int) = binding.apply {
        textInputEditText.setEms(ems)
    }

    private fun setEditTextSize(size: Float) = binding.apply {
        if (size != -1f) {
            textInputEditText.textSize = size
        }
    }

    private fun setEditTextLines(lines: Int) = binding.apply {
        if (lines != 0) textInputEditText.setLines(lines)
    }

    private fun setInputTitleRes(resId: Int) = binding.apply {
        if (resId != 0) hintText.text = context.getString(resId)
    }

    private fun setInputTitleSize(size: Float) = binding.apply {
        if (size != -1f) {
            hintText.textSize = size
        }
    }

    private fun setHint(hintRes: Int) {
        if (hintRes == 0) return
        textInputEditText.hint = context.getString(hintRes)
    }

    fun setEditTextText(text: String) {
        textInputEditText.setText(text)
    }

    fun setEditTextTextColor(color: Int) {
        textInputEditText.setTextColor(color)
    }

    fun setCursorColor(@ColorInt color: Int) {
        tw.com.weltedor.invoice.util.CursorColorHelper.setCursorColor(binding.textInputEditText, color)
    }

    fun setOnTextChangedListener(textChangedListener: TextInputChangedListener) {
        this.textChangedListener = textChangedListener
    }

    fun setBeforeTextChangedListener(
        textChangedListener: BeforeTextInputChangedListener,
    ) {

    }

    fun setAfterTextChangedListener(
        textChangedListener: AfterTextInputChangedListener,
    ) {

    }

    fun setOnFocusChangeListener(
        focusChangeListener: OnFocusChangeListener,
    ) {

    }

    fun setFocusColor(@ColorInt color: Int) {
        this.focusColor = color
    }

    fun setErrorMessage(errorMessage: String?) = with(binding) {
        if (errorMessage.isNullOrBlank()) {
            hideErrorMessage()
        } else {
            showErrorMessage(errorMessage)
        }
    }

    fun requestEditTextFocus() {
        textInputEditText.requestFocus()
    }

    /**
     * Each direct child restores its hierarchy from one array keyed by view ID, the array that
     * saveChildStates fills.
     */
    fun ViewGroup.restoreChildStates(childViewStates: SparseArray<Parcelable>) {
        children.forEach {
            it.restoreHierarchyState(childViewStates)
        }
    }

    fun ViewGroup.saveChildStates(): SparseArray<Parcelable> {
        val childViewStates = SparseArray<Parcelable>()
        children.forEach {
            it.saveHierarchyState(childViewStates)
        }
        return childViewStates
    }

    private fun togglePasswordVisibility() {
        binding.textInputEditText.apply {
            // The cursor position is read before the swap and put back after it, so toggling keeps
            // the caret where it was.
            val selectionEnd = selectionEnd
            transformationMethod =
                if (transformationMethod is PasswordTransformationMethod) {
                    null
                } else {
                    PasswordTransformationMethod.getInstance()
                }
            setSelection(selectionEnd)
        }
    }

    private fun setEditImeOption(imeOption: Int) {
        // Attribute values 1 and 2 map to NEXT and DONE; 0 and any other value give IME_NULL.
        textInputEditText.imeOptions = when (imeOption) {
            1 -> EditorInfo.IME_ACTION_NEXT
            2 -> EditorInfo.IME_ACTION_DONE
            else -> EditorInfo.IME_NULL
        }
    }

    private fun setEditInputType(inputType: Int) {
        textInputEditText.inputType = inputType
    }

    private fun setEditTextMaxLength(maxLength: Int) {
        // Replaces every existing input filter on the edit text; the default Int.MAX_VALUE places
        // no practical limit.
        textInputEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private fun setPasswordIconVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a field without the toggle gives up the icon's space.
        binding.iconPassword.visibility = if (visible) VISIBLE else GONE
    }

    private fun setupPasswordToggle() = with(binding) {
        amountInputLayout.apply {
            iconPassword.setOnClickListener { v ->
                onPasswordIconClicked(this@InvosTextInputLayout, v)
            }
        }
    }

    private fun showClearIcon(binding: InvoiceInputFormBinding) {
        // Hiding uses INVISIBLE, so the icon's space stays reserved and the layout does not shift
        // as it comes and goes.
        if (clearIconMode == 0) {
            binding.iconClearText.isVisible = true
        }
    }

    private fun hideClearIcon(binding: InvoiceInputFormBinding) {
        if (clearIconMode == 0) {
            binding.iconClearText.visibility = View.INVISIBLE
        }
    }

    private fun showErrorMessage(message: String): InvoiceInputFormBinding {
        val binding = binding
        // The remark and error lines take turns: the remark goes INVISIBLE while an error shows,
        // and hideErrorMessage brings it back.
        if (hasRemarkMessage) binding.invosInputRemarkMessage.visibility = View.INVISIBLE
        binding.invosInputErrorMessage.text = message
        binding.invosInputErrorMessage.isVisible = true
        applyStateColor(FieldColorState.ErrorState())
        return binding
    }

    private fun updateClearIcon(binding: InvoiceInputFormBinding, focus: Boolean) {
        when {
            !focus -> hideClearIcon(binding)
            // Focused with blank text leaves the icon as it is, for example still hidden from the
            // last empty edit.
            binding.textInputEditText.text.isNullOrBlank() -> {}
            else -> showClearIcon(binding)
        }
    }

    private fun applyStateColor(
        colorState: FieldColorState,
    ) {
        // This when must cover every FieldColorState subtype. The two error states resolve their
        // colorRes, and the focused state uses focusColor.
        val textColor = when (colorState) {
            is FieldColorState.ErrorColorState -> context.getColor(colorState.colorRes)
            is FieldColorState.ErrorState -> context.getColor(colorState.colorRes)
            is FieldColorState.FocusedColorState -> focusColor
        }
        // The title and the divider always share one color.
        binding.hintText.setTextColor(textColor)
        binding.divider.setBackgroundColor(textColor)
    }

    private fun hideErrorMessage(): InvoiceInputFormBinding {
        val binding = binding
        if (hasRemarkMessage) binding.invosInputRemarkMessage.isVisible = true
        binding.invosInputErrorMessage.text = ""
        binding.invosInputErrorMessage.visibility = View.INVISIBLE
        applyStateColor(
            if (binding.textInputEditText.isFocused) {
                FieldColorState.FocusedColorState()
            } else {
                FieldColorState.ErrorColorState()
            }
        )
        return binding
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private val isKeyboardShown: Boolean
        get() {
            // 取得這個view所對應之根View的可見範圍，所對應螢幕的Rect(上下左右邊界)
            val decorView = this@InvosTextInputLayout.rootView
            // The space below the visible frame is compared with the root height. For example,
            // height 2000 and visible bottom 1300 leave 700 > 300, so the keyboard counts as
            // shown. A bottom of 1900 leaves 100 and counts as hidden.
            val displayRectangle = Rect()
            decorView.getWindowVisibleDisplayFrame(displayRectangle)
            val screenHeight = decorView.height
            // 鍵盤高度會是佔螢幕高度的1/4、1/3等，這邊是用0.15來判斷
            return (screenHeight - displayRectangle.bottom) > screenHeight * 0.15
        }

    override fun onSaveInstanceState(): Parcelable {
        // Child states go into this view's own SavedState instead of the shared container.
        return SavedState(super.onSaveInstanceState()).apply {
            setSparseArray(this@InvosTextInputLayout.saveChildStates())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            // Any state that is not a SavedState goes straight to the superclass, with no child
            // restore.
            super.onRestoreInstanceState(state.superState)
            state.getSparseArray()?.let {
                this@InvosTextInputLayout.restoreChildStates(it)
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Freezing and thawing only this view keeps its children out of the window-wide container.
        // There, several instances' inflated children would share IDs and overwrite each other;
        // the children travel inside SavedState instead.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    class SavedState : BaseSavedState {
        private var savedChildStates: SparseArray<Parcelable>? = null

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Reads the fields in the order writeToParcel wrote them: superclass state first, then the
         * child array. API 33 and up use the typed overload.
         */
        private constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel) {
            savedChildStates = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readSparseArray(loader, Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                parcel.readSparseArray(loader)
            }
        }

        fun getSparseArray() = savedChildStates

        fun setSparseArray(childStates: SparseArray<Parcelable>?) {
            savedChildStates = childStates
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            out.writeSparseArray(savedChildStates)
        }

        /**
         * ClassLoaderCreator lets the framework pass the class loader used to unparcel the child
         * states; the one-argument variant passes null.
         */
        class SavedStateCreator : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(parcel: Parcel, loader: ClassLoader?): SavedState {
                return SavedState(parcel, loader = loader)
            }

            override fun createFromParcel(source: Parcel): SavedState {
                return createFromParcel(source, loader = null)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR = SavedStateCreator()
        }
    }

}
