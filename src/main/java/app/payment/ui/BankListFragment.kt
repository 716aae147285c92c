/*
 * Shows the list of saved bill shortcuts and banks for a payment and moves to the second step once
 * a bank is picked. The fragment and its adapter share the activity-scoped PaymentViewModel. The
 * step-1 result fills the adapter, a row tap stores the choice in selectedBank and calls
 * fetchStep2, and a non-empty step-2 result swaps in CreditCardStep2Fragment. The adapter maps one
 * flat position range onto headers, shortcut rows, bank rows and a closing notice.
 */
package app.payment.ui

import app.carrier.invoice.BaseBindingFragment
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.billing.BankShortcut
import app.billing.CardSuccessState
import app.resources2.ExtraResourceIds
import app.resources2.ResourceIds2
import app.ui.binding.ImageButtonRowBinding
import app.ui.binding.ImageTextItemBinding
import app.ui.binding.LinearTextBinding
import app.ui.binding.RecyclerFrameBinding
import app.ui.binding.TextOnlyBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil

class BankListFragment : BaseBindingFragment<RecyclerFrameBinding>() {
    /**
     * Scoped to the host activity, so this fragment and any other fragment of that activity that
     * asks by activityViewModels get the same instance and its held results.
     */
    private val viewModel: PaymentViewModel by activityViewModels()
    /**
     * Lazy, so it is built on first use in onViewCreated. It starts with empty lists and so shows
     * only a header and the notice (two items) until updateLists runs.
     */
    private val adapter by lazy { BankListAdapter(viewModel = viewModel) }

    companion object {
        fun newInstance() = BankListFragment()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = RecyclerFrameBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BankListFragment.adapter
        }

        // callbacks: loading, success, error
        viewModel.step1Result.observe(viewLifecycleOwner) { result ->
            result.fold(
                { isLoading, _ ->
                    if (isLoading) showLoading() else hideLoading()
                },
                { bankListMessage ->
                    adapter.updateLists(bankListMessage.shortcuts, bankListMessage.banks)
                },
                { _, errorMsg ->
                    ToastUtil.show(requireContext(), errorMsg)
                }
            )
        }

        // Moves to the step-2 screen only for a non-empty result; an empty result leaves this list
        // showing with no message. A result already held from an earlier view is not handled
        // again, so returning to this list does not move on to the next step by itself.
        val heldStep2Result = viewModel.step2Result.value
        viewModel.step2Result.observe(viewLifecycleOwner) { result ->
            if (result !== heldStep2Result) result.fold(
                { isLoading, _ ->
                    if (isLoading) showLoading() else hideLoading()
                },
                { payBanks ->
                    if (payBanks.isNotEmpty()){
                        (requireActivity() as PaymentActivity).showFragment(CreditCardStep2Fragment.newInstance())
                    }
                },
                { _, errorMsg ->
                    ToastUtil.show(requireContext(), errorMsg)
                }
            )
        }

