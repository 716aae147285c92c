/*
 * Composes the edit-member sheet's body: it reads the field under edit from the sheet state and,
 * only when one is set, renders it through the activity with a remembered callback to the view
 * model.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.state.EditMemberInfoSheetUiState as EditFieldUiState

internal class EditMemberContent(
    private val state: State<EditFieldUiState>,
    private val activity: EditMemberActivity
) : Function3<Modifier, Composer, Int, Unit> {
    override fun invoke(
        contentModifier: Modifier,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // When the caller sent no information on the modifier, the composer compares it itself,
        // setting 4 if it changed and 2 if not.
        if ((dirty and 0x6) == 0) {
            dirty = dirty or
            if (composer.changed(contentModifier)) 4
            else 2
        }

        // Example: changed 16 and an unchanged modifier give dirty 18, which passes this test, so
        // a skipping composer jumps the body.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val field = state.value.editMemberInfo
            if (field != null) {
                val viewModel = activity.viewModel
                composer.startReplaceGroup(-1404379860)
                val viewModelChanged = composer.changedInstance(viewModel)
                var action = composer.rememberedValue()
                if (viewModelChanged || action === Composer.Empty) {
                    action = ContentUiActionRef(viewModel)

                    composer.updateRememberedValue(action)
                }
                val function = action as (EditMemberUiAction) -> Unit
                composer.endReplaceGroup()
                composer.call {
                    activity.renderEditMemberItem(
                        contentModifier,
                        field,
                        function
                    )
                }
            }
        }
    }
}
