/*
 * Fetches a geographic score analysis, optionally narrowed by a city id, and splits the reply into
 * three LiveData fields: the score, the map of region groups and the year. A separate member
 * invoice search runs through the second repository, and both its result and its error are
 * dropped. Each request goes through the inherited sendApiWithLoading, which takes an API call, an
 * error handler and a success handler.
 */
package analysis

import androidx.lifecycle.MutableLiveData
import region.RegionGroup
import app.invoice.repository.AnalysisRepository
import app.invoice.repository.InvoiceRepository2
import tw.com.weltedor.invoice.data.dto.message.GeoScoreMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.ToastUtil

class AnalysisViewModel(
    private val analysisRepo: AnalysisRepository,
    private val memberRepo: InvoiceRepository2
) : ApiViewModel() {

    val firstResult  = MutableLiveData<Map<String, RegionGroup>>()
    val secondResult = MutableLiveData<Int>()
    val thirdResult  = MutableLiveData<String>()

    // ── 分析 ──────────────────────────────────────────────────

    fun loadAnalysis(cityId: Int? = null) {
        sendApiWithLoading(
            apiAction = { analysisRepo.fetchAnalysis(cityId) },
            errorAction = { showError(it) },
            successAction = { applyResult(it) }
        )
    }

    /**
     * Assigns with .value, which LiveData allows only on the main thread, and sets the score, then
     * the city map, then the year.
     */
    private fun applyResult(geoScore: GeoScoreMessage) {
        secondResult.value = geoScore.score
        firstResult.value  = geoScore.cities
        thirdResult.value  = geoScore.year
    }

    /**
     * An exception with a null message shows no toast.
     */
    private fun showError(it: Exception) {
        it.message?.let { msg ->
            ToastUtil.show(text = msg)
        }
    }

    // ── 會員資料 ───────────────────────────────────────────────

    fun loadMemberData(
        pUid: String,
        pEml: String,
        pTkn: String
    ) {
        sendApiWithLoading(
            apiAction = { memberRepo.searchInvoice(pUid, pEml, pTkn) },
            errorAction = ::ignoreError,
            successAction = ::ignoreMessage
        )
    }

    private fun ignoreError(it: Exception) { /* 忽略錯誤 */ }
    private fun ignoreMessage(it: Any?)  { /* 忽略結果 */ }
}
