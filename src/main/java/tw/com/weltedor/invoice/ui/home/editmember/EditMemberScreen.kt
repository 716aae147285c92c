/*
 * Composes the whole edit-member screen inside a box: a top bar, the avatar section, a modal sheet
 * for editing one field, a birthday date picker and a dialog. The screen state is remembered once,
 * while four view model flows are collected as Compose state, so a new value recomposes this
 * screen. Each callback is remembered and rebuilt only when the view model or activity instance
 * changes, so children receive the same instance across passes. Sheet visibility, title and
 * content, the picker's date and the dialog all come from these collected states.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import app.sheet.DialogConfig
import app.sheet.DragHandleType
import app.sheet.ModalSheet
import app.ui.state.EditMemberUiState as TopBarUiState
import datepicker.DateSelectionDialog

internal class EditMemberScreen(private val activity: EditMemberActivity) :
    Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        baseScreen: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // With 16 passed and the low force bit clear, a skipping composer jumps the body; 17 or 0
        // runs it.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-456329993)
            var editMemberUiState = composer.rememberedValue()
            // The screen state is read only when the slot holds the sentinel. A later change to the
            // view model's uiState is not picked up while the stored value remains.
            if (editMemberUiState === Composer.Empty) {
                editMemberUiState = activity.viewModel.uiState
                composer.updateRememberedValue(editMemberUiState)
            }
            val topBarUiState = editMemberUiState as TopBarUiState
            composer.endReplaceGroup()
            // dialog holds photoFlow, editMemberUiState1 holds dialogFlow, contentUiState holds
            // birthdayPickerFlow and dialogUiState holds piUnlinkDialogFlow, each collected as
            // Compose state.
            val dialog = composer.call { activity.viewModel.photoFlow.collectAsState() }
            val editMemberUiState1 = composer.call { activity.viewModel.dialogFlow.collectAsState() }
            val contentUiState = composer.call { activity.viewModel.birthdayPickerFlow.collectAsState() }
            val dialogUiState = composer.call { activity.viewModel.piUnlinkDialogFlow.collectAsState() }
            val topBarViewModel = activity.viewModel
            composer.startReplaceGroup(-456313682)
            // The top bar callback is rebuilt only when a different view model instance arrives,
            // so renderScreen otherwise keeps the same callback object.
            val topBarChanged = composer.changedInstance(topBarViewModel)
            var topBarAction = composer.rememberedValue()
            if (topBarChanged || topBarAction === Composer.Empty) {
                topBarAction = TopBarUiActionRef(topBarViewModel)

                composer.updateRememberedValue(topBarAction)
            }
            composer.endReplaceGroup()
            val function = topBarAction as (EditMemberUiAction) -> Unit
            composer.startReplaceGroup(-456312344)
            val activityChanged = composer.changedInstance(activity)
            var backAction = composer.rememberedValue()
            if (activityChanged || backAction === Composer.Empty) {
                // Back goes through the activity's back dispatcher, so registered back callbacks
                // run as they would for a system back press.
                backAction = { activity.onBackPressedDispatcher.onBackPressed() }
                composer.updateRememberedValue(backAction)
            }
            val function2 = backAction as () -> Unit
            composer.endReplaceGroup()
            composer.call { activity.renderScreen(topBarUiState, function, function2) }
            // The avatar section draws from photoFlow's current value and sends its actions
            // through a remembered FormUiActionRef.
            val formUiState = dialog.value
            val viewModel2 = activity.viewModel
            composer.startReplaceGroup(-456305010)
            val formChanged = composer.changedInstance(viewModel2)
            var formAction = composer.rememberedValue()
            if (formChanged || formAction === Composer.Empty) {
                formAction = FormUiActionRef(viewModel2)
                composer.updateRememberedValue(formAction)
            }
            val function3 = formAction as (EditMemberUiAction) -> Unit
            composer.endReplaceGroup()
            composer.call { activity.renderAvatarSection(formUiState, activity, function3) }
            // Sheet visibility and the field under edit both come from dialogFlow's current value.
            val visible = editMemberUiState1.value.openEditMemberInfoSheet
            val editFieldUiState = editMemberUiState1.value
            // No field leaves the sheet with an empty title rather than null.
            val number = editFieldUiState.editMemberInfo?.titleRes
            var str: String? = null
            // The group wraps the conditional stringResource call so the slots stay aligned
            // whether or not a title resource is present.
            composer.startReplaceGroup(-456292524)
            if (number != null) {
                str = composer.call { stringResource(number) }
            }
            composer.endReplaceGroup()
            val title = str ?: ""
            composer.call {
                // The content lambda builds an EditMemberContent over the State itself, not its
                // value, and passes 0 so that class compares the modifier on its own.
                ModalSheet(
                    DialogConfig.Handle(DragHandleType.Start(title), showDivider = true),
                    visible
                ) { modifier ->
                    EditMemberContent(
                        editMemberUiState1,
                        activity
                    ).invoke(modifier, currentComposer, 0)
                }
            }
            // Picker visibility and its preselected date come from birthdayPickerFlow's current
            // value.
            val datePickerVisible = contentUiState.value.openBirthdayDatePicker
            val selectedDate = contentUiState.value.birthdayTimeMillis
            composer.startReplaceGroup(-456267819)
            val dateChanged = composer.changedInstance(activity)
            var dateAction = composer.rememberedValue()
            if (dateChanged || dateAction === Composer.Empty) {
                // A null date sends nothing; a picked date reaches the view model as
                // OnBirthdaySaved.
                dateAction = { date: Long? ->
                    if (date != null) {
                        activity.viewModel.onUiAction(EditMemberEvent.OnBirthdaySaved(date))
                    }
                }
                composer.updateRememberedValue(dateAction)
            }
            val function4 = dateAction as (Long?) -> Unit
            composer.endReplaceGroup()
            composer.call {
                DateSelectionDialog(
                    datePickerVisible,
                    selectedDate,
                    false,
                    function4
                )
            }
            // The dialog is drawn from piUnlinkDialogFlow's value, with its actions routed through
            // a remembered DialogUiActionRef.
            val dialogState = dialogUiState.value
            val viewModel = activity.viewModel
            composer.startReplaceGroup(-456259730)
            val dialogChanged = composer.changedInstance(viewModel)
            var dialogAction = composer.rememberedValue()
            if (dialogChanged || dialogAction === Composer.Empty) {
                dialogAction = DialogUiActionRef(viewModel)
                composer.updateRememberedValue(dialogAction)
            }
            val function6 = dialogAction as (EditMemberUiAction) -> Unit
            composer.endReplaceGroup()
            composer.call { activity.renderDialog(dialogState, function6) }
        }
    }
}
