/*
 * Shows a near full-screen, non-cancelable dialog of radio options that choose an invoice filter,
 * either by invoice source or by spending category. newInstance stores the current filter in the
 * arguments, and setOnFilterSelectedListener registers the callback. When the view is created,
 * that filter's option is checked and tinted with the primary colour. Tapping an option reports
 * its filter and dismisses the dialog, while the close button only logs an event and dismisses.
 * Category options also get a badge icon looked up through the extension functions at the bottom.
 */
package tw.com.weltedor.invoice.ui.book

import android.os.Build
import android.os.Bundle
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.DialogFragment
import filter.InvoiceFilter
import app.theme2.getPrimary
import app.ui.binding.RadioFormBinding
import analytics.Analytics
import app.category.Categories
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.getWindowSize

class InvoiceFilterDialogFragment : DialogFragment() {

    private var filterListener: ((InvoiceFilter) -> Unit)? = null
    private var binding: RadioFormBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window binding is null and
     * the !! throws.
     */
    private fun getBinding(): RadioFormBinding = binding!!

    companion object {

        fun newInstance(filter: InvoiceFilter): InvoiceFilterDialogFragment {
            val frag = InvoiceFilterDialogFragment()
            val args = Bundle()
            args.putParcelable("filter", filter)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Built on first access from the inflated views, so it must not be read before onCreateView
     * sets binding; HashMap iteration order is arbitrary, which is harmless because each option is
     * set up independently.
     */
    private val filterMap by lazy {
        with(getBinding()) {
            hashMapOf(
                radioOption9 to InvoiceFilter.FILTER_ALL,
                radioOption1 to InvoiceFilter.FILTER_CARRIER,
                radioOption8 to InvoiceFilter.FILTER_SCAN,
                radioOption6 to InvoiceFilter.FILTER_MANUAL,
                radioOption4 to InvoiceFilter.FILTER_FOOD,
                radioOption5 to InvoiceFilter.FILTER_HOME,
                radioOption10 to InvoiceFilter.FILTER_TRAFFIC,
                radioOption2 to InvoiceFilter.FILTER_CONSUME,
                radioOption3 to InvoiceFilter.FILTER_ENTERTAINMENT,
                radioOption7 to InvoiceFilter.FILTER_OTHER
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RadioFormBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val dialog = dialog
        if (dialog != null) {
            val activity = requireActivity()
            val windowSize = activity.getWindowSize()
            // Sized to 90% of the window in each direction, e.g. a 1080 by 2400 window gives a 972
            // by 2160 dialog.
            val width = (windowSize.width * 0.9).toInt()
            val height = (windowSize.height * 0.9).toInt()

            val window = dialog.window
            window?.setLayout(width, height)
            // Back presses and outside taps don't close it, so it ends only through an option or
            // the close button.
            dialog.setCancelable(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = getBinding()
        super.onViewCreated(view, savedInstanceState)

        fun onFilterOptionClicked(button: RadioButton, invoiceFilter: InvoiceFilter, view: View?) {
            button.isChecked = true
            filterListener?.invoke(invoiceFilter)
            dismiss()
        }

        fun onCloseClicked(view: View?) {
            Analytics.logEvent("myinvoice_filterClose_click_")
            dismiss()
        }

        /**
         * filter option click
         */
        for ((button, invoiceFilter) in filterMap) {
            val preFilterValue =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getParcelable("filter", InvoiceFilter::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getParcelable<InvoiceFilter>("filter")
                }
            // Only the option equal to the filter passed to newInstance starts checked and tinted;
            // if that argument is missing, no option is pre-selected.
            if (invoiceFilter == preFilterValue) {
                button.isChecked = true
                val primary = getPrimary().value
                button.buttonTintList = ColorStateList.valueOf(primary.toArgb())
            }

            button.setOnClickListener {
                onFilterOptionClicked(button, invoiceFilter, it)
            }
        }

        /** close button */
        binding.button.setOnClickListener {
            onCloseClicked(it)
        }

        // set icon
        for ((button, invoiceFilter) in filterMap) {
            // Source options map to no category and stay without a badge; category options get a
            // 14-sized badge at the end side.
            if ((invoiceFilter.iconRes() == null) || (invoiceFilter.iconTintRes() == null)) continue

            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ImageHelper.createBadgeDrawable(
                    requireContext(),
                    invoiceFilter.iconRes()!!,
                    requireContext().getColor(invoiceFilter.iconTintRes()!!),
                    14
                ),
                null
            )
        }
    }


    /**
     * a helper function to pass filter callback
     */
    fun setOnFilterSelectedListener(listener: (InvoiceFilter) -> Unit) {
        // Held in a plain field, so it must be set on each instance before a tap; with none set, a
        // tap still checks the option and dismisses.
        this.filterListener = listener
    }
}

/** The category options carry their category's icon and colour; the source options none. */
private fun InvoiceFilter.category() = when (this) {
    // Maps each category option to a category id, e.g. FILTER_HOME gives 2, which findById
    // resolves. FILTER_OTHER uses id 0, and the remaining options give null and skip the lookup.
    InvoiceFilter.FILTER_FOOD -> 1
    InvoiceFilter.FILTER_HOME -> 2
    InvoiceFilter.FILTER_TRAFFIC -> 3
    InvoiceFilter.FILTER_CONSUME -> 4
    InvoiceFilter.FILTER_ENTERTAINMENT -> 5
    InvoiceFilter.FILTER_OTHER -> 0
    else -> null
}?.let { Categories.INSTANCE.findById(it) }

/**
 * Each call repeats the category lookup; null for options without a category.
 */
internal fun InvoiceFilter.iconRes(): Int? = category()?.iconRes

internal fun InvoiceFilter.iconTintRes(): Int? = category()?.colorRes
