/*
 * Function object that forwards each form action to the given TicketDetailViewModel's
 * handleAction.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

class FormActionReference(private val receiver: TicketDetailViewModel) : Function1<BaseFormAction, Unit> {

    override fun invoke(action: BaseFormAction) {
        receiver.handleAction(action)
    }
}
