/*
 * Connects InCoinViewModel to the same CoinRecordPage the coin screen uses. The screen feeds it
 * the view model's state and sends each callback as an AnalysisState action. It opens the URL of
 * every OpenWeb effect through the base class helper.
 */
package tw.com.weltedor.invoice.ui.coinrecord.incoin

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.coinrecord.CoinRecordPage

/**
 * IN coin record screen: the IN coin total with the coins about to expire, and the collected and
 * used records in two tabs, opened from the reward tab's IN coin badge.
 */
class INCoinRecordActivity : INCoinRecordActivityBase() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, INCoinRecordActivity::class.java))
        }
    }

    private val viewModel: InCoinViewModel by viewModels()

    /**
     * Tab positions map into this list, so index 0 must stay EarnedCoin to match the earned list
     * the page shows for that index.
     */
    private val tabs = listOf(CoinAction.EarnedCoin, CoinAction.UseCoin)

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        INCoinRecordScreen()
    }

    @Composable
    private fun INCoinRecordScreen() {
        // This runs once per composition of the screen. loadFirstPage runs before the effect
        // collector starts, and collecting then suspends until the screen leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.loadFirstPage()
            viewModel.eventFlow.collect { event ->
                if (event is InCoinViewModel.InCoinEffect.OpenWeb) helper.openUrl(this@INCoinRecordActivity, event.url)
            }
        }
        CoinRecordPage(
            state = viewModel.getState(),
            titleRes = R.string.in_coin_record_title,
            iconId = R.drawable.ic_reward_in_coin,
            tabLabels = tabs.map { it.labelRes },
            onInfoClick = { viewModel.onAction(AnalysisState.CarrierItem) },
            onBackPressed = { finish() },
            onTabSelected = { viewModel.onAction(AnalysisState.FilterChanged(tabs[it])) },
            onRefresh = { viewModel.onAction(AnalysisState.Refresh) },
            onLoadMore = { viewModel.onAction(AnalysisState.LoadNextPage) }
        )
    }
}
