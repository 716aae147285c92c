/*
 * A no-argument callback that sends a profile-picture click event to the stored handler.
 */
package tw.com.weltedor.invoice.ui.home.editmember

internal class ClearAction(
    private val onEvent: (EditMemberEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(EditMemberEvent.OnProfilePictureClick)
    }
}
