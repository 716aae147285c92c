/*
 * Shows the credit-card payment confirmation step. It displays the chosen card's bank icon and
 * name, fills the detail rows and fee footer, and lets the user accept the notice and choose
 * whether to save the card as a shortcut. All data arrives through three LiveData values on the
 * activity-shared PaymentViewModel, so the views redraw whenever those values change. Confirm
 * needs the agreement box ticked and then calls submitStep3 with the shortcut choice. The
 * step3Result that follows either toggles the confirm button, swaps PaymentActivity to
 * PaymentStep4Fragment, or shows a toast and goes back.
 */
package app.payment.ui

import app.carrier.invoice.BaseBindingFragment
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.billing.BankShortcut
import app.billing.CardState
import app.billing.CardSuccessState
import app.ui.binding.PaymentDetailBinding
import ralvonex.Result
import java.text.NumberFormat
import java.util.Locale
import app.payment.model.PaymentErrorContext
import app.payment.model.PaymentResult
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.ui.payment.PaymentAttentionActivity
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.setButtonBackgroundColor
import tw.com.weltedor.invoice.util.setTintFromColor
import app.resources2.AppEvent
import app.resources2.ColorRes
import resources.R
import app.resources2.ThemePack

/**
 * 信用卡付款 Step 3 — 確認繳費明細、注意事項與是否儲存捷徑。
 */
