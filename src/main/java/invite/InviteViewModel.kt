/*
 * Drives an invite screen with two independent requests. loadShareData and bindPhone each post
 * Loading, run a repository call through sendApiWithLoading, then post Error or Success to their
 * own LiveData from the callbacks. A successful summary also refills levelsList, which levels
 * exposes.
 */
package invite

import app.model.Recommend
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ralvonex.Result
import app.invoice.repository.MissionShopRepository
import tw.com.weltedor.invoice.data.dto.message.RecommendMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class InviteViewModel(
    private val missionAndShopRepository: MissionShopRepository
) : ApiViewModel() {

    private val shareState = MutableLiveData<Result<ShareCodeVO>>()
    val shareResult: LiveData<Result<ShareCodeVO>>
        get() = shareState

    private val bindState = MutableLiveData<Result<String>>()
    val bindResult: LiveData<Result<String>>
        get() = bindState

    /**
     * levels returns this same list instance, so a held reference changes on every later
     * successful summary.
     */
    private val levelsList = arrayListOf<Recommend>()
    val levels: List<Recommend>
        get() = levelsList

    fun loadShareData() {
        shareState.value = Result.Loading()
        sendApiWithLoading(
            showLoading = false,
            apiAction = { missionAndShopRepository.fetchSummary() },
            errorAction = { onLoadShareError(it) },
            successAction = { onLoadShareSuccess(it as RecommendMessage) }
        )
    }

    private fun onLoadShareError(e: Exception) {
        // A null exception message is posted as an empty string.
        shareState.value = Result.Error(message = e.message ?: "")
    }

    private fun onLoadShareSuccess(response: RecommendMessage) {
        levelsList.clear()
        levelsList.addAll(response.level)
        val recommendedNum = response.recommendedNum
        // Coins earned from the levels already reached
        var totalCoin = 0
        // Sums points of the first recommendedNum levels in list order, e.g. recommendedNum 2 with
        // points 10, 20, 30 gives 30; a negative count makes take throw.
        response.level.take(response.recommendedNum).forEach { totalCoin += it.point }
        val share = response.share
        // Keeps one level past those reached, e.g. recommendedNum 2 keeps the first three, then
        // orders them highest number first.
        val levels = response.level.take(response.recommendedNum + 1).sortedWith(InviteLevelComparator())
        shareState.value = Result.Success(
            data = ShareCodeVO(
                invitedAmount = recommendedNum,
                totalCoin = totalCoin,
                shareData = share,
                levels = levels
            )
        )
    }

    // Orders levels by number, highest first
    class InviteLevelComparator : Comparator<Recommend> {
        override fun compare(o1: Recommend, o2: Recommend): Int {
            // Swapping the arguments reverses natural order, giving descending numbers.
            return compareValues(o2.number, o1.number)
        }
    }

    fun bindPhone(phoneNo: String) {
        bindState.value = Result.Loading()
        sendApiWithLoading(
            showLoading = false,
            apiAction = { missionAndShopRepository.fetchProfile(phoneNo) },
            errorAction = { onBindPhoneError(it) },
            successAction = { onBindPhoneSuccess(it as RecommendMessage) }
        )
    }

    private fun onBindPhoneError(e: Exception) {
        bindState.value = Result.Error(message = e.message ?: "")
    }

    private fun onBindPhoneSuccess(response: RecommendMessage) {
        // The response body is ignored; success always posts this fixed text.
        bindState.value = Result.Success("填寫成功！")
    }
}
