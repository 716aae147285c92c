/*
 * Shows the result screen of a phone bill payment by observing the PhoneBillViewModel it shares
 * with the host activity. Once the view exists, the selected card state fills the header icon and
 * title. The step-3 result then adds one TransactionInfoView per bill to the detail layout. Both
 * observers are tied to the view lifecycle, so they stop when the view is destroyed.
 */
package app.payment.step3

import app.carrier.invoice.BaseBindingFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.billing.CardState
import app.billing.ImageStep
import app.billing.TelcomShortcut
import app.ui.binding.ResultDetailBinding
import ralvonex.Result
import app.payment.model.PaymentErrorContext
import tw.com.weltedor.invoice.util.ImageHelper
import app.invoice.ui.TransactionInfoView

class PhoneBillFragment2 : BaseBindingFragment<ResultDetailBinding>() {
    companion object {
        fun newInstance(): PhoneBillFragment2 {
            return PhoneBillFragment2()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ResultDetailBinding {
        return ResultDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Scoped to the host activity, so this fragment reads the same card state and step-3 result
     * that the earlier steps wrote.
     */
    private val viewModel: PhoneBillViewModel by activityViewModels()

    /**
     * Both card kinds render the same way: the card's image goes into the icon, and the card's
     * name followed by a fixed label becomes the message text.
     */
    private fun bindStep4Result(binding: ResultDetailBinding, cardState: CardState) {
        when (cardState) {
            is ImageStep -> {
                with(ImageHelper) { binding.iconImage.load(cardState.image) }
                binding.messageText.text = "${cardState.name} 帳單繳費"
            }

            is TelcomShortcut -> {
                with(ImageHelper) { binding.iconImage.load(cardState.image) }
                binding.messageText.text = "${cardState.name} 帳單繳費"
            }
        }
    }

    /**
     * Only an onSuccess handler is supplied, so loading and error results add nothing to the
     * screen.
     */
    private fun observeStep4(binding: ResultDetailBinding, result: Result<PaymentErrorContext>) {
        result.fold(onSuccess = { step4 ->
            addInvoiceViews(binding, step4)
        })
    }

    /**
     * Each bill becomes one row, and its flag is true only when the bill's status equals 200.
     * Transaction time and fee come from the shared result and repeat on every row. Rows are
     * appended to whatever the layout already holds.
     */
    private fun addInvoiceViews(binding: ResultDetailBinding, step4: PaymentErrorContext) {
        step4.billList.forEach { item ->
            binding.detailLayout.addView(
                TransactionInfoView(
                    requireContext(),
                    item.status == 200,
                    item.amount,
                    item.paymentDeadline,
                    step4.transactionTime,
                    step4.transactionFee,
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let { bd ->
            viewModel.stepLiveData.observe(viewLifecycleOwner) { cardState ->
                bindStep4Result(bd, cardState)
            }
            // step3Result returns whichever LiveData instance the view model holds at this moment,
            // so this observer follows only that instance.
            viewModel.step3Result.observe(viewLifecycleOwner) { result ->
                observeStep4(bd, result)
            }
        }
        trackEvent("phone_bill_success")
    }
}
