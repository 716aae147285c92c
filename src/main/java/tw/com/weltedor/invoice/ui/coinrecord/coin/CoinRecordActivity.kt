package tw.com.weltedor.invoice.ui.coinrecord.coin

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.coinhistory.PointHeader
import app.coinhistory.RecordItem
import app.coinhistory.RecordTopBar
import tw.com.weltedor.invoice.R
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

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

    private val tabs = listOf(CoinKind.EarnedCoin, CoinKind.UseCoin)

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        CoinRecordScreen()
    }

    @Composable
    private fun CoinRecordScreen() {
        val state = viewModel.uiState
        var selected by remember { mutableStateOf(0) }
        LaunchedEffect(viewModel) {
            viewModel.refreshCoins()
            viewModel.eventFlow.collect { event ->
                if (event is CoinRecordViewModel.Event.OpenWeb) helper.openUrl(this@CoinRecordActivity, event.url)
            }
        }
        Column(modifier = Modifier.fillMaxSize()) {
            RecordTopBar(
                titleRes = R.string.coin_record_title,
                onInfoClick = { viewModel.onAction(CoinRecordAction.OpenWebPage) },
                onBackPressed = { finish() }
            )
            PointHeader(
                iconId = R.drawable.ic_reward_coin,
                point = state.point.value,
                expireText = state.expireText.value,
                isLoading = state.isLoading.value
            )
            TabRow(selectedTabIndex = selected) {
                tabs.forEachIndexed { index, kind ->
                    Tab(
                        selected = index == selected,
                        onClick = {
                            selected = index
                            viewModel.onAction(CoinRecordAction.Filter(kind))
                        },
                        text = { Text(stringResource(kind.resId)) }
                    )
                }
            }
            val items = if (tabs[selected] == CoinKind.EarnedCoin) state.earnedCoinList else state.usedCoinList
            SwipeRefresh(
                state = rememberSwipeRefreshState(state.isRefreshing.value),
                onRefresh = { viewModel.onAction(CoinRecordAction.Refresh) }
            ) {
                val empty = state.emptyType.value as EmptyType?
                if (empty != null) {
                    EmptyState(emptyType = empty, onAction = { viewModel.onAction(CoinRecordAction.Refresh) })
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        itemsIndexed(items) { index, item ->
                            // The last row asks for the next page; the view model stops at the last one.
                            if (index == items.lastIndex) {
                                LaunchedEffect(items.size) { viewModel.onAction(CoinRecordAction.LoadMore) }
                            }
                            RecordItem(item)
                        }
                    }
                }
            }
        }
    }
}
