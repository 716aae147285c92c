/*
 * Shows a pull-to-refresh list of bill-payment entries, with an optional ad banner at the top. On
 * view creation and on each pull, the fragment asks PaymentViewModel to load payment info. It
 * observes the result: state updates drive the refresh spinner, success hands the banner and a
 * number to the adapter, and errors show a toast. The adapter rebuilds a fixed row list (banner if
 * present, a header, then bill values 0 to 7) and binds each row by that value. Tapping a bill row
 * logs an analytics event and passes a pay type to the hosting PaymentActivity, while tapping the
 * banner opens its URL in a custom tab.
 */
package tw.com.weltedor.invoice.ui.payment

import analytics.Analytics
import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.shape.ShapeAppearanceModel
import app.carrier.invoice.BaseBindingFragment
import app.payment.PaymentViewModel
import app.ui.binding.ImageBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.RecyclerRefreshBinding
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.billing.AdBanner
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf
import tw.com.weltedor.invoice.util.unwrapBaseContext

class PaymentListFragment : BaseBindingFragment<RecyclerRefreshBinding>() {
    /**
     * The ViewModel is scoped to this fragment, but it is built with the activity's factory, as
     * set up by the override below.
     */
    private val viewModel by viewModels<PaymentViewModel>()

    /** PaymentViewModel takes a repository: it comes from the host activity's Hilt factory. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /**
     * The lazy delegate defers construction until onViewCreated first reads it, so the viewModel
     * is available by then. The same adapter instance is kept for the fragment's lifetime.
     */
    private val adapter by lazy { createAdapter() }

