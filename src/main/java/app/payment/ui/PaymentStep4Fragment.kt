/*
 * Shows the payment-complete page after a successful confirmation. It reads the same
 * activity-scoped PaymentViewModel that the step 3 screen filled. The selected card sets the bank
 * icon and message. Each successful step3Result appends a TransactionInfoView whose price comes
 * from submitResult and whose time and fee come from the result context.
 */
package app.payment.ui

import app.carrier.invoice.BaseBindingFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.billing.BankShortcut
import app.billing.CardState
import app.billing.CardSuccessState
import app.ui.binding.ResultDetailBinding
import ralvonex.Result
import app.payment.model.PaymentErrorContext
import tw.com.weltedor.invoice.util.ImageHelper
import app.invoice.ui.TransactionInfoView

/**
 * 信用卡付款 Step 4 — 付款完成頁。
 */
class PaymentStep4Fragment : BaseBindingFragment<ResultDetailBinding>() {

    /**
     * Activity-scoped, so it reads the card and results that were already set up during step 3.
     */
    private val viewModel: PaymentViewModel by activityViewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ResultDetailBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 卡片狀態 → icon + message
        viewModel.selectedBank.observe(viewLifecycleOwner) { card ->
            bindPaymentState(binding, card)
        }

        // 付款結果 → 新增 TransactionInfoView
        viewModel.step3Result.observe(viewLifecycleOwner) { step3Result ->
            bindStep4Flow(binding, step3Result)
        }

        // Runs each time the view is created, so recreating the view logs another success event.
        trackEvent("credit_bill_success")
    }

    private fun bindPaymentState(
        binding: ResultDetailBinding,
        card: CardState,
    ) {
        when (card) {
            is CardSuccessState -> {
                with(ImageHelper) { binding.iconImage.load(card.bankImg) }
                binding.messageText.text = "${card.bankId} 信用卡繳費"
            }
            is BankShortcut -> {
                with(ImageHelper) { binding.iconImage.load(card.bankImg) }
                binding.messageText.text = "${card.name} 信用卡繳費"
            }
        }
    }

    private fun bindStep4Flow(
        binding: ResultDetailBinding,
        result: Result<PaymentErrorContext>,
    ) {
        // Only success is handled, so no row is added for any other outcome.
        result.fold(onSuccess = { ctx -> addStep4Row(binding, ctx) })
    }

    private fun addStep4Row(binding: ResultDetailBinding, ctx: PaymentErrorContext) {
        // addView appends without clearing detailLayout, so each successful emission observed here
        // adds another row.
        binding.detailLayout.addView(
            TransactionInfoView(
                context = requireContext(),
                isSuccessTransaction = true,
                transactionPrice = (viewModel.submitResult.value as? Result.Success)?.data?.amount ?: 0,
                transactionTime = ctx.transactionTime,
                bankFee = ctx.transactionFee,
            )
        )
    }

    companion object {
        fun newInstance(): PaymentStep4Fragment = PaymentStep4Fragment()
    }
}
