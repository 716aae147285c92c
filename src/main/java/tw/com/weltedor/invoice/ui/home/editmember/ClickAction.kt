/*
 * A no-argument click callback that sends an edit-action click event carrying the stored member
 * info item.
 */
package tw.com.weltedor.invoice.ui.home.editmember

internal class ClickAction(
    private val onEvent: (EditMemberEvent) -> Unit,
    private val item: EditMemberInfo
) : () -> Unit {
    override fun invoke() {
        onEvent(EditMemberEvent.OnEditActionClick(item))
    }
}
