/*
 * Shows the third step of paying a phone bill: one checkbox row per bill, the payee and transfer
 * details, and a running total with a per-bill transfer fee, then submits the checked bills. Data
 * comes from the activity-scoped PhoneBillViewModel: stepLiveData fills the header, paymentResult
 * builds the bill rows, and step3Result reports the confirm call's loading, success or error.
 * totalAmount and selectedBillIds are rebuilt when the rows are built and again whenever a row is
 * toggled. That rebuild relies on items staying index-aligned with the container's children.
 * Confirming requires checkBoxOne, which the attention page can check through EventBus.
 */
package app.payment.step3

import app.carrier.invoice.BaseBindingFragment
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.billing.Bill
import app.billing.CardState
import app.billing.ImageStep
import app.billing.TelcomShortcut
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.ui.binding.PaymentDetailBinding2
import java.text.NumberFormat
import java.util.Locale
import ralvonex.Result
import tw.com.weltedor.invoice.ui.customview.PaymentCheckBoxItemView
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.ui.payment.PaymentAttentionActivity
import app.payment.model.PaymentErrorContext
import app.payment.model.PaymentResult
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setButtonBackgroundColor
import tw.com.weltedor.invoice.util.setTintFromColor

class PaymentStep3Fragment :
    BaseBindingFragment<PaymentDetailBinding2>(),
    CompoundButton.OnCheckedChangeListener {
    // Shared with the hosting activity
    private val viewModel by activityViewModels<PhoneBillViewModel>()

    /**
     * Sum of the checked bills' amounts; while it is zero, confirming is refused.
     */
    private var totalAmount: Int = 0
    /**
     * Bill numbers of the checked bills, each followed by a comma (for example "A1,B2,"), passed
     * as-is to confirmPayment.
     */
    private var selectedBillIds: String = ""

    /**
     * Bills from the last PaymentResult; in onCheckedChanged, index i must match container child
     * i.
     */
    private var items: List<Bill> = emptyList()

    companion object {
        fun newInstance(): PaymentStep3Fragment {
            return PaymentStep3Fragment()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PaymentDetailBinding2 {
        return PaymentDetailBinding2.inflate(inflater, container, false)
    }

    /**
     * ImageStep clears checkBoxTwo and TelcomShortcut checks it; any other state leaves the header
     * unchanged. The deadline label is chosen by whether the name contains one carrier's name.
     */
    private fun bindBillState(
        binding: PaymentDetailBinding2,
        state: CardState,
    ) {
        when (state) {
            is ImageStep -> {
                with(ImageHelper) { binding.iconImage.load(state.image) }
                binding.labelTwo.text = "${state.name} 帳單繳費"
                binding.checkBoxTwo.isChecked = false
                val expired = if (state.name.contains("台灣大哥大")) "結帳日" else "繳費期限"
                binding.labelOne.text = expired
            }

            is TelcomShortcut -> {
                with(ImageHelper) { binding.iconImage.load(state.image) }
                binding.labelTwo.text = "${state.name} 帳單繳費"
                // Detaching the listener first keeps this programmatic check from logging a
                // save-shortcut event, and the listener is reattached right after.
                binding.checkBoxTwo.setOnCheckedChangeListener(null)
                binding.checkBoxTwo.isChecked = true
                binding.checkBoxTwo.setOnCheckedChangeListener { button, checked ->
                    onSaveShortcutChanged(button, checked)
                }
                val expired = if (state.name.contains("台灣大哥大")) "結帳日" else "繳費期限"
                binding.labelOne.text = expired
            }

            else -> {}
        }
    }

    private fun onStep3Loaded(
        binding: PaymentDetailBinding2,
        result: Result<PaymentResult>,
    ) {
        // Only onSuccess is supplied, so this builds rows only from a successful result.
        result.fold(onSuccess = { data ->
            showStep3Items(binding, data)
        })
    }

    /**
     * Logs one of two analytics events depending on whether the user wants the bill saved as a
     * shortcut.
     */
    private fun onSaveShortcutChanged(
        button: CompoundButton?,
        checked: Boolean,
    ) {
        if (checked) {
            logEvent("phone_bill_storage")
        } else {
            logEvent("phone_bill_Nstorage")
        }
    }

    /**
     * Handles the confirm call's result: loading toggles the spinner, success moves the activity
     * to PhoneBillFragment2, and an error shows its message as a toast.
     */
    private fun handleResourceState(result: Result<PaymentErrorContext>) {
        result.fold(
            onState = { isLoading, context ->
                onLoadingChanged(isLoading, context)
            },
            onSuccess = { context ->
                openPaymentResult(context)
            },
            onError = { context, message ->
                showErrorToast(context, message)
            },
        )
    }

    private fun onConfirmClick(
        binding: PaymentDetailBinding2,
        view: View,
    ) {
        logEvent("phone_bill_check")
        // The agreement check comes before the amount check, so an unagreed user sees that message
        // even when no bill is selected.
        if (!binding.checkBoxOne.isChecked) {
            SnackbarUtil.showSnackbar(view, getString(ResourceIds2.mes_69))
            return
        }

        // Zero means no row is checked, or every checked bill has a zero amount.
        if (totalAmount == 0) {
            SnackbarUtil.showSnackbar(view, "請至少選取一筆帳單")
            return
        }

        // The second argument carries the user's choice on saving the shortcut.
        viewModel.confirmPayment(
            selectedBillIds,
            binding.checkBoxTwo.isChecked,
        )
    }

    private fun showStep3Items(
        binding: PaymentDetailBinding2,
        result: PaymentResult,
    ) {
        items = result.billList

        // Resets the totals before summing so that repeated paymentResult emissions do not add to
        // an old sum.
        totalAmount = 0
        selectedBillIds = ""

        // With a single bill, its checkbox can't be toggled by a tap, so that bill always stays
        // selected.
        val shouldDisable = items.size == 1

        for (item in items) {
            binding.container.addView(
                PaymentCheckBoxItemView(requireContext(), attrs = null).apply {
                    if (shouldDisable) {
                        paymentCheck.isClickable = false
                    }
                    // Every row starts checked, so the first total is the sum of all bills.
                    // Because isChecked is set before the listener is attached, building the rows
                    // never calls onCheckedChanged.
                    paymentCheck.isChecked = true
                    // Formats the amount with US grouping, so 1234 is shown as "($1,234)" after
                    // the deadline.
                    description.text =
                        "${item.paymentDeadline} " +
                            "($${NumberFormat.getInstance(Locale.US).format(item.amount)})"
                    paymentCheck.setOnCheckedChangeListener(this@PaymentStep3Fragment)
                },
                LinearLayout.LayoutParams.MATCH_PARENT,
                requireContext().dpToPx(1, 44f),
            )

            totalAmount += item.amount
            selectedBillIds += "${item.billNo},"
        }

        binding.itemThree.description.text = result.idCardNo
        binding.itemTwo.description.text = result.payNo
        binding.itemFive.description.text = result.transferAccount
        binding.itemFour.description.text = result.transferBank
        binding.itemOne.description.text = "$${NumberFormat.getInstance(Locale.US).format(totalAmount)}"
        // The fee is charged once per bill: a fee of 15 with 3 bills gives "45".
        val totalTranstionFee = (result.transactionFee * items.count()).toString()
        val spanString = SpannableString("銀行轉出手續費 ${totalTranstionFee}元")
        // The span starts at the fee digits (the fixed prefix has no digits, so indexOf finds the
        // fee) and ends one character early, which leaves the trailing "元" uncolored.
        spanString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), ColorRes.feeHighlight),
            ),
            spanString.indexOf(totalTranstionFee),
            spanString.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.labelThree.text = spanString
    }

    private fun onLoadingChanged(
        isLoading: Boolean,
        context: PaymentErrorContext?,
    ) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Replaces this step through the host activity; the cast requires the host to be a
     * PaymentActivity.
     */
    private fun openPaymentResult(context: PaymentErrorContext) {
        (requireActivity() as PaymentActivity).showFragment(PhoneBillFragment2.newInstance())
    }

    private fun showErrorToast(
        context: PaymentErrorContext?,
        message: String,
    ) {
        ToastUtil.show(requireContext(), message)
    }

    /**
     * Confirming on that page posts PaymentAttentionConfirmed, which the EventBus observer turns
     * into a checked checkBoxOne.
     */
    private fun openAttentionPage(view: View) {
        PaymentAttentionActivity.launcher.start(requireContext())
    }

    /**
     * Runs when any bill row is toggled. It rescans every row instead of adjusting for the toggled
     * one, so the totals always match what is on screen.
     */
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        binding.let { binding ->
            totalAmount = 0
            selectedBillIds = ""
            var fee = 0

            for (i in 0 until binding.container.childCount) {
                // Every child of container must be a PaymentCheckBoxItemView, or this cast throws.
                val item = binding.container.getChildAt(i) as PaymentCheckBoxItemView
                if (item.paymentCheck.isChecked) {
                    totalAmount += items[i].amount
                    selectedBillIds += "${items[i].billNo},"
                    // One transfer fee is charged per checked bill, so 3 checked bills at a fee of
                    // 15 give 45. paymentResult must hold a Success carrying PaymentResult here,
                    // or the cast throws.
                    fee += ((viewModel.paymentResult.value!! as? Result.Success<*>)?.data as PaymentResult).transactionFee
                }
            }

            // Uses the same US formatting as showStep3Items, so a total of 2500 is shown as
            // "$2,500".
            binding.itemOne.description.text = "$${NumberFormat.getInstance(Locale.US).format(totalAmount)}"
            val totalTranstionFee = fee.toString()
            val spanString = SpannableString("銀行轉出手續費 ${totalTranstionFee}元")
            // Same span rule as showStep3Items: the color covers the fee digits but not the final
            // character.
            spanString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), ColorRes.feeHighlight),
                ),
                spanString.indexOf(totalTranstionFee),
                spanString.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            binding.labelThree.text = spanString
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.let { binding ->

            viewModel.stepLiveData.observe(viewLifecycleOwner) { state ->
                bindBillState(binding, state)
            }

            // Each emission goes through onStep3Loaded, which adds rows to container and resets
            // the totals.
            viewModel.paymentResult.observe(viewLifecycleOwner) { result ->
                onStep3Loaded(binding, result)
            }

            viewModel.step3Result.observe(viewLifecycleOwner) { result ->
                handleResourceState(result)
            }

            binding.titleText.setOnClickListener { view ->
                openAttentionPage(view)
            }

            // For TelcomShortcut states, bindBillState replaces this listener around its
            // programmatic check.
            binding.checkBoxTwo.setOnCheckedChangeListener { button, checked ->
                onSaveShortcutChanged(button, checked)
            }

            binding.actionButton.setOnClickListener { view ->
                onConfirmClick(binding, view)
            }

            // Observing with viewLifecycleOwner ties the subscription to the view, so events stop
            // arriving once the view is destroyed.
            EventBus.observe(viewLifecycleOwner) { event ->
                when (event) {
                    is AppEvent.PaymentAttentionConfirmed -> {
                        binding.checkBoxOne.isChecked = true
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Applies the brand color to the confirm button, both checkbox tints and the end of the title.
     * Color.parseColor throws IllegalArgumentException if the value is not a parsable color
     * string.
     */
    override fun applyTheme(themePack: ThemePack) {
        binding.let { binding ->
            binding.actionButton.run {
                setButtonBackgroundColor(
                    themePack.colorContentBrandDefaultValue,
                )
            }

            binding.titleText.run {
                val spanString = SpannableString("使用非約定活期性帳戶繳費(稅)注意事項")
                // Colors only the trailing "注意事項"; the span runs to the full length, so the last
                // character is included.
                spanString.setSpan(
                    ForegroundColorSpan(Color.parseColor(themePack.colorContentBrandDefaultValue)),
                    spanString.indexOf("注意事項"),
                    spanString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                text = spanString
            }

            binding.checkBoxOne.apply {
                setTintFromColor(
                    themePack.colorContentBrandDefaultValue,
                )
            }

            binding.checkBoxTwo.apply {
                setTintFromColor(
                    themePack.colorContentBrandDefaultValue,
                )
            }
        }
    }
}
