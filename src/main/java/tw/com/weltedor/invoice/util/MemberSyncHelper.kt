/*
 * Sends the member's push token through the repository only when preferences hold a member id. The
 * success and error callbacks are empty, so the outcome is dropped.
 */
package tw.com.weltedor.invoice.util

import kotlinx.coroutines.CoroutineScope
import app.network.result.ResultDispatcher
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository2

class MemberSyncHelper(private val memberRepository: InvoiceRepository2) {
    suspend fun syncMember(scope: CoroutineScope, memberId: String) {
        if (!AppPreferences.hasMemberId()) return

        ResultDispatcher.handle(
            scope,
            block = { memberRepository.sendPushToken(memberId) },
            onError = ::ignoreError,
            onSuccess = ::onSyncSuccess)
    }

    private fun onSyncSuccess(it: Any?) {

    }

    private fun ignoreError(it: Exception) {

    }
}
