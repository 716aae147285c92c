/*
 * A bound reference to EditMemberViewModel.onUiAction that EditMemberScreen remembers and hands to
 * renderAvatarSection for avatar actions.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FormUiActionRef(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    EditMemberViewModel::class.java,
    "onUiAction",
    "onUiAction(Ltw/com/weltedor/invoice/ui/home/editmember/EditMemberUiAction;)V",
    0
), Function1<EditMemberUiAction, Any?> {
    /**
     * The stored receiver is cast back to the view model on every call.
     */
    override fun invoke(action: EditMemberUiAction) {
        (this.receiver as EditMemberViewModel).onUiAction(action)
    }
}