        // Called on every view creation after both observers are attached, so coming back to this
        // list asks for the step-1 data again.
        viewModel.fetchStep1()
    }

    /**
     * Position layout with 2 shortcuts and 3 banks: 0 is the saved header, 1 to 2 are shortcuts, 3
     * is the bank header, 4 to 6 are banks and 7 is the notice, for 8 items. With no shortcuts and
     * 3 banks: 0 is the bank header, 1 to 3 are banks and 4 is the notice, for 5 items.
     */
    class BankListAdapter(
        private var savedList: List<BankShortcut> = mutableListOf(),
        private var bankList: List<CardSuccessState> = mutableListOf(),
        private val viewModel: PaymentViewModel
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            private const val VIEW_TYPE_HEADER = 0
            private const val VIEW_TYPE_SHORTCUT = 1
            private const val VIEW_TYPE_BANK = 2
            private const val VIEW_TYPE_NOTICE = 3
        }

        override fun getItemCount(): Int {
            return if (savedList.isNotEmpty())
                savedList.size + bankList.size + 3  // header1 + header2 + notice
            else
                bankList.size + 2  // header + notice
        }

        /**
         * Checks run in order. When savedList is empty, only position 0 falls below savedList.size
         * + 1, and the first branch already takes it, so no shortcut type is returned. The last
         * position is always the notice. With shortcuts but no banks, the second header sits right
         * before the notice.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 -> VIEW_TYPE_HEADER
                savedList.isNotEmpty() && position == savedList.size + 1 -> VIEW_TYPE_HEADER
                position < savedList.size + 1 -> VIEW_TYPE_SHORTCUT
                position < itemCount - 1 -> VIEW_TYPE_BANK
                else -> VIEW_TYPE_NOTICE
            }
        }

        /**
         * Replaces both lists by reference and redraws every row. No diff is computed, so the
         * header positions move correctly when the shortcut list becomes empty or non-empty.
         */
        fun updateLists(
            savedList: List<BankShortcut>,
            bankList: List<CardSuccessState>
        ) {
            this.savedList = savedList
            this.bankList = bankList
            notifyDataSetChanged()
        }

        /**
         * Any view type other than header, shortcut or notice gets the bank row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_HEADER -> {
                    val binding = TextOnlyBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    HeaderViewHolder(binding)
                }
                VIEW_TYPE_SHORTCUT -> {
                    val binding = ImageButtonRowBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    ShortcutViewHolder(binding)
                }
                VIEW_TYPE_NOTICE -> {
                    val binding = LinearTextBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    NoticeViewHolder(binding)
                }
                else -> {
                    val binding = ImageTextItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    BankViewHolder(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                VIEW_TYPE_HEADER -> {
                    // The saved-bill title is used only at position 0 when shortcuts exist. Every
                    // other header, including position 0 when there are no shortcuts, gets the
                    // bank-list title.
                    val header = if (savedList.isNotEmpty() && position == 0) "已儲存帳單" else "銀行列表"
                    (holder as HeaderViewHolder).bindHeader(header)
                }

                // Subtracts 1 for the header at position 0, so position 1 maps to savedList[0].
                VIEW_TYPE_SHORTCUT -> (holder as ShortcutViewHolder).bind(savedList[position - 1])
                VIEW_TYPE_NOTICE -> (holder as NoticeViewHolder).bindNotice()
                VIEW_TYPE_BANK -> {
                    val bankHolder = holder as BankViewHolder
                    if (savedList.isNotEmpty())
                        // Skips the first header, the shortcuts and the second header. With 2
                        // shortcuts, position 4 maps to bankList[4 - 4] = bankList[0].
                        bankHolder.bind(bankList[position - (savedList.size + 2)])
                    else
                        bankHolder.bind(bankList[position - 1])
                }
            }
        }

        class HeaderViewHolder(private val binding: TextOnlyBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindHeader(title: String) = binding.apply {
                textLabel.text = title
            }
        }

        /**
         * Inner so the click handlers can reach the adapter's viewModel.
         */
        inner class ShortcutViewHolder(private val binding: ImageButtonRowBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: BankShortcut) = binding.apply {
                labelTwo.text = "${item.id} ${item.name}"
                labelOne.text = "銷帳帳號：${item.billAccount}"
                // Deleting asks first in a dialog that cannot be cancelled from outside, so the
                // user must press a button. The negative button has no listener and only closes
                // the dialog.
                imageButton.setOnClickListener {
                    val context = root.context
                    MaterialAlertDialogBuilder(context, ExtraResourceIds.DialogTheme)
                        .setCancelable(false)
                        .setTitle("刪除確認")
                        .setMessage("確認刪除該筆帳單？")
                        .setPositiveButton("刪除") { _, _ ->
                            viewModel.deletePayment(item.id, item.billAccount)
                        }
                        .setNegativeButton(context.resources.getString(ResourceIds2.cancelLabel), null)
                        .show()
                }
                // Stores the chosen shortcut before the step-2 fetch starts. BankViewHolder stores
                // a CardSuccessState in the same selectedBank, so that value's type accepts both
                // kinds of row.
                root.setOnClickListener {
                    Analytics.logEvent("credit_choose_quick")
                    viewModel.selectedBank.value = item
                    viewModel.fetchStep2()
                }
            }
        }

        inner class BankViewHolder(private val binding: ImageTextItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: CardSuccessState) = binding.apply {
                // Brings ImageHelper's load extension into scope for the image view.
                with(ImageHelper) { imageFirst.load(item.bankImg) }
                textLabel.text = "${item.bankName} ${item.bankId}"
                root.setOnClickListener {
                    Analytics.logEvent("credit_choose")
                    viewModel.selectedBank.value = item
                    viewModel.fetchStep2()
                }
            }
        }

        /**
         * Builds the notice text and its colored spans again on every bind.
         */
        class NoticeViewHolder(private val binding: LinearTextBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindNotice() = binding.apply {
                val noticeText = "注意事項：\n\n" +
                        "一、本服務由『 範例應用 』與『 示範機構 』透過全國繳費網提供，支援32家金融機構繳費。\n" +
                        "二、繳費帳戶與帳單登記人須為同一人。\n" +
                        "三、繳費所有傳輸資料採用SSL256-bit(SHA256)安全加密機制。"
                val noticeSpannable = SpannableString(noticeText)
                // Color.parseColor throws IllegalArgumentException if the settings value is not a
                // color string it can parse.
                val accentColor = Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue)
                val appNameSign = "『 範例應用 』"
                // Each marked name appears exactly once in noticeText, so indexOf finds its only
                // occurrence. The span covers the name including its corner brackets.
                noticeSpannable.setSpan(
                    ForegroundColorSpan(accentColor),
                    noticeText.indexOf(appNameSign),
                    noticeText.indexOf(appNameSign) + appNameSign.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val partnerSign = "『 示範機構 』"
                noticeSpannable.setSpan(
                    ForegroundColorSpan(accentColor),
                    noticeText.indexOf(partnerSign),
                    noticeText.indexOf(partnerSign) + partnerSign.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textLabel.text = noticeSpannable
            }
        }
    }
}
