/*
 * Function object that forwards every form action to the PersonalInfoViewModel's handleAction.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

class ScreenActionReference(private val receiver: PersonalInfoViewModel) : Function1<BaseFormAction, Unit> {
    override fun invoke(action: BaseFormAction) {
        receiver.handleAction(action)
    }
}
