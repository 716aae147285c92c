/*
 * Publishes one of CityData's four regional city lists into LiveData when the view picks a region
 * group.
 */
package analysis

import androidx.lifecycle.MutableLiveData
import app.model3.CityItem
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * 區域選擇用的 ViewModel。
 */
class RegionViewModel : ApiViewModel() {

    // 對外暴露的區域清單，View 可直接觀察它
    val regions = MutableLiveData<List<CityItem>>()

    companion object

    /**
     * View 呼叫這個方法，傳入使用者選的類型 (0:北 1:中 2:南 3:東)
     */
    fun selectRegionGroup(groupType: Int) {
        // Values other than 0 to 3 match no branch, so regions keeps its previous list, or stays
        // unset.
        when (groupType) {
            0 -> regions.value = CityData.getNorthernRegions()
            1 -> regions.value = CityData.getCentralRegions()
            2 -> regions.value = CityData.getSouthernRegions()
            3 -> regions.value = CityData.getEasternRegions()
        }
    }
}
