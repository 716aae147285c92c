/*
 * Backs the full policy screen. It gives the policy URL from remote config and, on agree, starts
 * member-policy creation in viewModelScope through a handler built once from the repository and
 * sync manager. Outcomes are passed to whatever listener setListener hands to that handler.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

import androidx.lifecycle.viewModelScope
import app.invoice.repository.InvoiceRepository2
import app.invoice3.InvoiceSyncManager
import app.remoteconfig.InvoiceRemoteConfig
import app.zenvafen.CreateMemberPolicyHandler
import app.zenvafen.MemberPolicyListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class PrivatePolicyViewModel(
    private val remoteConfigManager: InvoiceRemoteConfig,
    private val memberRepository: InvoiceRepository2,
    private val invoiceSyncManager: InvoiceSyncManager
) : ApiViewModel() {

    private val createMemberPolicy = CreateMemberPolicyHandler(
        memberRepository = memberRepository,
        invoiceSyncManager = invoiceSyncManager
    )

    fun getPolicyUrl(): String {
        // The built-in address is used whenever the remote-config chain yields null, for example
        // when there is no privacy policy entry.
        return remoteConfigManager.getPrivacyPolicy()?.getUrl() ?: "https://policy.example/app/"
    }

    fun onUiAction(uiAction: PrivatePolicyUiAction) {
        when(uiAction) {
            is PrivatePolicyUiAction.OnAgreeButtonClick -> {
                viewModelScope.launch {
                    // The launched coroutine's own scope is passed on, so work the handler starts
                    // in it is a child of viewModelScope and is cancelled with the view model.
                    submitPolicyAgreement(this, uiAction.syncInvoice)
                }
            }
        }
    }

    suspend fun submitPolicyAgreement(coroutineScope: CoroutineScope, syncInvoice: Boolean) {
        createMemberPolicy.runSync(coroutineScope, syncInvoice)
    }

    fun setListener(createMemberPolicyListener: MemberPolicyListener) {
        createMemberPolicy.setCreateMemberPolicyListener(createMemberPolicyListener = createMemberPolicyListener)
    }
}
