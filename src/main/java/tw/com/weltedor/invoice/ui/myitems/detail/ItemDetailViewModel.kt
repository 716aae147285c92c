/*
 * Shared base for item-detail view models, keeping personal details, confirmation flags and a
 * loading flag in mutable state flows that are exposed read-only. Each field or checkbox setter
 * replaces one value, clears that value's error, then calls the subclass hook onStateUpdated. The
 * two validators write fresh error flags or footers into state and return whether everything
 * passed, so errors are shown and the caller gets its answer in one step.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import androidx.annotation.StringRes
import app.resources2.R
import app.ui.highlight.TextFieldFooter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.InputValidator

/**
 * 所有商品相關Viewmodel的共用property和method定義
 */
abstract class ItemDetailViewModel : ApiViewModel() {
    sealed class UiEvent : ApiViewModel.ViewEvent() {
        data class ShowErrorMessage(val message: String) : UiEvent()
        data class ShowSuccessMessage(@StringRes val message: Int) : UiEvent()
        data class ShowLoading(val showLoading: Boolean) : UiEvent()
    }

    protected val detailState = MutableStateFlow(PersonalInfoState())
    val detailStateFlow = detailState.asStateFlow()
    protected val confirmState = MutableStateFlow(ConfirmState())
    val confirmStateFlow = confirmState.asStateFlow()
    /**
     * Starts true, so the screen counts as loading until a subclass calls setLoading(false).
     */
    protected val loading = MutableStateFlow(true)
    val loadingFlow = loading.asStateFlow()

    var itemId: Int? = null


    /**
     * Called after each field or checkbox setter once the new value is already stored, so an
     * override reads the updated state.
     */
    protected abstract fun onStateUpdated()

    protected fun setInfoConfirmCorrect(confirmCorrect: Boolean) {
        confirmState.update {
            it.copy(
                isInfoConfirmCorrect = confirmCorrect,
                errors = it.errors.copy(infoConfirmError = false)
            )
        }
        onStateUpdated()
    }

    protected fun setLoading(isLoading: Boolean) {
        loading.update { isLoading }
    }

    protected fun setEmail(email: String) {
        detailState.update {
            it.copy(
                email = email,
                errors = it.errors.copy(emailError = null),
            )
        }
        onStateUpdated()
    }

    protected fun setName(name: String) {
        detailState.update {
            it.copy(name = name, errors = it.errors.copy(nameError = null))
        }
        onStateUpdated()
    }

    protected fun setPhoneNumber(phoneNumber: String) {
        detailState.update {
            it.copy(phone = phoneNumber, errors = it.errors.copy(phoneError = null))
        }
        onStateUpdated()
    }

    protected fun setRuleCheckBoxChecked(checked: Boolean) {
        confirmState.update {
            it.copy(
                isRuleCheckBoxChecked = checked,
                errors = it.errors.copy(
                    ruleCheckBoxError = false,
                ),
            )
        }
        onStateUpdated()
    }

    /**
     * Raises an error on each unchecked flag and returns true only when both are set; rule checked
     * but info not gives false with only infoConfirmError raised.
     */
    protected fun validateConfirmation(): Boolean {
        var confirmed = false
        confirmState.update {
            // Captured inside the lambda so the result matches the snapshot the errors come from;
            // update may rerun the lambda, and the last run wins.
            confirmed = it.isRuleCheckBoxChecked && it.isInfoConfirmCorrect
            it.copy(
                errors = it.errors.copy(
                    ruleCheckBoxError = !it.isRuleCheckBoxChecked,
                    infoConfirmError = !it.isInfoConfirmCorrect,
                ),
            )
        }
        return confirmed
    }

    /**
     * Recomputes all three field errors from scratch, so a field that is now valid loses its old
     * error, and returns true only when none remain.
     */
    protected fun isDetailValid(): Boolean {
        return detailState.updateAndGet {
            var nameError: TextFieldFooter? = null
            var phoneError: TextFieldFooter? = null
            var emailError: TextFieldFooter? = null

            if (it.name.isEmpty()) {
                nameError = createFieldError(R.string.empty_name)
            }

            InputValidator.validatePhoneNumber(it.phone)?.let { error ->
                phoneError = createFieldError(error.messageRes)
            }

            InputValidator.validateEmail(it.email)?.let { error ->
                emailError = createFieldError(error.messageRes)
            }

            it.copy(
                errors = it.errors.copy(
                    nameError = nameError,
                    phoneError = phoneError,
                    emailError = emailError
                )
            )
        }.errors.let { errors ->
            errors.nameError == null && errors.phoneError == null && errors.emailError == null
        }
    }

    /**
     * Builds the footer shown under a text field, pairing the given string resource with the
     * shared error icon.
     */
    protected fun createFieldError(message: Int) = TextFieldFooter(
        text = message,
        errorIcon = R.drawable.error
    )

}
