package tw.com.weltedor.invoice.ui.coinrecord.incoin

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

    private val tabs = listOf(CoinAction.EarnedCoin, CoinAction.UseCoin)

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        INCoinRecordScreen()
    }

    @Composable
    private fun INCoinRecordScreen() {
        val state = viewModel.getState()
        var selected by remember { mutableStateOf(0) }
        LaunchedEffect(viewModel) {
            viewModel.loadFirstPage()
            viewModel.eventFlow.collect { event ->
                if (event is InCoinViewModel.InCoinEffect.OpenWeb) helper.openUrl(this@INCoinRecordActivity, event.url)
            }
        }
        Column(modifier = Modifier.fillMaxSize()) {
            RecordTopBar(
                titleRes = R.string.in_coin_record_title,
                onInfoClick = { viewModel.onAction(AnalysisState.CarrierItem) },
                onBackPressed = { finish() }
            )
            PointHeader(
                iconId = R.drawable.ic_reward_in_coin,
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
                            viewModel.onAction(AnalysisState.FilterChanged(kind))
                        },
                        text = { Text(stringResource(kind.labelRes)) }
                    )
                }
            }
            val items = if (tabs[selected] == CoinAction.EarnedCoin) state.earnedCoinList else state.usedCoinList
            SwipeRefresh(
                state = rememberSwipeRefreshState(state.isRefreshing.value),
                onRefresh = { viewModel.onAction(AnalysisState.Refresh) }
            ) {
                val empty = state.emptyType.value as EmptyType?
                if (empty != null) {
                    EmptyState(emptyType = empty, onAction = { viewModel.onAction(AnalysisState.Refresh) })
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        itemsIndexed(items) { index, item ->
                            // The last row asks for the next page; the view model stops at the last one.
                            if (index == items.lastIndex) {
                                LaunchedEffect(items.size) { viewModel.onAction(AnalysisState.LoadNextPage) }
                            }
                            RecordItem(item)
                        }
                    }
                }
            }
        }
    }
}
