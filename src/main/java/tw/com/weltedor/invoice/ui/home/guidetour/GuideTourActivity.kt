/*
 * Shows an onboarding guide screen built with Compose: a banner block, section titles and a list
 * of frequently asked questions, all taken from the view model's UI state. The content lambda
 * wraps the screen in ContentScaffoldSimple, which hands view model events back so OpenWebView
 * events can open a URL through helper. FAQ taps go to the view model as actions. Toolbar back and
 * system back both pass through the back-press dispatcher, so the callback registered in onCreate
 * handles every exit, logging it and finishing.
 */
package tw.com.weltedor.invoice.ui.home.guidetour

import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.backbar.topAppBarFromStringRes
import dagger.hilt.android.AndroidEntryPoint
import app.snackbar.ContentScaffoldSimple
import app.theme.AppTextStyles
import tw.com.weltedor.invoice.R

@AndroidEntryPoint
class GuideTourActivity : HiltGuideTourActivity() {

    /**
     * Obtained lazily through viewModels(), so it is scoped to this activity and survives
     * configuration changes; the same instance feeds both the scaffold events and the screen
     * state.
     */
    private val viewModel: GuideTourViewModel by viewModels()

    /**
     * Every read of this getter builds a new lambda, and the scaffold's padding argument is
     * ignored.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit
        get() = { _ ->
            val context = LocalContext.current
            ContentScaffoldSimple(
                viewModel = viewModel,
                onEvent = { event ->
                    if (event is GuideTourViewModel.GuideTourAction.OpenWebView) {
                        // Only OpenWebView events are acted on here; any other event from the view
                        // model is ignored.
                        helper.openUrl(context, event.url)
                    }
                }
            ) {
                // Back is routed through the dispatcher rather than calling finish() directly, so
                // the callback added in onCreate runs and the back event is logged.
                GuideTourScreen(
                    uiState = viewModel.getUiState(),
                    onAction = viewModel::onAction,
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() }
                )
            }
        }

    @Composable
    private fun GuideTourScreen(
        uiState: GuideTourUiState,
        onAction: (GuideTourUiAction) -> Unit,
        onBackPressed: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(R.color.guide_tour_background))
        ) {
            topAppBarFromStringRes(
                title = R.string.getting_started_guide,
                onBackPressed = { onBackPressed() }
            )
            LazyColumn(
                modifier = Modifier
                    .background(color = colorResource(R.color.guide_tour_list_background)),
            ) {
                // Items are drawn in list order, and each subtype picks its composable; the when
                // needs no else branch only while these three cases cover every TourItem.
                uiState.items.let { items ->
                    itemsIndexed(items) { index, item ->
                        when (item) {
                            is TourItem.QuickEntriesSection -> {
                                BannerBlock(
                                    delay = false,
                                    borderLineColor = BannerConfig.BorderLineColor.LIGHT,
                                    modifier = Modifier.padding(
                                        top = 12.dp,
                                        bottom = 8.dp
                                    )
                                )
                            }

                            is TourItem.SectionTitle -> Title(item.title)
                            is TourItem.CommonFaq -> {
                                // For example, with items [SectionTitle, FaqA, FaqB,
                                // SectionTitle], FaqA gets a divider because the next item is a
                                // FAQ. FaqB gets none because the next item is a title, and a FAQ
                                // at the end of the list gets none because getOrNull returns null.
                                FaqItem(
                                    faq = item,
                                    // a divider separates this FAQ from a following FAQ
                                    enabled = (uiState.items.getOrNull(index + 1) is TourItem.CommonFaq),
                                    onAction = onAction
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Title(title: String) {
        Text(
            text = title,
            color = colorResource(R.color.guide_tour_title_text),
            style = AppTextStyles.sectionTitle,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 8.dp)
                .padding(horizontal = 16.dp)
        )
    }

    @Composable
    private fun FaqItem(
        faq: TourItem.CommonFaq,
        enabled: Boolean,
        onAction: (GuideTourUiAction) -> Unit,
    ) {
        // clickable comes before padding, so the tap area covers the full width, including the
        // 16dp side padding.
        Column(
            modifier = Modifier
                .clickable(
                    onClick = {
                        onAction(GuideTourUiAction.FaqClick(faq))
                    }
                )
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // Inside with, title is faq.title, a string resource id resolved by stringResource,
            // unlike Title, which takes a ready string.
            with(faq) {
                Text(
                    text = stringResource(title),
                    color = colorResource(R.color.guide_tour_faq_text),
                    modifier = Modifier.padding(vertical = 12.dp),
                    style = AppTextStyles.body
                )

                // Divider
                if (enabled) {
                    HorizontalDivider(
                        color = colorResource(R.color.guide_tour_divider),
                        thickness = 1.dp,
                    )
                }

            }
        }
    }

    companion object {
        /**
         * Callers only need a Context; the screen gets no extras, so all of its content comes from
         * the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideTourActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enabled callback takes over the default back handling for both toolbar and system
        // back, logs the click event, then finishes explicitly, since the default finish no longer
        // runs.
        onBackPressedDispatcher.addCallback {
            AnalyticsLogger.logEvent("onboardInstruction_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not just on creation, so returning from an opened URL counts as
        // another page view.
        AnalyticsLogger.logEvent("onboardInstruction__pageview_")
    }
}
