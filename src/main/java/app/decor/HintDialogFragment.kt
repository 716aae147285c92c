/*
 * Shows a hint dialog built from a HintDialogData parcel. The companion's show adds the fragment
 * under the "hintDialog" tag, onCreateDialog inflates the layout through onCreateView, bindHint
 * fills it in, and the button cancels the dialog. The shared field activeInstance blocks duplicate
 * dialogs: show sets it, and onPause and onDestroy clear it.
 */
package app.decor

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.fragment.app.DialogFragment
import app.invoice.HintDialogData
import app.resources2.ExtraResourceIds
import app.ui.binding.ButtonRowBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.com.weltedor.invoice.util.ThemeManager
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.unwrapBaseContext

class HintDialogFragment : DialogFragment() {

    private var binding: ButtonRowBinding? = null
    private var rootView: View? = null

    // アクティブなインスタンスをゆるく追跡
    companion object {
        /**
         * Holds the fragment made by show until pause or destroy; while it is set, show builds no
         * new instance, so new hint data is not used.
         */
        private var activeInstance: DialogFragment? = null

        fun show(dialog: HintDialogData, context: Context) {
            // If the context doesn't unwrap to an AppCompatActivity, show does nothing.
            val fragmentActivity = unwrapBaseContext(context) as? AppCompatActivity
            fragmentActivity?.supportFragmentManager?.let { fragment ->
                // すでに活動中
                activeInstance?.apply {
                    // すでに追加された又は活動中
                    if (isAdded || fragment.findFragmentByTag("hintDialog") != null) return
                    // Re-shows the kept instance with the arguments it already holds.
                    show(fragment, "hintDialog")
                    fragment.executePendingTransactions()
                } ?: HintDialogFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("HINT_CONTENT", dialog)
                    }
                    // Set before showing, and the add is committed at once, so a second call right
                    // away takes the early return.
                    activeInstance = this
                    show(fragment, "hintDialog")
                    fragment.executePendingTransactions()
                }
            }
        }
    }

    /**
     * Throws a NullPointerException before onCreateView has run or after onDestroy.
     */
    private fun requireBinding() = binding!!

    private fun bindHint(): ButtonRowBinding {
        val bindings = requireBinding()

        // With no arguments or no parcel, the texts and icon keep the layout's defaults and only
        // the button is styled.
        arguments?.let { args ->
            val hint = args.getParcelable<HintDialogData>("HINT_CONTENT")
            hint?.let {
                bindings.statusText.text = hint.title
                bindings.labelText.text = hint.description
                with(ImageHelper) { bindings.iconImage.load(hint.hintIcon) }
            }
        }

        bindings.actionButton.apply {
            // The colour is a string, and toColorInt throws IllegalArgumentException if Android
            // can't parse it.
            val actionColor = ThemeManager.getThemeConfig().colorContentBrandDefaultValue

            setBackgroundColor(
                actionColor.toColorInt()
            )

            setOnClickListener(::onCloseClicked)
        }

        return bindings
    }

    private fun onCloseClicked(view: View) {
        dialog?.cancel()
    }

    override fun getView(): View? {
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = MaterialAlertDialogBuilder(
            requireContext(),
            theme
        )

        // タイトルを含めずにレイアウトを設定
        val inflater = android.view.LayoutInflater.from(requireContext())
        // Called directly with no parent, so the binding exists for bindHint and the view can be
        // handed to the builder.
        rootView = onCreateView(inflater, null, savedInstanceState)

        if (rootView != null) {
            bindHint()
        }

        alertDialog.setView(rootView)

        return alertDialog.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Dialogのwindowを取得
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.windowAnimations = ExtraResourceIds.dialogAnimation
        }
        // Inflate the layout for this fragment
        binding = ButtonRowBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        activeInstance = null
    }

    override fun onPause() {
        super.onPause()
        // The hint does not outlive a pause, and clearing activeInstance lets the next show build
        // a fresh fragment.
        dialog?.cancel()

        activeInstance = null
    }
}
