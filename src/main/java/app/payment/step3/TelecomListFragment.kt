/*
 * Shows the phone-bill payment start screen as one scrolling list: a heading, the user's saved
 * bill shortcuts, a second heading, the telecom providers and a closing notice. The fragment
 * observes two results on a view model it shares with the host activity. The bills result fills
 * the adapter through updateLists. When the verify result holds a non-empty list, the host
 * PaymentActivity shows PhoneBillFragment. Taps in the adapter start that second path by storing
 * the chosen row in stepLiveData and then calling requestVerification. Loading states of both
 * results toggle the base fragment's loading indicator, and errors appear as toasts.
 */
package app.payment.step3

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.ImageStep
import app.billing.TelcomShortcut
import app.resources2.ExtraResourceIds
import app.resources2.ResourceIds2
import app.ui.binding.FrameRecyclerBinding
import app.ui.binding.ImageButtonRowBinding
import app.ui.binding.ImageTextItemBinding
import app.ui.binding.LinearTextBinding
import app.ui.binding.TextOnlyBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ralvonex.Result
import k9.Analytics
import tw.com.weltedor.invoice.data.dto.message.TelcomListMessage
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import app.carrier.invoice.BaseBindingFragment
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil

class TelecomListFragment : BaseBindingFragment<FrameRecyclerBinding>() {
    /**
     * Scoped to the activity, so the same instance, with its results and chosen step, is shared
     * with the host and with the fragment shown next.
     */
    private val viewModel: PhoneBillViewModel by activityViewModels()
    /**
     * Created on first use in onViewCreated and kept for the fragment's life, so a recreated view
     * reuses it with the lists it already holds.
     */
    private val adapter: TelecomListAdapter by lazy {
        TelecomListAdapter(viewModel = viewModel)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FrameRecyclerBinding {
        return FrameRecyclerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.itemList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@TelecomListFragment.adapter
        }
        // Observers are attached before loadBills so the states that call produces reach them;
        // every new view reloads the bills.
        viewModel.billsResult.observe(viewLifecycleOwner, ::observeTelecomState)

        // A result already held from an earlier view is not handled again, so returning to this
        // list does not move on to the next step by itself.
        val heldVerifyResult = viewModel.verifyResult.value
        viewModel.verifyResult.observe(viewLifecycleOwner) { result ->
            if (result !== heldVerifyResult) observePayBanks(result)
        }

        viewModel.loadBills()
    }


    private fun observeTelecomState(result: Result<TelcomListMessage>) {
        // fold passes each result to one of three handlers: loading state, success payload or
        // error text.
        result.fold(
            onState = ::updateLoadingState,
            onSuccess = ::onTelecomMessage,
            onError = ::onTelecomError
        )
    }

    private fun updateLoadingState(isLoading: Boolean, message: TelcomListMessage?) {
        if (isLoading) showLoading() else hideLoading()
    }

    private fun onTelecomMessage(telecomListMessage: TelcomListMessage) {
        // The message carries both lists, and the adapter replaces all of its rows with them.
        adapter.updateLists(telecomListMessage.telcomShortcutList, telecomListMessage.telcomList)
    }

    /**
     * On failure the list keeps whatever rows it had before.
     */
    private fun onTelecomError(message: TelcomListMessage?, errorMsg: String) {
        ToastUtil.show(requireContext(), errorMsg)
    }

    private fun observePayBanks(result: Result<List<Any?>>) {
        result.fold(
            onState = ::updatePayBankState,
            onSuccess = ::onPayBanksLoaded,
            onError = ::onPayBankError
        )
    }

    private fun updatePayBankState(isLoading: Boolean, payBanks: List<Any?>?) {
        if (isLoading) showLoading() else hideLoading()
    }

    private fun onPayBanksLoaded(payBanks: List<Any?>) {
        // An empty success leaves the user on this list with no message.
        if (payBanks.isNotEmpty()) {
            // Assumes the host is a PaymentActivity; any other host throws a ClassCastException
            // here.
            with(requireActivity() as PaymentActivity) {
                showFragment(PhoneBillFragment.create())
            }
        }
    }

    private fun onPayBankError(payBanks: List<Any?>?, errorMsg: String) {
        ToastUtil.show(requireContext(), errorMsg)
    }

    companion object {
        fun newInstance() = TelecomListFragment()
    }

    /**
     * Flattens two lists into one row sequence. Both lists start empty, so before the first update
     * the list shows only a heading and the notice.
     */
    class TelecomListAdapter(
        private var savedList: List<TelcomShortcut> = emptyList(),
        private var telecomList: List<ImageStep> = emptyList(),
        private val viewModel: PhoneBillViewModel
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            /**
             * View type codes; TITLE serves both headings, which are told apart only by position
             * when bound.
             */
            const val TITLE = 0
            const val SHORTCUT = 1
            const val ITEM = 2
            const val NOTICE = 3
        }

        override fun getItemCount(): Int {
            // The extra rows are two headings plus the notice when shortcuts exist, else one
            // heading plus the notice. For example, 2 shortcuts and 5 providers give 2 + 5 + 3 =
            // 10 rows; no shortcuts and 5 providers give 7.
            return if (savedList.isNotEmpty()) savedList.size + telecomList.size + 3
            else (telecomList.size + 2)
        }


        // A second title separates the saved shortcuts from the telecom list when shortcuts exist
        override fun getItemViewType(position: Int): Int {
            // With 2 shortcuts and 10 rows: 0 is TITLE, 1 and 2 SHORTCUT, 3 TITLE, 4 to 8 ITEM, 9
            // NOTICE. With no shortcuts, size + 1 is 1, so only position 0 falls below it and
            // every row up to the last is ITEM.
            return when {
                position == 0 -> TITLE
                savedList.isNotEmpty() && position == savedList.size + 1 -> TITLE
                position < savedList.size + 1 -> SHORTCUT
                position < itemCount - 1 -> ITEM
                else -> NOTICE
            }
        }

