/*
 * Second step of a credit-card bill payment form: it shows the chosen bank, lists the transfer
 * banks in a spinner and submits four typed fields. All data comes from the PaymentViewModel
 * shared with the host activity, whose selectedBank, step2Result and submitResult are observed for
 * the life of the view. selectedBankIndex carries a preselected bank from a shortcut into the
 * spinner once its list arrives. The nested listener uses userPickingBank to tell a user's bank
 * change from a programmatic one. A successful submit hands over to step 3 through
 * PaymentActivity.
 */
package app.payment.ui

import app.carrier.invoice.BaseBindingFragment
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import app.billing.BankShortcut
import app.billing.CardSuccessState
import app.billing.PayBank
import app.resources2.ThemePack
import app.ui.binding.FormScrollBinding
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.CursorColorHelper
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.setVisibleIf
import tw.com.weltedor.invoice.util.showSystemBars
import tw.com.weltedor.invoice.util.ToastUtil

class CreditCardStep2Fragment : BaseBindingFragment<FormScrollBinding>() {

    private val viewModel: PaymentViewModel by activityViewModels()

    /**
     * Set when the user opens the picker through infoText. It is cleared once the user picks a
     * bank that differs from the current one.
     */
    private var userPickingBank = false
    /**
     * Index into the step2Result bank list. The BankShortcut lookup and the spinner listener write
     * it; the step2Result observer applies it. indexOfFirst gives -1 when no bank code matches.
     */
    private var selectedBankIndex = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FormScrollBinding {
        return FormScrollBinding.inflate(inflater, container, false)
    }

