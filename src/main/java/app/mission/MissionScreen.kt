/*
 * Shows missions grouped by category: a category row above a list of mission cards, with
 * pull-to-refresh, a shimmer skeleton while the selected category loads, an empty state when there
 * is an error, and an optional floating reward button. MissionScreen connects platform services.
 * It subscribes to the EventBus on create and dispatches PageView on every resume. It also turns
 * one-off ViewModel events into navigation, a custom tab or a snackbar. The content composables
 * never modify uiState themselves; every gesture goes back up as a MissionUiAction through one
 * onAction callback, which here is the ViewModel's dispatch.
 */
package app.mission

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.ButtonSize
import app.button.button
import app.dialog.showDialogState
import app.mission.BaseMissionViewModel.MissionEvent
import app.refresh.SwipeRefresh
import app.reward.home.CategoryRow
import app.theme2.bodyTextStyle
import app.theme2.titleTextStyle
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import app.ui.empty.EmptyState
import app.spinner.shimmerBrush
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.EventBus

/**
 * Entry composable; the ViewModel comes from the viewModel() default unless a caller passes one,
 * and onRefresh lets the caller react to the same pull that dispatches Refresh.
 */
@Composable
fun MissionScreen(
    viewModel: MissionViewModel = viewModel(),
    onRefresh: () -> Unit = {}
) {
    // ── Platform services ──
    val context = LocalContext.current
    // Chrome helper is created only when first needed
    val detectChrome by lazy { CustomTabsLauncher(context) }
    // Passed to EventBus.observe as the owner of the subscription, so the bus observation follows
    // this screen's lifecycle rather than the activity's.
    val viewLifecycleOwner = LocalLifecycleOwner.current

    // ── Coroutine scope ──
    val scope = rememberCoroutineScope()

    // Forward global events once created; notify the ViewModel on every resume
    OnLifecycleEvent { _, event ->
        when (event) {
            // Subscribes only on ON_CREATE, so one subscription is made per creation; each bus
            // value is wrapped in OnAppEvent and routed through dispatch like any user action.
            Lifecycle.Event.ON_CREATE -> EventBus.observe(viewLifecycleOwner) {
                viewModel.dispatch(MissionUiAction.OnAppEvent(it))
            }
            // Fires on every resume, so coming back from the detail activity, web view or custom
            // tab reports another page view.
            Lifecycle.Event.ON_RESUME -> viewModel.dispatch(MissionUiAction.PageView)
            else -> Unit
        }
    }

    // One-off events are mapped to side effects here. StartMissionDetail comes from
    // MissionViewModel.ViewEvent while the others come from MissionEvent, and any event type not
    // listed is ignored by the else branch.
    ContentScaffoldSimple(viewModel, { event ->
        when (event) {
            is MissionEvent.OpenChrome -> detectChrome.openUrl(context, event.url)
            is MissionEvent.StartMissionWebView -> WebNavigator.openMission(
                context, event.url, event.taskId, event.trackingLogPage, event.exchange,
                event.supply, event.javascript
            )
            is MissionViewModel.ViewEvent.StartMissionDetail -> MissionDetailActivity.startWithMission(
                context, event.missionCampaign
            )
            is MissionEvent.NavigateToTarget -> DeepLinkHandler.navigate(
                context, event.deeplinkTarget
            )
            is MissionEvent.CollectSuccessEvent -> showSnackbar(
                scope, event.message, type = SnackbarType.Check
            )
            else -> Unit
        }
    }) {
        // Passes dispatch as a bound function reference, so child composables can send actions
        // without holding the ViewModel.
        MissionScreenContent(viewModel.uiState, viewModel::dispatch, onRefresh)

        // Floating reward action, shown only when both its action and icon are available
        val rewardFloatAction by viewModel.configFlow.collectAsStateWithLifecycle()
        // Both fields are checked before use; because rewardFloatAction is a delegated property it
        // cannot be smart cast, which is why the non-null assertions follow.
        if (rewardFloatAction.action != null && rewardFloatAction.iconUrl != null) {
            RewardFloatButton(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp),
                rewardFloatAction.iconUrl!!,
                { viewModel.dispatch(MissionUiAction.OpenSearch(rewardFloatAction.action!!)) }
            )
        }

        // The dialog state is collected with lifecycle awareness and handed to showDialogState on
        // every recomposition, so the dialog shown always matches the latest emitted state.
        showDialogState(viewModel.dialogState.collectAsStateWithLifecycle().value)
    }
}