class CreditCardStep3Fragment :
    BaseBindingFragment<PaymentDetailBinding>() {

    /**
     * Scoped to the hosting activity, so PaymentStep4Fragment reads the same selectedBank,
     * submitResult and step3Result values that this step sets up.
     */
    private val viewModel: PaymentViewModel by activityViewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = PaymentDetailBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 選取卡片 → 更新 icon + hint
        viewModel.selectedBank.observe(viewLifecycleOwner) { card ->
            bindCreditCardState(binding, card)
        }

        // Step3 明細資料
        viewModel.submitResult.observe(viewLifecycleOwner) { result ->
            onStep3Loaded(binding, result)
        }

        // 後續流程 callbacks
        viewModel.step3Result.observe(viewLifecycleOwner) { outcome ->
            bindFlowCallbacks(outcome)
        }

        binding.titleText.setOnClickListener { onAttentionClick(it) }
        binding.secondCheck.setOnCheckedChangeListener { btn, isChecked ->
            onStorageCheckedChanged(btn, isChecked)
        }
        binding.confirmButton.setOnClickListener {
            onConfirmClick(binding, it)
        }

        // Bound to the view lifecycle, so events arriving while the view is destroyed are not
        // applied to a stale binding.
        EventBus.observe(viewLifecycleOwner) { event -> onSavedCardEvent(event) }
    }

    override fun applyTheme(themePack: ThemePack) {
        binding.confirmButton.setButtonBackgroundColor(themePack.colorContentBrandDefaultValue)

        val spannable = SpannableString("使用非約定活期性帳戶繳費(稅)注意事項")
        // Colours only the trailing "注意事項" part of the title: the span starts where indexOf finds
        // it and runs to the end of the string.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(themePack.colorContentBrandDefaultValue)),
            spannable.indexOf("注意事項"),
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.titleText.text = spannable

        binding.agreeCheck.setTintFromColor(themePack.colorContentBrandDefaultValue)
        binding.secondCheck.setTintFromColor(themePack.colorContentBrandDefaultValue)
    }

    private fun bindCreditCardState(
        binding: PaymentDetailBinding,
        card: CardState,
    ) {
        when (card) {
            is CardSuccessState -> {
                with(ImageHelper) { binding.iconImage.load(card.bankImg) }
                binding.hintText.text = "${card.bankId} 信用卡繳費"
                // A new card starts with "save shortcut" unticked, while an existing shortcut
                // starts ticked.
                binding.secondCheck.isChecked = false
            }
            is BankShortcut -> {
                with(ImageHelper) { binding.iconImage.load(card.bankImg) }
                binding.hintText.text = "${card.name} 信用卡繳費"
                // The listener is detached first so that ticking the box for a saved shortcut does
                // not fire onStorageCheckedChanged and log a storage event the user never chose.
                // It is then attached again.
                binding.secondCheck.setOnCheckedChangeListener(null)
                binding.secondCheck.isChecked = true
                binding.secondCheck.setOnCheckedChangeListener { btn, isChecked ->
                    onStorageCheckedChanged(btn, isChecked)
                }
            }
        }
    }

    private fun onConfirmClick(binding: PaymentDetailBinding, view: View) {
        trackEvent("credit_bill_check")

        // The agreement box is ticked either by the user or by onSavedCardEvent. Until then,
        // confirm only shows a snackbar and submits nothing.
        if (!binding.agreeCheck.isChecked) {
            SnackbarUtil.showSnackbar(view, getString(R.string.please_check_checkbox))
            return
        }

        // The save-shortcut tick travels as status. The reply comes back through step3Result,
        // which is handled in bindFlowCallbacks.
        viewModel.submitStep3(status = binding.secondCheck.isChecked)
    }

    // ── Step 3 明細填入 UI ────────────────────────────────

    private fun onStep3Loaded(
        binding: PaymentDetailBinding,
        result: Result<PaymentResult>,
    ) {
        // Only an onSuccess handler is supplied, so the detail rows are filled only from a
        // successful submit result.
        result.fold(onSuccess = { p -> bindStep3Info(binding, p) })
    }

    private fun bindStep3Info(binding: PaymentDetailBinding, p: PaymentResult) {
        binding.detailItemFive.description.text = p.transferAccount
        binding.detailItemTwo.description.text = p.payNo
        binding.detailItemThree.description.text = p.idCardNo
        binding.detailItemFour.description.text = p.transferBank

        val amountFormatted = NumberFormat.getInstance(Locale.US).format(p.amount)
        // The first $ is a literal currency sign and the second starts the template. With US
        // grouping, an amount of 12345 becomes "$12,345".
        binding.detailItemOne.description.text = "$$amountFormatted"

        val feeStr = p.transactionFee.toString()
        val footerSpannable = SpannableString("銀行轉出手續費 ${feeStr}元")
        // For a fee of 15 the text is "銀行轉出手續費 15元". indexOf finds "15" at 8, because the prefix
        // holds no digits, and the span ends at length 11 − 1 = 10.
        val start = footerSpannable.indexOf(feeStr)
        // 只標色金額，不含結尾的「元」
        footerSpannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), ColorRes.feeHighlight)
            ),
            start,
            footerSpannable.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.footerText.text = footerSpannable
    }

    // ── 後續流程回調 ──────────────────────────────────────────────

    private fun bindFlowCallbacks(
        outcome: Result<PaymentErrorContext>,
    ) {
        // The three handlers are matched in order. The first receives a flag that enables or
        // disables confirm, the second moves on to step 4, and the third receives an error message
        // to show before leaving.
        outcome.fold(
            { enabled, _ -> onNextEnabledChanged(enabled) },
            { openPaymentActivity() },
            { _, error -> showErrorAndExit(error) },
        )
    }

    private fun onNextEnabledChanged(enabled: Boolean) {
        if (enabled) enableNext() else disableNext()
    }

    private fun enableNext() {
        binding.confirmButton.isEnabled = true
    }

    private fun disableNext() {
        binding.confirmButton.isEnabled = false
    }

    /** 成功：在 PaymentActivity 中顯示 PaymentStep4Fragment。 */
    private fun openPaymentActivity() {
        (requireActivity() as PaymentActivity)
            .showFragment(PaymentStep4Fragment.newInstance())
    }

    /** 失敗：以 Toast 顯示錯誤並返回前一頁。 */
    private fun showErrorAndExit(errorMessage: String) {
        // The message is shown before the back press, while requireContext still refers to an
        // attached fragment.
        ToastUtil.show(requireContext(), errorMessage)
        (requireActivity() as PaymentActivity).onBackPressedDispatcher.onBackPressed()
    }

    private fun onAttentionClick(view: View) {
        // Opens the notice screen. The agreement box is ticked here only when a
        // PaymentAttentionConfirmed event later reaches onSavedCardEvent.
        PaymentAttentionActivity.launcher.start(requireContext())
    }

    /**
     * Logs the current tick state as an analytics event. It runs for user taps and for
     * programmatic isChecked changes made while this listener is attached.
     */
    private fun onStorageCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            trackEvent("credit_bill_storage")
        } else {
            trackEvent("credit_bill_Nstorage")
        }
    }

    private fun onSavedCardEvent(event: AppEvent) {
        if (event is AppEvent.PaymentAttentionConfirmed) {
            binding.agreeCheck.isChecked = true
        }
    }

    companion object {
        fun newInstance(): CreditCardStep3Fragment =
            CreditCardStep3Fragment()
    }
}