    /**
     * submitResult belongs to the activity-scoped view model, which outlives this fragment, so it
     * is cleared when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.submitResult.clear()
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        super.onViewCreated(v, s)
        bindUi()
    }

    /**
     * Checks every field instead of stopping at the first failure, so each empty field is marked
     * at once. Trimming makes whitespace-only input count as empty. Fields that are filled are not
     * un-marked here.
     */
    private fun validateInputs(): Boolean {
        var isValid = true
        val binding = binding
        if (binding.nameInput.text.toString().trim().isEmpty()) {
            binding.nameInput.setRequiredState(true)
            isValid = false
        }
        if (binding.codeInput.text.toString().trim().isEmpty()) {
            binding.codeInput.setRequiredState(true)
            isValid = false
        }
        if (binding.memoInput.text.toString().trim().isEmpty()) {
            binding.memoInput.setRequiredState(true)
            isValid = false
        }
        if (binding.amountInput.text.toString().trim().isEmpty()) {
            binding.amountInput.setRequiredState(true)
            isValid = false
        }
        return isValid
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even if
     * the fragment lives on.
     */
    private fun bindUi(): FormScrollBinding {
        val binding = binding

        // CardSuccessState only fills the display fields. BankShortcut also prefills the name and
        // memo inputs and looks up the matching transfer bank's index.
        viewModel.selectedBank.observe(viewLifecycleOwner) { selectedBank ->
            when (selectedBank) {
                is CardSuccessState -> {
                    with(ImageHelper) { binding.logoImage.load(selectedBank.bankImg) }
                    binding.noteText.text = "${selectedBank.bankName} 信用卡繳費"
                    binding.codeText.text = selectedBank.billAccount
                    binding.codeText.setVisibleIf { selectedBank.billAccount.isNotEmpty() }
                }

                is BankShortcut -> {
                    with(ImageHelper) { binding.logoImage.load(selectedBank.bankImg) }
                    binding.noteText.text = "${selectedBank.name} 信用卡繳費"
                    binding.nameInput.setText(selectedBank.billAccount)
                    binding.memoInput.setText(selectedBank.payBankAccount)
                    binding.codeText.text = selectedBank.desc
                    binding.codeText.setVisibleIf { selectedBank.desc.isNotEmpty() }
                    // Uses the bank list already held in step2Result. If no list is held,
                    // selectedBankIndex stays unchanged.
                    viewModel.step2Result.value?.fold(
                        onSuccess = { payBanks ->
                            val index = payBanks.indexOfFirst { payBank ->
                                payBank.code == selectedBank.payBankId
                            }
                            selectedBankIndex = index
                        }
                    )
                }
            }
        }

        // Each emission builds a new adapter and listener, then applies selectedBankIndex. That
        // selection reaches the listener, which fills infoText and stores the index back.
        viewModel.step2Result.observe(viewLifecycleOwner) { result ->
            result.fold(
                onSuccess = { response ->
                    binding.typeSpinner.adapter = ArrayAdapter(
                        binding.typeSpinner.context,
                        android.R.layout.simple_spinner_dropdown_item,
                        response
                    )
                    binding.typeSpinner.setOnItemSelectedListener(
                        BankSelectionListener(
                            binding,
                            response,
                            this
                        )
                    )
                    binding.typeSpinner.setSelection(selectedBankIndex)
                },
                onError = { _, msg ->
                    ToastUtil.show(requireContext(), msg)
                }
            )
        }

        // A successful result casts the host to PaymentActivity, so this fragment must be hosted
        // there or the cast throws ClassCastException.
        viewModel.submitResult.observe(viewLifecycleOwner) { result ->
            result.fold(onState = { isLoading, _ ->
                if (isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }, onSuccess = { data ->
                (requireActivity() as PaymentActivity).showFragment(
                    CreditCardStep3Fragment.newInstance()
                )
            }, onError = { _, msg ->
                ToastUtil.show(requireContext(), msg)
            })
        }

        // infoText serves as the bank picker: it flags the choice as the user's before opening the
        // spinner's dropdown.
        binding.infoText.setOnClickListener {
            userPickingBank = true
            binding.typeSpinner.performClick()
        }

        binding.nameText.run {
            val span = SpannableString(text)
            val sizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics
            ).toInt()
            // Sets the first five characters of nameText's text to 14sp. setSpan throws if the
            // text is shorter than five characters.
            span.setSpan(AbsoluteSizeSpan(sizePx), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = span
        }

        // The event is logged on every tap, and showSystemBars also runs on every tap. Submission
        // happens only after validation. The spinner's selected item must be a PayBank, and the
        // trimmed amount is parsed with toInt.
        binding.submitButton.setOnClickListener {
            logEvent("credit_bill_info")
            if (validateInputs()) {
                viewModel.submitPayment(
                    payNo = binding.nameInput.text.toString().trim(),
                    idCardNo = binding.codeInput.text.toString().trim(),
                    transferBank = binding.typeSpinner.selectedItem as PayBank,
                    transferAccount = binding.memoInput.text.toString().trim(),
                    amount = binding.amountInput.text.toString().trim().toInt()
                )
            }
            requireActivity().showSystemBars()
        }

        return binding
    }

    /**
     * Private nested class that reads and writes the fragment's private fields through the
     * fragment reference it holds.
     */
    private class BankSelectionListener(
        val binding: FormScrollBinding,
        val banks: List<PayBank>,
        val fragment: CreditCardStep2Fragment,
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            binding.infoText.text = "${banks[position].code} ${banks[position].name}"
            // Clears the memo input only for a user pick that changes the bank, so the list's own
            // selection keeps a prefilled account. For example, with index 2 stored, a user pick
            // of 5 clears the field and resets the flag. A pick of 2 keeps the field and leaves
            // the flag set.
            if (fragment.userPickingBank && fragment.selectedBankIndex != position) {
                binding.memoInput.setText("")
                fragment.userPickingBank = false
            }
            fragment.selectedBankIndex = position
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    override fun applyTheme(themePack: ThemePack) {
        // Tints a mutated wrapper so that other users of the same background drawable keep their
        // color.
        DrawableCompat.wrap(binding.submitButton.background)
            .mutate().apply {
                DrawableCompat.setTint(
                    this,
                    Color.parseColor(themePack.colorContentBrandDefaultValue)
                )
            }
        CursorColorHelper.setCursorColor(binding.nameInput, Color.parseColor(themePack.colorContentBrandDefaultValue))
        CursorColorHelper.setCursorColor(binding.codeInput, Color.parseColor(themePack.colorContentBrandDefaultValue))
        CursorColorHelper.setCursorColor(binding.memoInput, Color.parseColor(themePack.colorContentBrandDefaultValue))
        CursorColorHelper.setCursorColor(binding.amountInput, Color.parseColor(themePack.colorContentBrandDefaultValue))
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads everything from the shared view model.
         */
        fun newInstance(): CreditCardStep2Fragment {
            return CreditCardStep2Fragment()
        }
    }

}
