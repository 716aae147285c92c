/*
 * Turns a confirm click from the policy sheet into a coroutine that runs a member policy handler,
 * which is built once from the two injected dependencies. The UI registers a listener through
 * setPolicyListener, then dispatches OnConfirmClick. The coroutine runs in viewModelScope and
 * passes its own scope and the syncInvoice flag on to the handler.
 */
package app.brimefen

import app.invoice.repository.InvoiceRepository2
import app.invoice3.InvoiceSyncManager
import app.zenvafen.CreateMemberPolicyHandler
import app.zenvafen.MemberPolicyListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class MemberPolicyViewModel(
    private val memberRepository: InvoiceRepository2,
    private val invoiceSyncManager: InvoiceSyncManager,
) : ApiViewModel() {

    /**
     * Created with the view model and shared by every dispatch, so the listener set on it stays in
     * place for later confirms.
     */
    private val createMemberPolicy = CreateMemberPolicyHandler(
        memberRepository = memberRepository,
        invoiceSyncManager = invoiceSyncManager,
    )

    fun dispatch(action: MemberPolicyAction) {
        when (action) {
            is MemberPolicyAction.OnConfirmClick -> {
                // Runs in viewModelScope, so the work is tied to the view model's lifetime, not to
                // the sheet's composition.
                viewModelScope.launch {
                    // Here this is the scope of the coroutine just launched, not viewModelScope
                    // itself.
                    applyPolicy(
                        scope = this,
                        syncInvoice = action.syncInvoice,
                    )
                }
            }
        }
    }

    fun setPolicyListener(createMemberPolicyListener: MemberPolicyListener) {
        createMemberPolicy.setCreateMemberPolicyListener(createMemberPolicyListener)
    }

    suspend fun applyPolicy(scope: CoroutineScope, syncInvoice: Boolean) {
        createMemberPolicy.runSync(scope, syncInvoice)
    }
}
