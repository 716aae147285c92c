package tw.com.weltedor.invoice.ui.home.editmember

import T0.k_2
import T0.s1_2
import datepicker.DatePickers
import sheet.SheetHeader
import sheet.SheetTitle
import sheet.Sheets
import state.TopBarUiState
import w0.c_2

internal class EditMemberScreen(private val activity: EditMemberActivity) :
    Function3<c_2, k_2, Int, Unit> {
    override fun invoke(
        baseScreen: c_2,
        composer: k_2,
        changed: Int
    ) {
        // Skips only when bit 16 is set and bit 1 is clear. For example, changed 16 gives 16 and
        // may skip, while 17 gives 17 and always composes.
        if ((changed and 17) == 16 && composer.k()) {
            composer.N()
        } else {
            composer.W(-456329993)
            var editMemberUiState = composer.D()
            // topBarUiState is read only when the slot holds the sentinel. A later change to the
            // view model's topBarUiState is not picked up while the stored value remains.
            if (editMemberUiState === k_2.a.a()) {
                editMemberUiState = activity.viewModel.topBarUiState
                composer.t(editMemberUiState)
            }
            val topBarUiState = editMemberUiState as TopBarUiState
            composer.Q()
            val dialog = s1_2.b(activity.viewModel.formUiState, null, composer, 0, 1)
            val editMemberUiState1 = s1_2.b(activity.viewModel.editFieldUiState, null, composer, 0, 1)
            val contentUiState = s1_2.b(activity.viewModel.datePickerUiState, null, composer, 0, 1)
            val dialogUiState = s1_2.b(activity.viewModel.dialogUiState, null, composer, 0, 1)
            val topBarViewModel = activity.viewModel
            composer.W(-456313682)
            val topBarChanged = composer.G(topBarViewModel)
            var topBarAction = composer.D()
            // Each action reference is rebuilt only when its view model or activity differs, or
            // the slot is still the sentinel. Otherwise the earlier instance is passed again.
            if (topBarChanged || topBarAction === k_2.a.a()) {
                topBarAction = TopBarUiActionRef(topBarViewModel)

                composer.t(topBarAction)
            }
            composer.Q()
            val function = topBarAction as (EditMemberUiAction) -> Unit
            composer.W(-456312344)
            val activityChanged = composer.G(activity)
            var backAction = composer.D()
            if (activityChanged || backAction === k_2.a.a()) {
                // This captures activity, so it must be rebuilt when activity changes, or back
                // presses would go to a stale instance.
                backAction = { activity.onBackPressedDispatcher.onBackPressed() }
                composer.t(backAction)
            }
            val function2 = backAction as () -> Unit
            composer.Q()
            EditMemberActivity.TopBar(activity, topBarUiState, function, function2, composer, 0)
            val formUiState = dialog.value
            val viewModel2 = activity.viewModel
            composer.W(-456305010)
            val formChanged = composer.G(viewModel2)
            var formAction = composer.D()
            if (formChanged || formAction === k_2.a.a()) {
                formAction = FormUiActionRef(viewModel2)
                composer.t(formAction)
            }
            val function3 = formAction as (EditMemberUiAction) -> Unit
            composer.Q()
            EditMemberActivity.Form(activity, formUiState, activity, function3, composer, 0)
            val visible = editMemberUiState1.value.visible
            val editFieldUiState = editMemberUiState1.value
            // No field, or a field without titleRes, leaves the sheet with an empty title rather
            // than null.
            val number = editFieldUiState.field?.titleRes
            var str: String? = null
            composer.W(-456292524)
            if (number != null) {
                str = J1.g_2.a(number, composer, 0)
            }
            composer.Q()
            val title = str ?: ""
            Sheets.BottomSheet(
                SheetHeader.Title(SheetTitle.Text(title), true),
                visible,
                null,
                null,
                null,
                null,
                b1.d_2.e(
                    1054747659,
                    true,
                    EditMemberContent(
                        editMemberUiState1,
                        activity
                    ),
                    composer,
                    54
                ),
                composer,
                0x180000,
                0x3c
            )
            val datePickerVisible = contentUiState.value.visible
            val selectedDate = contentUiState.value.selectedDate
            composer.W(-456267819)
            val dateChanged = composer.G(activity)
            var dateAction = composer.D()
            if (dateChanged || dateAction === k_2.a.a()) {
                // A null date sends no action, so the view model only ever receives DateSelected
                // with a real value.
                dateAction = { date: Long? ->
                    if (date != null) {
                        activity.viewModel.onUiAction(EditMemberUiAction.DateSelected(date))
                    }
                }
                composer.t(dateAction)
            }
            val function4 = dateAction as (Long?) -> Unit
            composer.Q()
            DatePickers.DatePickerDialog(
                datePickerVisible,
                selectedDate,
                false,
                function4,
                composer,
                0x180,
                0
            )
            val p0 = dialogUiState.value
            val viewModel = activity.viewModel
            composer.W(-456259730)
            val dialogChanged = composer.G(viewModel)
            var dialogAction = composer.D()
            if (dialogChanged || dialogAction === k_2.a.a()) {
                dialogAction = DialogUiActionRef(viewModel)
                composer.t(dialogAction)
            }
            val function6 = dialogAction as (EditMemberUiAction) -> Unit
            composer.Q()
            EditMemberActivity.Dialog(activity, p0, function6, composer, 0)
        }
    }
}
