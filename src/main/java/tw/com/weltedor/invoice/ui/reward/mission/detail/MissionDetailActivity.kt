/*
 * Hosts the mission detail screen in Compose, backed by MissionDetailViewModel. The start helpers
 * all funnel into start, which puts the task id and source screen into the intent. onCreate copies
 * them into the view model before signalling OnCreate, and onResume signals OnResume each time the
 * screen returns. The screen collects the view model's events to open links, mission web pages or
 * deep-link targets. From the view model's state holder it draws a spinner, an empty state with
 * refresh, or the section list with a bottom button.
 */
package tw.com.weltedor.invoice.ui.reward.mission.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.member.MissionCampaign
import app.mission.BaseMissionViewModel.MissionEvent
import app.reward.home.InvoiceScreen
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import coil.compose.AsyncImage
import mission.state.ButtonUiState
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.util.DeepLinkHandler

/**
 * Mission detail: the mission's sections (reward, descriptions, progress) and its call-to-action
 * button, opened from the mission tab, the invoice book and deep links by task id.
 */
class MissionDetailActivity : MissionDetailActivityBase() {

    companion object {
        private const val EXTRA_TASK_ID = "task_id"
        private const val EXTRA_SOURCE = "source"

        /**
         * Both extras are optional: a null task id or source is simply not put, and onCreate tells
         * the cases apart with hasExtra.
         */
        fun start(context: Context, taskId: Int? = null, source: InvoiceScreen? = null) {
            val intent = Intent(context, MissionDetailActivity::class.java)
            taskId?.let { intent.putExtra(EXTRA_TASK_ID, it) }
            // Stored as a Parcelable, so InvoiceScreen must be one or this cast throws at run
            // time.
            source?.let { intent.putExtra(EXTRA_SOURCE, it as android.os.Parcelable) }
            context.startActivity(intent)
        }

        /**
         * These overloads all forward to start. startWithMission with a MissionCampaign uses only
         * its task id and sends no source.
         */
        fun startWithTaskId(context: Context, taskId: Int) = start(context, taskId)

        fun launch(activity: Activity, taskId: Int, source: InvoiceScreen?) = start(activity, taskId, source)

        fun startWithMission(context: Context, taskId: Int, source: InvoiceScreen?) = start(context, taskId, source)

        fun startWithMission(context: Context, mission: MissionCampaign) = start(context, mission.taskId)
    }

    private val viewModel: MissionDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id leaves the view model with nothing to load; its empty state shows instead.
        if (intent.hasExtra(EXTRA_TASK_ID)) viewModel.taskId = intent.getIntExtra(EXTRA_TASK_ID, 0)
        // getParcelableExtra without a class argument is deprecated on newer API levels. A missing
        // or non-InvoiceScreen extra becomes null through the safe cast.
        @Suppress("DEPRECATION")
        viewModel.source = intent.getParcelableExtra(EXTRA_SOURCE) as? InvoiceScreen
        // Sent after both fields are set, so the view model's OnCreate handling sees the task id
        // and source.
        viewModel.onAction(MissionDetailEvent.OnCreate.INSTANCE)
    }

    override fun onResume() {
        super.onResume()
        // Fired on every resume, including the first one after onCreate.
        viewModel.onAction(MissionDetailEvent.OnResume.INSTANCE)
    }

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        MissionDetailScreen()
    }

    @Composable
    private fun MissionDetailScreen() {
        val state = viewModel.stateHolder
        // Keyed on the view model, so collection starts once and lasts while this composable stays
        // in composition. Event kinds not listed here are ignored.
        LaunchedEffect(viewModel) {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is MissionEvent.OpenChrome -> helper.openUrl(this@MissionDetailActivity, event.url, event.useExternalBrowser)
                    is MissionEvent.StartMissionWebView -> WebNavigator.openMission(
                        this@MissionDetailActivity, event.url, event.taskId, event.trackingLogPage,
                        event.exchange, event.supply, event.javascript
                    )
                    is MissionEvent.NavigateToTarget -> DeepLinkHandler.navigate(this@MissionDetailActivity, event.deeplinkTarget)
                    else -> Unit
                }
            }
        }
        // Casts the state's raw values to their types. Order in the when below matters: loading
        // wins over empty, and content shows only when neither applies.
        val empty = state.emptyType.value as EmptyType?
        when {
            state.isLoading.value == true -> CircularProgressIndicator(modifier = Modifier.padding(24.dp))
            // Its action resends OnRefresh so the view model can load again.
            empty != null -> EmptyState(emptyType = empty, onAction = { viewModel.onAction(MissionDetailEvent.OnRefresh.INSTANCE) })
            else -> Column(modifier = Modifier.fillMaxSize()) {
                LazyColumn(modifier = Modifier.weight(1f)) {
                    // filterIsInstance drops any entry that is not a DetailSection before the list
                    // is drawn.
                    items(state.detailSections.filterIsInstance<DetailSection>()) { section -> Section(section) }
                }
                val button = state.buttonUiState.value as ButtonUiState
                // Tappable only when the state marks it enabled and not loading; for example,
                // enabled true with isLoading true still shows as disabled.
                Button(
                    onClick = { viewModel.onAction(MissionDetailEvent.OnButtonClick.INSTANCE) },
                    enabled = button.enabled && !button.isLoading,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    Text(button.text)
                }
            }
        }
    }

    @Composable
    private fun Section(section: DetailSection) {
        val primary = colorResource(R.color.reward_text_primary)
        val secondary = colorResource(R.color.reward_text_secondary)
        Column(modifier = Modifier.padding(16.dp)) {
            // Each section kind draws its texts in the primary or secondary color. Nullable fields
            // on InfoSection are left out when null rather than shown empty.
            when (section) {
                is DetailSection.InfoSection -> {
                    AsyncImage(model = section.image, contentDescription = null, modifier = Modifier.fillMaxWidth())
                    Text(section.title, color = primary)
                    section.rewardDescription?.let { Text(it, color = secondary) }
                    Text(section.rewardCoin, color = colorResource(R.color.reward_highlight))
                    section.highlightTitle?.let { Text(it, color = primary) }
                    section.highlightContent?.let { Text(it, color = secondary) }
                    Text(section.endedDate, color = secondary)
                }
                is DetailSection.DescriptionSection -> {
                    Text(section.title, color = primary)
                    Text(section.content, color = secondary)
                    section.images.forEach { AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxWidth()) }
                }
                is DetailSection.OtherSection -> {
                    Text(section.title, color = primary)
                    Text(section.completionCount, color = secondary)
                    Text(section.progress, color = secondary)
                }
            }
        }
    }
}