    private fun createAdapter(): PaymentListAdapter {
        return PaymentListAdapter(viewModel = viewModel)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RecyclerRefreshBinding {
        // The non-null assertion means the fragment must be placed in a container; a null
        // container throws here.
        return RecyclerRefreshBinding.inflate(inflater, container!!, false)
    }

    /**
     * Covers visibility changes made through show/hide transactions, which do not pass through
     * onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            logEvent("bill__pageview_")
        }
    }

    /**
     * Covers the resume path, logging only when the fragment is not currently hidden by a
     * show/hide transaction.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            logEvent("bill__pageview_")
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The initial load runs each time the view is created; later reloads come from the refresh
        // listener.
        viewModel.loadPaymentInfo()

        binding.refreshLayout.setColorSchemeResources(
            ColorRes.refreshPrimary,
            ColorRes.refreshSecondary,
            ColorRes.refreshTertiary,
        )
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
        binding.list.setHasFixedSize(true)
        binding.list.layoutManager = LinearLayoutManager(binding.list.context)
        binding.list.adapter = adapter

        // The fold splits the LiveData result into three cases. Only the loading flag of the state
        // branch is used, success pushes the banner and number into the adapter, and errors only
        // toast, so the list keeps its previous rows.
        viewModel.paymentInfo().observe(viewLifecycleOwner) { result ->
            result.fold(
                onState = { isLoading, bannerPair ->
                    binding.refreshLayout.isRefreshing = isLoading
                },
                onSuccess = { (bannerModel, bannerType) ->
                    adapter.updateItems(bannerModel, bannerType)
                },
                onError = { _, errorMsg ->
                    ToastUtil.show(requireContext(), errorMsg)
                }
            )
        }
    }

    private fun refresh() {
        viewModel.loadPaymentInfo()
    }

    /**
     * A factory with no arguments; the fragment needs nothing passed in.
     */
    companion object {
        fun create(): PaymentListFragment {
            return PaymentListFragment()
        }
    }

    /**
     * Rows come from a mixed list: an optional AdBanner first, the "title" String for the
     * header, then Ints 0 to 7 for the bill rows. Until updateItems runs, the list has no banner.
     */
    class PaymentListAdapter(
        private var listData: List<Any> = listOf("title", 0, 1, 2, 3, 4, 5, 6, 7),
        private val viewModel: PaymentViewModel,
    ) : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Stays null until the first successful updateItems, so the record row shows "--" before
         * data arrives.
         */
        private var bannerType: Int? = null

        override fun getItemCount(): Int = listData.size

        /**
         * The type codes must match the branches in onCreateViewHolder. With a banner present,
         * position 0 gives 0, position 1 ("title") gives 1, and position 2 (value 0) gives 2.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                listData[position] is AdBanner -> 0
                listData[position] is String -> 1
                else -> 2
            }
        }

        /**
         * Replaces the whole list rather than patching it, because adding or removing the banner
         * shifts every later position by one.
         */
        fun updateItems(
            bannerModel: AdBanner?,
            type: Int,
        ) {
            listData = if (bannerModel != null) {
                listOf(bannerModel, "title", 0, 1, 2, 3, 4, 5, 6, 7)
            } else {
                listOf("title", 0, 1, 2, 3, 4, 5, 6, 7)
            }
            bannerType = type
            // A full refresh is used since positions and item count may both change, and the
            // record row must redraw with the new bannerType.
            notifyDataSetChanged()
        }

        /**
         * Header rows fall through both checks; their text is fixed when the holder is created.
         * The casts hold only while getItemViewType maps AdBanner and Int entries to these holder
         * types.
         */
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            if (holder is BillItemViewHolder) {
                holder.bind(listData[position] as Int)
            } else if (holder is BannerViewHolder) {
                holder.bind(listData[position] as AdBanner)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            return when (viewType) {
                0 -> {
                    BannerViewHolder(
                        ImageBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false,
                        ),
                    )
                }

                1 -> {
                    HeaderViewHolder(
                        TextView(parent.context).apply {
                            // The header's height and left/top padding come from dpToPx, using 38f
                            // for the height and 16f for the padding.
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    parent.context.dpToPx(1, 38f),
                                )
                            setPadding(
                                parent.context.dpToPx(1, 16f),
                                parent.context.dpToPx(1, 16f),
                                0,
                                0,
                            )
                            text = "繳費項目"
                            setBackgroundColor(
                                ContextCompat.getColor(
                                    parent.context,
                                    ColorRes.headerBackground,
                                ),
                            )
                            setTextColor(
                                ContextCompat.getColor(
                                    parent.context,
                                    ColorRes.headerText,
                                ),
                            )
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        },
                    )
                }

                else ->
                    BillItemViewHolder(
                        ImageTextBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false,
                        ),
                    )
            }
        }

        /**
         * A nested (not inner) class, so it has no access to adapter state and relies only on the
         * banner passed to bind.
         */
        class BannerViewHolder(private val binding: ImageBinding) : ViewHolder(binding.root) {
            fun bind(banner: AdBanner): ImageBinding {
                with(ImageHelper) { binding.imageView.load(banner.imageUrl) }
                binding.imageView.setShapeAppearanceModel(
                    ShapeAppearanceModel.builder()
                        .setAllCornerSizes(itemView.context.dpToPx(1, 8f).toFloat())
                        .build(),
                )
                // The listener is set again on every bind so that a recycled holder opens the
                // banner it currently shows.
                binding.root.setOnClickListener { onBannerClicked(binding, banner, it) }

                return binding
            }

            private fun onBannerClicked(
                binding: ImageBinding,
                banner: AdBanner,
                view: View,
            ) {
                // The cast requires the unwrapped context to be an Activity; any other context
                // throws ClassCastException.
                CustomTabsLauncher(binding.root.context).openUrl(
                    unwrapBaseContext(binding.root.context) as Activity,
                    banner.url,
                )
            }
        }

        /**
         * Declared inner so bind can read the adapter's bannerType for the record row.
         */
        inner class BillItemViewHolder(private val binding: ImageTextBinding) : ViewHolder(binding.root) {
            /**
             * The parameter is the Int value stored in the list (0 to 7), not the adapter
             * position. With a banner present, adapter position 2 binds value 0.
             */
            fun bind(position: Int): ImageTextBinding {
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(binding.root.context, ColorRes.itemBackground),
                )
                // Only the record row (value 7) gets the count title; every other row shows the
                // divider instead.
                binding.titleText.setVisibleIf {
                    isRecordItem(position)
                }
                binding.dividerView.setVisibleIf {
                    isNotRecordItem(position)
                }

                // These keep their defaults for any value outside 0 to 7, and a click on such a
                // row then does nothing.
                var payType: Int? = null
                var event = ""

                // Pay types do not follow row order: value 1 maps to 2, value 2 to 1, value 6 to
                // 7, and value 7 to 6. Reordering rows must keep each pay type paired with its
                // label and event.
                when (position) {
                    0 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icCreditCardBill)
                        binding.subtitleText.text = "信用卡帳單"
                        payType = 0
                        event = "bill_credit"
                    }
                    1 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icPhoneBill)
                        binding.subtitleText.text = "電信帳單"
                        payType = 2
                        event = "bill_phone"
                    }

                    2 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icUtilityBill)
                        binding.subtitleText.text = "水電費帳單"
                        payType = 1
                        event = "bill_gov"
                    }

                    3 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icParkingBill)
                        binding.subtitleText.text = "停車費帳單"
                        payType = 3
                        event = "bill_park"
                    }

                    4 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icFuelFeeBill)
                        binding.subtitleText.text = "汽機車燃料使用費"
                        payType = 4
                        event = "bill_cartax"
                    }
                    5 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icEtagBill)
                        binding.subtitleText.text = "Etag帳單"
                        payType = 5
                        event = "bill_etag"
                    }
                    6 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icTuitionBill)
                        binding.subtitleText.text = "學雜費"
                        payType = 7
                        event = "bill_tuition"
                    }

                    7 -> {
                        binding.arrowImage.setImageResource(DrawableIds.icPaymentRecord)
                        binding.subtitleText.text = "繳費記錄"
                        // For example, bannerType 3 gives "3 筆", and null gives "-- 筆".
                        binding.titleText.text = (bannerType ?: "--").toString() + " 筆"
                        payType = 6
                        event = "bill_record"
                    }
                }

                // The listener is reassigned on every bind because holders are recycled across
                // different values.
                binding.root.setOnClickListener { onItemClicked(payType, event, binding, it) }

                return binding
            }

            private fun isRecordItem(
                position: Int,
            ) = position == 7

            private fun isNotRecordItem(
                position: Int,
            ) = position != 7

            private fun onItemClicked(
                payType: Int?,
                event: String,
                binding: ImageTextBinding,
                view: View,
            ) {
                // The event is logged before the host is cast to PaymentActivity. If the list is
                // hosted by any other activity, the cast throws after the event has been logged.
                payType?.let {
                    Analytics.logEvent(event)
                    (unwrapBaseContext(binding.root.context) as PaymentActivity).setPaymentType(it)
                }
            }
        }

        /**
         * Needs no bind step, since onCreateViewHolder fully configures the TextView.
         */
        class HeaderViewHolder(view: TextView) : ViewHolder(view)
    }
}
