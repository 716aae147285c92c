/*
 * Loads the member through the repository's syncInvoices call. It sets errorVisible when the
 * member has a carrier that reports itself invalid, and showError sets the same flag directly.
 */
package app.zenvafen

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.mutableStateOf
import app.invoice.repository.InvoiceRepository2
import app.member.Member
import app.network.result.ResultDispatcher

class MemberStatusViewModel(private val memberRepository: InvoiceRepository2) {

    private val label = "發票魔人君"
    val errorVisible = mutableStateOf(false)

    suspend fun loadMember(coroutineScope: CoroutineScope) {
        ResultDispatcher.handle(
            coroutineScope,
            block = {
                memberRepository.syncInvoices()
            },
            onError = ::onLoadError,
            onSuccess = { onLoadResult(it as Member) }
        )
    }

    private fun onLoadError(exception: Exception) {
        // Failures are ignored.
    }

    private fun onLoadResult(member: Member) {
        val carrier = member.carrier
        if (carrier != null) {
            // Only an explicit false sets the flag, and nothing here resets it to false.
            if (carrier.isValid() == false) {
                errorVisible.value = true
            }
        }
    }

    fun showError() {
        errorVisible.value = true
    }
}
