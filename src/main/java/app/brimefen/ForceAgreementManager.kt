package app.brimefen

import app.invoice.repository.InvoiceRepository2
import app.member.Member
import app.network.result.ApiResult
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Decides when the member must agree to the policy again: when the forced-agreement switch is on
 * and the member's policy statement status is EXPIRED. The dialog's text comes from remote config.
 */
class ForceAgreementManager(
    private val memberRepository: InvoiceRepository2,
    private val remoteConfig: InvoiceRemoteConfig
) {
    private val state = MutableStateFlow(ForceAgreementDialogUiState())
    private val showEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun uiState(): StateFlow<ForceAgreementDialogUiState> = state.asStateFlow()

    /** true when the dialog must open, false when it may close. */
    fun showDialog(): Flow<Boolean> = showEvents.asSharedFlow()

    /** Fetches the member again and asks for the dialog when its policy status has expired. */
    fun checkForceAgreement(scope: CoroutineScope) {
        if (!remoteConfig.isComplianceForceFunctionEnabled() || !AppPreferences.hasMemberId()) return
        scope.launch {
            memberRepository.clearSession()
            val result = memberRepository.syncInvoices()
            val member = (result as? ApiResult.Success)?.data as? Member ?: return@launch
            if (member.policyStatementStatus == Member.BudgetStatus.EXPIRED) {
                showEvents.emit(true)
            }
        }
    }

    /** Opens the dialog with the remote-config title and description. */
    fun confirm() {
        state.update {
            it.copy(
                isShowDialog = true,
                title = remoteConfig.getComplianceForceTitle(),
                description = remoteConfig.getComplianceForceDescription()
            )
        }
    }

    fun dismiss() {
        state.update { it.copy(isShowDialog = false) }
        showEvents.tryEmit(false)
    }
}
