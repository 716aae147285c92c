/*
 * Shows a modal form that edits one text value: newInstance stores a title and a starting value in
 * the arguments, and onViewCreated copies them into the title label and the input field. The
 * secondary button trims the input, passes it to the listener registered through
 * setOnValueConfirmedListener and closes the dialog. The primary button only closes it. onResume
 * sets the window width and turns off cancelling with the back key.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.FormBinding2
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.getWindowSize

class EditDialogFragment : DialogFragment() {

    /**
     * Held only by this instance; while it is null, confirming just closes the dialog.
     */
    private var listener: OnValueConfirmedListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and the !! accesses depend on that.
     */
    private var binding: FormBinding2? = null

    companion object EditDialogFactory {
        fun newInstance(title: String, value: String): EditDialogFragment {
            val fragment = EditDialogFragment()
            val args = Bundle().apply {
                putString("title", title)
                putString("value", value)
            }
            fragment.arguments = args
            return fragment
        }
    }

    interface OnValueConfirmedListener {
        fun onValueConfirmed(value: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FormBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // 設定寬度比例為螢幕的 90%
        dialog?.let { dialog ->
            val window = dialog.window!!
            val width = requireActivity().getWindowSize().width
            // Example: a window 1080 px wide gives a dialog 972 px wide, and the height follows
            // the content.
            val percentWidth = (width * 0.90).toInt()
            window.setLayout(percentWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            dialog.setCancelable(false) // false：返回鍵無法關閉對話框
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleText = arguments?.getString("title") ?: ""
        val valueText = arguments?.getString("value") ?: ""
        binding!!.statusText.text = titleText
        binding!!.inputField.setText("")
        binding!!.inputField.append(valueText)

        // 初始化 button 文字顏色
        binding!!.secondaryButton.setTextColor(Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue))

        binding!!.secondaryButton.setOnClickListener {
            // The value is trimmed before delivery, so "  Amy " reaches the listener as "Amy".
            listener?.onValueConfirmed(binding!!.inputField.text.toString().trim())
            dismiss()
        }
        // Closes without notifying the listener, so the typed text is discarded.
        binding!!.primaryButton.setOnClickListener { dismiss() }

    }

    fun setOnValueConfirmedListener(listener: OnValueConfirmedListener) {
        this.listener = listener
    }
}
