/*
 * Connects CoinRecordViewModel to the shared CoinRecordPage. The screen passes the view model's
 * uiState down and turns each page callback into a CoinRecordAction. It opens a web page whenever
 * the view model emits OpenWeb.
 */
package tw.com.weltedor.invoice.ui.coinrecord.coin

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.coinrecord.CoinRecordPage

/**
 * Coin record screen: the member's coin balance with its expiry, and the earned and used coin
 * lists in two tabs, opened from the reward tab's coin badge.
 */
class CoinRecordActivity : CoinRecordActivityBase() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CoinRecordActivity::class.java))
        }
    }

    private val viewModel: CoinRecordViewModel by viewModels()

    /**
     * The list order fixes the tab mapping: tabs[0] is earned, matching the page's list choice for
     * index 0, and the tab index maps straight to the Filter kind.
     */
    private val tabs = listOf(CoinKind.EarnedCoin, CoinKind.UseCoin)

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        CoinRecordScreen()
    }

    @Composable
    private fun CoinRecordScreen() {
        // Keyed on the view model, this runs once while the screen stays composed. It loads the
        // coins first, then suspends collecting events until the effect is cancelled.
        LaunchedEffect(viewModel) {
            viewModel.refreshCoins()
            viewModel.eventFlow.collect { event ->
                if (event is CoinRecordViewModel.Event.OpenWeb) helper.openUrl(this@CoinRecordActivity, event.url)
            }
        }
        CoinRecordPage(
            state = viewModel.uiState,
            titleRes = R.string.coin_record_title,
            iconId = R.drawable.ic_reward_coin,
            tabLabels = tabs.map { it.resId },
            onInfoClick = { viewModel.onAction(CoinRecordAction.OpenWebPage) },
            onBackPressed = { finish() },
            onTabSelected = { viewModel.onAction(CoinRecordAction.Filter(tabs[it])) },
            onRefresh = { viewModel.onAction(CoinRecordAction.Refresh) },
            onLoadMore = { viewModel.onAction(CoinRecordAction.LoadMore) }
        )
    }
}
