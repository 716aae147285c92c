/*
 * Shows a bottom sheet that cannot be cancelled, with one text field prefilled with the name given
 * to newInstance. It reports the edited name through OnEditDoneListener. Setup happens once the
 * host activity exists, and the binding lives only between onCreateView and onDestroyView. On the
 * keyboard's Done action, the trimmed text goes to the listener only if it is non-empty and
 * differs from the original, and the sheet closes either way. The listener must be attached before
 * Done is pressed, or the edit is dropped.
 */
package tw.com.weltedor.invoice.ui.game

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.ui.binding.SearchBarBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.CursorColorHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.cardShapeBuilderWithDefaults

class EditNameDialog : BottomSheetDialogFragment() {

    private var _binding: SearchBarBinding? = null

    private var listener: OnEditDoneListener? = null

    /**
     * Non-null view of _binding that is valid only between onCreateView and onDestroyView; reading
     * it outside that window throws NullPointerException.
     */
    private val binding: SearchBarBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Outside taps and the back key cannot close the sheet, so only the clear button or the
        // Done action dismisses it.
        isCancelable = false
        // The stored name, which may be null, becomes the receiver this@run for the setup below
        // and is later compared against the edited text.
        arguments?.getString(EXTRA_NAME).run {
            binding.clearButton.setOnClickListener(::onCancelClicked)
            binding.searchInput.apply {
                append(this@run)
                requestFocus()
                setOnEditorActionListener {
                        v: TextView, actionId: Int, event: KeyEvent? ->
                    onEditorAction(this, this@run, v, actionId, event)
                }
                CursorColorHelper.setCursorColor(
                    this,
                    Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue)
                )
                supportBackgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, ColorRes.searchInputTint)
                )
            }
            // Gives the inner layout a shape background built by the shared card builder and
            // tinted with the sheet background colour.
            binding.innerLayout.background = MaterialShapeDrawable(
                requireContext().cardShapeBuilderWithDefaults(
                    8F,
                    8F,
                    0F,
                    0F
                ).build()
            ).apply {
                setTint(ContextCompat.getColor(requireContext(), ColorRes.sheetBackground))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which outlives its view, does not keep the destroyed
        // view hierarchy.
        _binding = null
    }

    fun setOnEditDoneListener(onEditDoneListener: OnEditDoneListener) {
        this.listener = onEditDoneListener
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onEditorAction(
        editText: AppCompatEditText,
        oldName: String?,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the Done action is handled, and false is returned in every case, so the editor's
        // default action handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val newName = editText.text.toString().trim()
            // Example: with old name "Kiki", the input " Kiki " trims to "Kiki", so no callback
            // fires and the sheet just closes.
            if (oldName != newName && newName.isNotEmpty()) {
                listener?.onEditDone(editText.text.toString().trim())
            } else {
                // This checks the untrimmed text, so whitespace-only input closes the sheet
                // without showing the toast.
                if (editText.text.toString().isEmpty()) {
                    ToastUtil.show(editText.context, "鳥寶名稱不得留空")
                }
            }
            dismiss()
        }
        return false
    }

    interface OnEditDoneListener {

        fun onEditDone(name: String)
    }

    companion object {
        private const val EXTRA_NAME = "extra_name"

        /**
         * Stores the current name in the arguments so that onActivityCreated can prefill the field
         * after the fragment is created.
         */
        fun newInstance(name: String): EditNameDialog {
            return EditNameDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_NAME, name)
                }
            }
        }
    }
}
