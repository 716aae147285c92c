package tw.com.weltedor.invoice.ui.home.editmember

import T0.D1_2
import T0.k_2
import state.EditFieldUiState

internal class EditMemberContent(
    private val state: D1_2<EditFieldUiState>,
    private val activity: EditMemberActivity
) : Function3<androidx.compose.ui.e_2, k_2, Int, Unit> {
    override fun invoke(
        contentModifier: androidx.compose.ui.e_2,
        composer: k_2,
        changed: Int
    ) {
        // For example, changed 16 with an unchanged modifier gives dirty 18, which masks to 18 and
        // skips. A changed modifier gives 20, which masks to 16 and composes.
        var dirty = changed
        if ((dirty and 0x6) == 0) {
            dirty = dirty or
            if (composer.V(contentModifier)) 4
            else 2
        }

        if ((dirty and 0x13) == 18 && composer.k()) {
            composer.N()
        } else {
            val field = state.value.field
            // With no field, the sheet body stays empty.
            if (field != null) {
                val viewModel = activity.viewModel
                composer.W(-1404379860)
                val viewModelChanged = composer.G(viewModel)
                var action = composer.D()
                if (viewModelChanged || action === k_2.a.a()) {
                    action = ContentUiActionRef(viewModel)

                    composer.t(action)
                }
                val function = action as (EditMemberUiAction) -> Unit
                composer.Q()
                // Only the modifier bits (0x0e) are passed on.
                EditMemberActivity.EditFieldContent(
                    activity,
                    contentModifier,
                    field,
                    function,
                    composer,
                    dirty and 0x0e
                )
            }
        }
    }
}
