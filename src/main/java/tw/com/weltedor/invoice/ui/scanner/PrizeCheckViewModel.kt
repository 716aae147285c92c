/*
 * Loads prize numbers for the scanner screen and turns UI actions into one-off effects and
 * analytics events. onUiAction sends Init and Reload to fetchPrizeNumbers. That method raises
 * loadingState, waits for ManualPrizeLoader through updatePrize, emits RefreshPrizeNumber with the
 * result, and then may show a snackbar naming the newest term. The loader is built from the same
 * repository and helper passed to the constructor.
 */
package tw.com.weltedor.invoice.ui.scanner

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.model3.YearMonth2 as YearMonth
import app.invoice.repository.PrizeRepository
import app.resources.ResourceIds
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.AppContextHolder
import tw.com.weltedor.invoice.util.InvoiceHelper

class PrizeCheckViewModel(
    private val prizeRepository: PrizeRepository,
    private val invoiceUtil: InvoiceHelper
) : ApiViewModel() {
    private val prizeUpdater = ManualPrizeLoader(prizeRepository, invoiceUtil)

    sealed class PrizeCheckEffect : ViewEvent() {
        data class RefreshPrizeNumber(val prizeUpdateResult: ManualPrizeLoader.PrizeLoadResult) :
            PrizeCheckEffect()

        data class GoToFaqWebPage(val url: String) :
            PrizeCheckEffect()

        data class StartPage(val page: ScannerTab) :
            PrizeCheckEffect()

        data class ShowSnackBar(val message: String) : PrizeCheckEffect()
    }

    /**
     * Only a Success with a non-empty map produces a message; any other result ends silently.
     */
    private fun handleUpdateResult(result: ManualPrizeLoader.PrizeLoadResult) {
        when (result) {
            is ManualPrizeLoader.PrizeLoadResult.Success -> {
                val termEntities = result.prizeEntityList
                // The guard matters because keys.max() throws NoSuchElementException on an empty
                // collection.
                if (termEntities.isEmpty().not()) {
                    // The largest key is taken as the newest term and formatted through
                    // YearMonth(...).getPeriod() into the resource string.
                    val newestTerm = termEntities.keys.max()
                    val msg = AppContextHolder.getAppContext()
                        .getString(ResourceIds.prizeTermMessage, YearMonth(newestTerm).getPeriod())
                    emitEvent(PrizeCheckEffect.ShowSnackBar(msg))
                }
            }

            else -> {
                // other results show no message
            }
        }
    }

    private fun fetchPrizeNumbers() {
        viewModelScope.launch {
            loadingState.value = true
            // This path always asks the loader with the flag set to true.
            val result = updatePrize(true)
            // RefreshPrizeNumber is emitted for every result, failures included, before any
            // snackbar.
            emitEvent(PrizeCheckEffect.RefreshPrizeNumber(result))
            handleUpdateResult(result)
            loadingState.value = false
        }
    }

    suspend fun updatePrize(isPrizeCodeVisible: Boolean): ManualPrizeLoader.PrizeLoadResult {
        return prizeUpdater.loadPrizes(isPrizeCodeVisible)
    }

    fun onUiAction(prizeCheckUiAction: PrizeCheckUiAction) {
        when (prizeCheckUiAction) {
            is PrizeCheckUiAction.Init -> fetchPrizeNumbers()
            // Reload refetches exactly like Init but also logs a click event; Init logs nothing.
            PrizeCheckUiAction.Reload -> {
                fetchPrizeNumbers()
                Analytics.logEvent("scanner_reload_click_")
            }

            // Opens a fixed FAQ address and logs the hint click.
            PrizeCheckUiAction.OpenFaq -> {
                emitEvent(PrizeCheckEffect.GoToFaqWebPage("https://help.example/news/?p=1598"))
                Analytics.logEvent("scanner_hint_click_")
            }

            is PrizeCheckUiAction.Navigate -> emitEvent(PrizeCheckEffect.StartPage(prizeCheckUiAction.page))
            is PrizeCheckUiAction.Track -> Analytics.logEvent(prizeCheckUiAction.eventName)
        }
    }
}
