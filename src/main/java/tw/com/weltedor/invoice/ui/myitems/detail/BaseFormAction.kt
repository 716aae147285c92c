/*
 * Closed set of user actions that a form screen sends to its view model: seeding the form, editing
 * email, name and phone, toggling two checkboxes, and confirming.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

sealed interface BaseFormAction {
    data class InitialFromData(val formData: TicketDetailUiModel.ItemFormModel) : BaseFormAction
    data class OnEmailTextFieldChange(val text: String) : BaseFormAction
    data class OnNameTextFieldChange(val text: String) : BaseFormAction
    data class OnPhoneTextFieldChange(val text: String) : BaseFormAction
    data class OnInfoCheckBoxClick(val isChecked: Boolean) : BaseFormAction
    data class OnRuleCheckBoxClick(val isChecked: Boolean) : BaseFormAction
    data class OnFormConfirmClick(val belongId: Int?) : BaseFormAction
}
