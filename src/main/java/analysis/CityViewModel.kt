/*
 * Shows one city's part of the geographic analysis. The chosen CityItem first sets the label
 * drawable and the flag state. The analysis reply is then filtered to the region groups whose keys
 * appear in the item's postcode string. Their counts are summed and divided by the number of
 * codes, and their town maps are merged for display. A member invoice search runs separately, and
 * its outcome is discarded.
 */
package analysis

import androidx.lifecycle.MutableLiveData
import region.RegionGroup
import app.model3.CityItem
import app.invoice.repository.AnalysisRepository
import app.invoice.repository.InvoiceRepository2
import tw.com.weltedor.invoice.data.dto.message.GeoScoreMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.ToastUtil

class CityViewModel(
    private val analysisRepo: AnalysisRepository,
    private val memberRepo: InvoiceRepository2
) : ApiViewModel() {

    // 對外 LiveData
    val cityName      = MutableLiveData<String>()
    val averageValue = MutableLiveData<Int>()
    val totalCount     = MutableLiveData<String>()
    val flagState      = MutableLiveData<Int>()
    val townMap        = MutableLiveData<Map<String, AreaColor>>()
    val cityLabel      = MutableLiveData<Int>()

    /**
     * 在呼叫前，先把 flag & label 設好（同步）
     */
    private fun applyCityItem(cityItem: CityItem) {
        // This runs before the request is sent, so the label and flag update even when the request
        // later fails.
        cityLabel.value = cityItem.resourceId

        // cityItem.spritePosLeft == true → flagState = 0
        if (cityItem.spritePosLeft) {
            flagState.value = 0
        } else {
            flagState.value = 1
        }
    }

    /**
     * 外部呼叫的入口：先立刻更新 label/flag，再打 API
     */
    fun loadCityAnalysis(
        cityItem: CityItem,
        cityId: Int? = null
    ) {
        // 1. 一進來先更新 label 與 flag
        applyCityItem(cityItem)

        // 2. 再用 ApiViewModel 的 sendApiWithLoading 去抓數據
        sendApiWithLoading(
            apiAction     = { analysisRepo.fetchAnalysis(cityId) },
            errorAction     = ::showError,
            successAction   = { applyCityAnalysis(cityItem, it) }
        )
    }

    fun loadMembers(
        pUid: String,
        pEml: String,
        pTkn: String
    ) {
        sendApiWithLoading(
            apiAction     = { memberRepo.searchInvoice(pUid, pEml, pTkn) },
            errorAction     = ::ignoreError,
            successAction   = ::ignoreMessage
        )
    }

    /**
     * 成功後執行的內部邏輯：計算平均、彙總 townList
     */
    private fun applyCityAnalysis(
        cityItem: CityItem,
        it: GeoScoreMessage
    ) {
        // 3. 先更新 totalCount
        totalCount.postValue(it.year)

        // 4. 篩後的鄉鎮列表
        val filtered = mutableListOf<RegionGroup>()
        // The test is substring containment on the code string: for "300, 302", keys "300" and
        // "302" both pass and their groups are combined.
        it.cities.forEach { (key, group) ->
            // cityPostCode 可能是 "300, 302"
            if (cityItem.cityPostCode.contains(key)) {
                filtered += group
            }
        }

        // 5. 合併 townList，計算總數
        var totalBills = 0
        val towns = mutableMapOf<String, AreaColor>()
        filtered.forEach { g ->
            totalBills += g.count
            // Because everything merges into one map, a town key repeated across groups keeps the
            // value from the later group.
            towns += g.townList
        }

        // 6. 郵遞區號數量
        val days = cityItem.cityPostCode.split(",").size

        // The postValue above is delivered to the main thread later, so totalCount can reach
        // observers after these directly set values.
        cityName.value      = cityItem.cityName
        // This is integer division over the comma count: groups with counts 9 and 4 under "300,
        // 302" give 13 / 2 = 6.
        averageValue.value = if (days > 0) totalBills / days else 0
        townMap.value       = towns
    }

    // 錯誤 / 成功 callbacks
    private fun ignoreError(it: Exception) {/* 忽略錯誤 */}
    private fun ignoreMessage(it: Any?)  {/* 忽略結果 */}

    private fun showError(it: Exception) {
        it.message?.let { msg -> ToastUtil.show(text = msg) }
    }
}