@Composable
private fun MissionScreenContent(
    uiState: MissionUiState,
    onAction: (MissionUiAction) -> Unit,
    onRefresh: () -> Unit
) {
    // This scope is needed because scrollToItem is a suspend function and cannot run inside the
    // click callback directly.
    val scope = rememberCoroutineScope()
    // Hoisted here, not in MissionColumnContent, so the category click can scroll it and so the
    // scroll position survives while the list is swapped for the skeleton or the empty state.
    val missionColumnState = rememberLazyListState()
    val categoryRowState = rememberLazyListState()

    // The spinner follows uiState.isRefreshing; a pull dispatches Refresh first, then calls the
    // caller's onRefresh.
    SwipeRefresh(
        refreshing = uiState.isRefreshing.value,
        onRefresh = {
            onAction(MissionUiAction.Refresh)
            onRefresh()
        },
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background_secondary))
    ) {
        // Main content Column
        Column(
            modifier = Modifier
                .background(colorResource(R.color.background_primary))
        ) {
            // Category Row
            CategoryRow(
                categories = uiState.categories,
                showPlaceholders = uiState.isLoading.value,
                lazyState = categoryRowState,
                onClick = { category, position ->
                    onAction(MissionUiAction.CategoryClick(category, position))
                    // Jump the mission list back to the first item
                    scope.launch {
                        // One list state is shared by all categories, so without this jump a newly
                        // chosen category would open at the previous category's scroll offset;
                        // scrollToItem jumps without animation.
                        missionColumnState.scrollToItem(0)
                    }
                }
            )

            // Empty state
            if (uiState.error.value != null) {
                // An error takes precedence over the card list, while the category row above stays
                // visible so the user can still switch categories.
                EmptyState(uiState.error.value!!)
            } else {
                MissionColumnContent(
                    missionColumnState = missionColumnState,
                    uiState = uiState,
                    onAction = onAction
                )
            }
        }
    }
}

@Composable
private fun MissionSkeleton() {
    // One brush is shared by all placeholders, so they shimmer in step.
    val shimmer = shimmerBrush()
    // screenWidthDp is an Int, so halving uses integer division: a 411 dp screen gives a 205 dp
    // description bar.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Two placeholder cards; the 2:1 aspect ratio matches the real card image, so on a 375 dp
        // screen minus 32 dp of padding the 343 dp wide block is 171.5 dp tall.
        repeat(2) {
            Column {
                // Image placeholder
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2f)
                        .background(shimmer, RoundedCornerShape(8.dp))
                )
                // Title placeholder
                Spacer(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .height(16.dp)
                        .background(shimmer, RoundedCornerShape(999.dp))
                )
                // Description placeholder, half the screen wide
                Spacer(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .width((screenWidthDp / 2).dp)
                        .height(16.dp)
                        .background(shimmer, RoundedCornerShape(999.dp))
                )
            }
            // This 16 dp gap mirrors the spacer placed after each real card in the LazyColumn.
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
        }
    }
}

/**
 * Renders one card and reports three separate actions: TaskView when composed, TaskClick for a tap
 * anywhere on the card, and TaskCta for the button.
 */
