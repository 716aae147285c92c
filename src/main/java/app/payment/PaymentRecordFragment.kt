/*
 * Shows the payment records held by the activity-scoped PaymentViewModel as a scrolling list of
 * summary cards, and opens a detail screen when a card is tapped. When the view is created,
 * bindViews attaches the adapter, observes the view model's records stream and then asks for the
 * first page. Each result either toggles the loading indicator, replaces the adapter's whole list
 * and the empty view, or shows a toast. The adapter calls back into the same view model to load
 * further pages as rows attach, and passes the tapped record through pendingAction before
 * switching fragments.
 */
package app.payment

import app.carrier.invoice.BaseBindingFragment
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.billing.PaymentRecord
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.ui.binding.CardSummaryBinding
import app.ui.binding.RecyclerListBinding
import java.text.NumberFormat
import java.util.Locale
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.setButtonBackgroundColor
import tw.com.weltedor.invoice.util.setVisibleIf
import tw.com.weltedor.invoice.util.unwrapBaseContext

class PaymentRecordFragment : BaseBindingFragment<RecyclerListBinding>() {

    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance,
     * which is what lets pendingAction carry a record across fragments.
     */
    private val viewModel: PaymentViewModel by activityViewModels()

    /**
     * Built lazily so the view model is first reached in bindViews, after the fragment is attached
     * to its activity.
     */
    private val adapter: RecordAdapter by lazy {
        RecordAdapter(viewModel = viewModel)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding {
        return RecyclerListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun applyTheme(themePack: ThemePack) {
        // Only the retry button is recoloured here; card icons take their tint from the activity
        // settings inside the view holder.
        binding.retryButton.setButtonBackgroundColor(themePack.colorContentBrandDefaultValue)
    }

    private fun bindViews() = binding.apply {
        listView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@PaymentRecordFragment.adapter
        }
        // Retry does not reload the list; it forwards a back press to the host, which must be a
        // PaymentActivity or the cast throws.
        retryButton.setOnClickListener {
            (requireActivity() as PaymentActivity).onBackPressedDispatcher.onBackPressed()
        }
        // Observing with viewLifecycleOwner ties the observer to the view's lifetime, so a
        // recreated view does not stack observers. Each success replaces the adapter's entire
        // list, so the emitted list must hold every record to show, not just the newest page.
        viewModel.records.observe(viewLifecycleOwner) { result ->
            result.fold(
                onState = { isLoading, _ ->
                    if (isLoading) {
                        showLoading()
                    } else {
                        hideLoading()
                    }
                },
                onSuccess = {
                    adapter.setRecords(it)
                    emptyLayout.setVisibleIf { it.isEmpty() }
                },
                onError = { _, message ->
                    ToastUtil.show(requireContext(), message)
                }
            )
        }
        // Called after the observer is registered so the Loading state and the first page reach
        // it; each new view resets paging back to page 1.
        viewModel.refresh()
    }

    /**
     * Holds the current list by reference and replaces it wholesale; the view model is used only
     * to request more pages and to hand on the tapped record.
     */
    class RecordAdapter(
        private var records: List<PaymentRecord> = mutableListOf(),
        private val viewModel: PaymentViewModel
    ) : RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {
        override fun getItemCount() = records.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            val binding = CardSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RecordViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            holder.bind(records[position])
        }

        /**
         * With 600 records, rows at positions 280 and 560 call loadMore when they attach, and
         * position 0 is skipped because 0 % 280 is also 0. A row that is detached and attached
         * again calls it again, and loadMore returns early once no further page exists.
         */
        override fun onViewAttachedToWindow(holder: RecordViewHolder) {
            super.onViewAttachedToWindow(holder)
            // Request the next page each time a multiple of 280 items comes into view
            if (holder.absoluteAdapterPosition != 0 &&
                holder.absoluteAdapterPosition % 280 == 0
            ) {
                viewModel.loadMore()
            }
        }

        fun setRecords(recordList: List<PaymentRecord>) {
            records = recordList
            // The old and new lists are not compared, so every visible row is rebound.
            notifyDataSetChanged()
        }

        inner class RecordViewHolder(private val binding: CardSummaryBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(record: PaymentRecord) = binding.apply {
                // Types 2 to 7 each get their own icon; any other type, including 1, falls back to
                // the type 2 icon.
                val imageId = when (record.type) {
                    2 -> DrawableIds.paymentIconType2
                    3 -> DrawableIds.paymentIconType3
                    4 -> DrawableIds.paymentIconType4
                    5 -> DrawableIds.paymentIconType5
                    6 -> DrawableIds.paymentIconType6
                    7 -> DrawableIds.paymentIconType7
                    else -> DrawableIds.paymentIconType2
                }
                // mutate() gives this row its own drawable state so the tint does not spread to
                // other users of the same drawable; !! assumes a drawable comes back, and
                // Color.parseColor throws if the settings colour string cannot be parsed.
                iconImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        root.context,
                        imageId
                    )!!.mutate().apply {
                        DrawableCompat.setTint(
                            this,
                            Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue)
                        )
                    }
                )
                valueText.text = "${record.name}帳單繳費"
                subtitleText.text = "繳費時間：${record.transactionTime}"
                // US-locale grouping behind a dollar sign, so an amount of 12345 shows as $12,345.
                titleText.text = "$${NumberFormat.getInstance(Locale.US).format(record.billAmount)}"
                // Statuses 1 to 3 set their own colour and label; any other status clears the text
                // but keeps whatever colour the recycled row last had.
                when (record.status) {
                    2 -> {
                        footerText.setTextColor(ContextCompat.getColor(root.context, ColorRes.paymentStatus2Color))
                        footerText.text = footerText.resources.getString(ResourceIds2.paymentStatus2Label)
                    }
                    3 -> {
                        footerText.setTextColor(ContextCompat.getColor(root.context, ColorRes.paymentStatus3Color))
                        footerText.text = footerText.resources.getString(ResourceIds2.paymentStatus3Label)
                    }
                    1 -> {
                        footerText.setTextColor(ContextCompat.getColor(root.context, ColorRes.paymentStatus1Color))
                        footerText.text = footerText.resources.getString(ResourceIds2.paymentStatus1Label)
                    }
                    else -> {
                        footerText.text = String()
                    }
                }
                // pendingAction is set before the detail fragment is created so it can read the
                // record from the shared view model; the view's context is unwrapped to reach the
                // PaymentActivity.
                root.setOnClickListener {
                    Analytics.logEvent("bill_record_detail")
                    viewModel.pendingAction.value = record
                    (unwrapBaseContext(root.context) as PaymentActivity).showFragment(
                        PaymentRecordDetailFragment.newInstance()
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance(): PaymentRecordFragment {
            return PaymentRecordFragment()
        }
    }
}
