package tw.com.weltedor.invoice.ui.analysis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.invoice.repository.AnalysisRepository
import tw.com.weltedor.invoice.data.dto.message.MoneyBookAnalysisMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * The analysis home's money-book block. The server's status picks the mode: 200 figures shown (0),
 * 201 figures hidden (1), 205 not yet authorised (2, sample behind a blur), 305 no money book (3).
 */
class BudgetUiState(
    private val analysisRepository: AnalysisRepository
) : ApiViewModel() {

    private val mode = MutableLiveData<Int>()
    private val summary = MutableLiveData<MoneyBookAnalysisMessage>()

    fun modeLiveData(): LiveData<Int> = mode

    fun summaryLiveData(): LiveData<MoneyBookAnalysisMessage> = summary

    fun loadSummary() {
        sendApiWithLoading(
            apiAction = { analysisRepository.fetchMoneyBook() },
            successAction = { (status, result) ->
                // The mode is posted first: the screen's summary observer reads the current mode.
                mode.value = modeOf(status)
                if (result is MoneyBookAnalysisMessage) summary.value = result
            }
        )
    }

    companion object {
        fun modeOf(status: Int): Int = when (status) {
            200 -> 0
            201 -> 1
            205 -> 2
            else -> 3
        }
    }
}