@Composable
private fun MissionCardItem(
    card: MissionCardUi,
    cardIndex: Int,
    onAction: (MissionUiAction) -> Unit
) {
    // Report the card as shown once it enters the composition
    LaunchedEffect(card, cardIndex) {
        // Keyed on the card and its index, so this runs each time the item enters composition. A
        // card scrolled off and back on reports again, and so does a different card landing at the
        // same index while the item stays composed.
        onAction(MissionUiAction.TaskView(card, cardIndex))
    }
    // The same shape is used for background, border and clip, so the placeholder colour, border
    // and cropped image share one set of corners.
    val imageShape = RoundedCornerShape(8.dp)
    Column(
        modifier = Modifier
            .clickable {
                // clickable comes before padding, so the touch area includes the 16 dp horizontal
                // padding.
                onAction(MissionUiAction.TaskClick(card, cardIndex))
            }
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Coil loads the image; the same placeholder drawable is shown while loading and when
        // loading fails, and Crop fills the 2:1 box whatever the image's own ratio.
        AsyncImage(
            model = card.image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f)
                .background(colorResource(R.color.image_placeholder_background), imageShape)
                .border(1.dp, colorResource(R.color.image_border), imageShape)
                .clip(imageShape),
            placeholder = painterResource(R.drawable.img_placeholder),
            error = painterResource(R.drawable.img_placeholder),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = card.title,
            color = colorResource(R.color.text_primary),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = titleTextStyle
        )
        Spacer(modifier = Modifier.height(8.dp))

        Row(modifier = Modifier.fillMaxWidth()) {
            // weight(1f) gives this column the width left over after the spacer and the button, so
            // long reward or highlight text is ellipsized instead of pushing the button off the
            // row.
            Column(modifier = Modifier.weight(1f)) {
                // Reward row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The reward icon is tinted only when hasRewardIconTint is set; otherwise it
                    // is drawn in its own colours.
                    Image(
                        painter = painterResource(card.rewardIcon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = if (card.hasRewardIconTint) {
                            ColorFilter.tint(colorResource(R.color.text_highlight))
                        } else {
                            null
                        }
                    )
                    Text(
                        text = card.rewardDescription,
                        modifier = Modifier.padding(start = 4.dp),
                        color = colorResource(R.color.text_highlight),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = bodyTextStyle
                    )
                }

                // Highlight row
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unlike the reward icon, the highlight icon is always tinted with the
                    // highlight colour.
                    Image(
                        painter = painterResource(card.highlightIcon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(colorResource(R.color.text_highlight))
                    )
                    Text(
                        text = card.highlightDescription,
                        modifier = Modifier.padding(start = 4.dp),
                        color = colorResource(R.color.text_highlight),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = bodyTextStyle
                    )
                }
            }

            Spacer(modifier = Modifier.width(16.dp))

            // The button width is held between 80 and 160 dp, and it stays disabled whenever
            // isButtonEnabled is false, even when nothing is loading.
            button(
                text = card.buttonText,
                onClick = { onAction(MissionUiAction.TaskCta(card, cardIndex)) },
                modifier = Modifier.widthIn(min = 80.dp, max = 160.dp),
                // While the claim is in flight the button stays disabled.
                enabled = card.isButtonEnabled && !card.isButtonLoading.value,
                type = card.buttonType,
                size = ButtonSize.Medium,
            )
        }
    }
}

/**
 * When cardLists has no entry for the selected category, the function returns before composing
 * anything, so the area under the category row stays blank.
 */
@Composable
private fun MissionColumnContent(
    missionColumnState: LazyListState,
    uiState: MissionUiState,
    onAction: (MissionUiAction) -> Unit
) {
    // Cards of the selected category
    val columnData = uiState.cardLists[uiState.selectedCategory.value] ?: return

    // Loading state
    if (columnData.isLoading) {
        // The skeleton replaces the list only while the selected category loads; the early return
        // keeps the LazyColumn out of that composition.
        MissionSkeleton()
        return
    }

    LazyColumn(state = missionColumnState) {
        // No key is given, so items are identified by position; the index passed on is both the
        // reported card position and the item identity.
        itemsIndexed(columnData.missionCards) { index, card ->
            MissionCardItem(card, index, onAction)
            // The spacer sits inside each item, so the last card is followed by a 16 dp gap too.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
