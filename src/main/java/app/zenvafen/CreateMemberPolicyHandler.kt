/*
 * Runs the repository's autoLogin through ResultDispatcher. On success it may ask the sync manager
 * for FetchSevenTerms, then posts AgreePolicyStatement on the EventBus and notifies the registered
 * listener. A failure does none of these.
 */
package app.zenvafen

import kotlinx.coroutines.CoroutineScope
import app.invoice.repository.InvoiceRepository2
import app.invoice3.InvoiceSyncManager
import app.network.result.ResultDispatcher
import app.resources2.AppEvent
import tw.com.weltedor.invoice.util.EventBus

class CreateMemberPolicyHandler(
    val memberRepository: InvoiceRepository2,
    private val invoiceSyncManager: InvoiceSyncManager
) {

    /**
     * Null until setCreateMemberPolicyListener is called, so a success that arrives earlier
     * notifies no one.
     */
    private var createMemberPolicyListener: MemberPolicyListener? = null

    suspend fun runSync(coroutineScope: CoroutineScope, fetchInvoices: Boolean) {
        ResultDispatcher.handle(
            coroutineScope,
            block = {
                memberRepository.autoLogin()
            },
            onError = ::onError,
            onSuccess = {
                onSyncSuccess(fetchInvoices, it)
            }
        )
    }

    private fun onError(exception: Exception) {
        // Failures are ignored.
    }

    private fun onSyncSuccess(fetchInvoices: Boolean, it: Any?) {
        // The fetch happens only when fetchInvoices is true. The event and listener call happen
        // either way, after the fetch request.
        if (fetchInvoices) {
            invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.FetchSevenTerms)
        }
        EventBus.post(AppEvent.AgreePolicyStatement)

        createMemberPolicyListener?.onSuccess()
    }

    fun setCreateMemberPolicyListener(createMemberPolicyListener: MemberPolicyListener) {
        this.createMemberPolicyListener = createMemberPolicyListener
    }
}