        fun updateLists(savedList: List<TelcomShortcut>, telecomList: List<ImageStep>) {
            this.savedList = savedList
            this.telecomList = telecomList
            // Refreshes the whole list, so counts and view types are recomputed from the new lists
            // and the row arithmetic stays consistent.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                // The first string goes only to the top heading when shortcuts exist; the top
                // heading with no shortcuts and the second heading both get the second string.
                TITLE -> {
                    (holder as TitleViewHolder).bindTitle(
                        if (savedList.isNotEmpty() && position == 0) "已儲存帳單" else "電信業者列表"
                    )
                }

                SHORTCUT -> {
                    // Shortcut rows start at position 1, right after the top heading, so position
                    // 1 maps to index 0.
                    val shortcutItem = savedList[position - 1]
                    (holder as ShortcutViewHolder).bind(shortcutItem)
                }

                ITEM -> {
                    // Subtracts the rows above the first provider. With 2 shortcuts that is 4
                    // (heading, 2 shortcuts, heading), so position 4 maps to index 0; without
                    // shortcuts only the heading precedes it, so position 1 maps to index 0.
                    val actualPosition = if (savedList.isNotEmpty()) position - (savedList.size + 2) else position - 1
                    val telecomItem = telecomList[actualPosition]
                    (holder as TelecomViewHolder).bind(telecomItem)
                }

                NOTICE -> {
                    (holder as NoticeViewHolder).bindNotice()
                }

            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than TITLE, SHORTCUT and NOTICE, in practice ITEM, gets a
            // provider row.
            return when (viewType) {
                TITLE -> {
                    TitleViewHolder(
                        TextOnlyBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                SHORTCUT -> ShortcutViewHolder(
                    ImageButtonRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

                NOTICE -> {
                    NoticeViewHolder(
                        LinearTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    )
                }

                else -> TelecomViewHolder(
                    ImageTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }

        /**
         * Nested rather than inner because it needs nothing from the adapter.
         */
        class NoticeViewHolder(private val binding: LinearTextBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bindNotice(): LinearTextBinding {
                binding.run {
                    val content = "注意事項：\n\n一、本服務由" +
                            "『 發票存摺 』" +
                            "與" +
                            "『 凱基銀行 』" +
                            "透過全國繳費網提供，支援32家金融機構繳費。\n" +
                            "二、繳費帳戶與帳單登記人須為同一人。\n" +
                            "三、繳費所有傳輸資料採用SSL256-bit(SHA256)安全加密機制。"

                    // Colours each of the two bracketed names with the brand colour read from the
                    // settings at bind time. Both phrases occur in the text, so indexOf finds a
                    // valid start, and the end is that start plus the phrase length.
                    val spannableText = SpannableString(content)
                    spannableText.setSpan(
                        ForegroundColorSpan(Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue)),
                        spannableText.indexOf("『 發票存摺 』"),
                        spannableText.indexOf("『 發票存摺 』") + "『 發票存摺 』".length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannableText.setSpan(
                        ForegroundColorSpan(Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandDefaultValue)),
                        spannableText.indexOf("『 凱基銀行 』"),
                        spannableText.indexOf("『 凱基銀行 』") + "『 凱基銀行 』".length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    textLabel.text = spannableText
                }
                return binding
            }
        }

        class TitleViewHolder(private val binding: TextOnlyBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bindTitle(title: String): TextOnlyBinding {
                return binding.apply {
                    textLabel.text = title
                }
            }
        }

        /**
         * Inner so its click handlers can reach the adapter's viewModel.
         */
        inner class ShortcutViewHolder(private val binding: ImageButtonRowBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: TelcomShortcut): ImageButtonRowBinding {
                return binding.apply {
                    labelTwo.text = item.name
                    labelOne.text = "帳單電話號碼：" + item.billAccount
                    // The image button asks for confirmation in a dialog that cannot be dismissed
                    // by tapping outside. Confirming calls sendSmsCode with the shortcut's id and
                    // bill account, and cancelling does nothing. The row itself is not removed
                    // here; the list changes only through updateLists.
                    imageButton.setOnClickListener {
                        MaterialAlertDialogBuilder(
                            itemView.context,
                            ExtraResourceIds.idThree
                        ).setCancelable(false)
                            .setTitle("刪除確認")
                            .setMessage("確認刪除該筆帳單？")
                            .setPositiveButton("刪除") { _, _ ->
                                viewModel.sendSmsCode(item.id, item.billAccount)
                            }
                            .setNegativeButton(
                                binding.root.resources.getString(
                                    ResourceIds2.cancel
                                ), null
                            )
                            .show()
                    }

                    // Stores the chosen shortcut before calling requestVerification, so the
                    // selection is already set when that call runs; the outcome arrives through
                    // verifyResult in the fragment.
                    root.setOnClickListener {
                        Analytics.trackEvent("phone_choose_quick")
                        viewModel.stepLiveData.value = item
                        viewModel.requestVerification()
                    }
                }
            }
        }

        inner class TelecomViewHolder(private val binding: ImageTextItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: ImageStep): ImageTextItemBinding {
                return binding.apply {
                    // Loads the provider's image with ImageHelper's extension on the image view.
                    with(ImageHelper) { imageSecond.load(item.image) }
                    textLabel.text = item.name

                    // Same flow as a shortcut tap, with a different analytics event and a provider
                    // item in stepLiveData.
                    root.setOnClickListener {
                        Analytics.trackEvent("phone_choose")
                        viewModel.stepLiveData.value = item
                        viewModel.requestVerification()
                    }
                }
            }
        }
    }
}
