/*
 * Turns personal-info form actions into state updates, a submission and an analytics event. Field
 * and checkbox actions go to setters on ItemDetailViewModel. The send button's enabled flag is
 * worked out from detailState and the two checkbox flags in confirmState, both on InitialFromData
 * and in onStateUpdated. A confirm click validates, then submits the current detailState through
 * the repository and finally tracks the click. The itemId stored by InitialFromData is the one the
 * analytics call later reads.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import analytics.Analytics
import kotlinx.coroutines.flow.update
import app.member.RecipientInfo
import app.invoice.repository.InvoiceRepository2
import app.resources2.ResourceIds2

class PersonalInfoViewModel(
    val memberRepository: InvoiceRepository2,
) : ItemDetailViewModel() {

    fun handleAction(action: BaseFormAction) {
        when (action) {
            is BaseFormAction.InitialFromData -> {
                itemId = action.formData.productId

                // The fields come from the incoming form data, but the checkbox flags are read
                // from confirmState as it is before this action.
                val isEnabled = isInputValid(
                    name = action.formData.name,
                    phone = action.formData.phone,
                    email = action.formData.email,
                )

                loading.update { action.formData.isSubmitted.not() }

                detailState.update { state ->
                    state.copy(
                        name = action.formData.name,
                        phone = action.formData.phone,
                        email = action.formData.email,
                    )
                }

                confirmState.update { state ->
                    state.copy(
                        isSendInfoButtonEnabled = isEnabled,
                    )
                }
            }

            is BaseFormAction.OnNameTextFieldChange -> {
                setName(action.text)
            }

            is BaseFormAction.OnPhoneTextFieldChange -> {
                setPhoneNumber(action.text)
            }

            is BaseFormAction.OnEmailTextFieldChange -> {
                setEmail(action.text)
            }

            is BaseFormAction.OnRuleCheckBoxClick -> {
                setRuleCheckBoxChecked(action.isChecked)
            }

            is BaseFormAction.OnInfoCheckBoxClick -> {
                setInfoConfirmCorrect(action.isChecked)
            }


            is BaseFormAction.OnFormConfirmClick -> {
                // A save needs both validation passes and a non-null belongId. With a null
                // belongId, nothing is submitted.
                if (canSubmit()) {
                    action.belongId?.let { saveMemberInfo(productId = it) }
                }
                // The click is tracked even when validation fails or no save starts.
                trackCallToAction()
            }

            else -> {}
        }
    }

    /**
     * Rebuilds the button flag from the latest field values, so it follows each edit.
     */
    override fun onStateUpdated() {
        val state = detailState.value

        val isEnabled = isInputValid(
            name = state.name,
            phone = state.phone,
            email = state.email,
        )

        confirmState.update { formData ->
            formData.copy(
                isSendInfoButtonEnabled = isEnabled,
            )
        }
    }

    private fun canSubmit(): Boolean {
        // Both checks are called before the && below, so each one runs even when the other fails.
        val isDetailValid = isDetailValid()
        val isConfirmValid = validateConfirmation()
        return isDetailValid && isConfirmValid
    }

    private fun isInputValid(
        name: String,
        phone: String,
        email: String,
    ): Boolean {
        // For example, name "A", phone " ", email "a@b" gives false because the phone is blank.
        // Both checkboxes must also be checked.
        return name.isNotBlank()
                && phone.isNotBlank()
                && email.isNotBlank()
                && confirmState.value.isRuleCheckBoxChecked
                && confirmState.value.isInfoConfirmCorrect

    }

    private fun saveMemberInfo(productId: Int) {

        // The loading event is sent here rather than by the helper. Both result callbacks send
        // ShowLoading(false).
        emitEvent(UiEvent.ShowLoading(showLoading = true))

        sendApiWithLoading(
            showLoading = false,
            apiAction = {
                detailState.value.run {
                    memberRepository.submitDonation(
                        productId,
                        name,
                        phone,
                        email,
                    )
                }
            },
            errorAction = ::onSaveError,
            successAction = { onSaveSuccess(it as RecipientInfo) },
        )
    }

    private fun onSaveError(ex: Exception) {
        // An exception with a null message shows no error text, but loading is still hidden.
        ex.message?.let { msg ->
            emitEvent(UiEvent.ShowErrorMessage(msg))
        }
        emitEvent(UiEvent.ShowLoading(showLoading = false))
    }


    private fun onSaveSuccess(member: RecipientInfo) {
        // The form fields are replaced with the values the repository returned.
        setName(member.name)
        setPhoneNumber(member.phoneNumber)
        setEmail(member.email)
        setLoading(false)

        emitEvent(UiEvent.ShowSuccessMessage(ResourceIds2.personalInfoSaved))
        emitEvent(UiEvent.ShowLoading(showLoading = false))
    }

    private fun trackCallToAction() {
        // No analytics event is sent while itemId is null.
        itemId?.let {
            // The event name is sent with a single "product_id" parameter.
            Analytics.track(
                "taxFreeItem_callToAction_click_", "product_id" to it
            )
        }
    }


}
