/*
 * Builds a pull-to-refresh shop screen in Jetpack Compose, with a category row above a two-column
 * grid of product cards, driven by FakeShopViewModel. ShopScreen connects the view model's UI
 * state, dialog flows and one-shot effects to the UI. Its lifecycle callback registers observers
 * for nested deeplinks and app events on create, and sends an OnResume action on every resume.
 * User input flows one way: category, card, button and refresh gestures become ShopUiAction values
 * passed to onUiAction, and navigation comes back as effects that handleUiEffect routes. One grid
 * state is shared by the category click, which scrolls back to the top, and CategoryBar, which
 * reports cards as they scroll into view.
 */
package brivinix

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import app.shop.BaseShopViewModel
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.Deeplink
import tw.com.weltedor.invoice.util.EventBus
import app.reward.home.CategoryRow
import app.reward.home.HomeDestination
import app.dialog.showDialogState
import app.ui.empty.EmptyState
import app.spinner.shimmerBrush
import app.refresh.SwipeRefresh
import app.button.button
import app.button.ButtonSize
import app.button.ConfirmButtonType
import app.theme2.BodyTextStyle
import app.theme2.CoinTextStyle
import app.resources2.AppEvent
import app.resources2.R
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent

/**
 * Entry composable for the screen. nestedDeeplink is read and also written: a matching deeplink is
 * cleared after it is forwarded. onRefresh runs after the view model's own OnRefresh action.
 */
@Composable
fun ShopScreen(
    viewModel: FakeShopViewModel = viewModel(),
    nestedDeeplink: MutableLiveData<Deeplink?>,
    onRefresh: () -> Unit,
) {
    val context = LocalContext.current
    // Observers registered in onLifecycleEvent are bound to this owner, so LiveData delivers to
    // them only while it is at least STARTED and drops them when it is destroyed.
    val viewLifecycleOwner = LocalLifecycleOwner.current

    OnLifecycleEvent { _, event ->
        onLifecycleEvent(nestedDeeplink, viewLifecycleOwner, viewModel, event)
    }

    // The scaffold receives the view model so it can deliver its ViewEvents through onEvent;
    // handleUiEffect needs the Context captured above to start navigation.
    ContentScaffoldSimple(
        viewModel = viewModel,
        onEvent = { handleUiEffect(context, it) },
    ) {
        ShopContent(
            uiState = viewModel.uiState,
            onAction = viewModel::onUiAction,
            onRefresh = onRefresh,
        )

        // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, so
        // dialog state is not gathered while the screen is in the background.
        showDialogState(
            viewModel.dialogUiState.collectAsStateWithLifecycle().value
        )

        renderScreen(
            viewModel.shopDialogState.collectAsStateWithLifecycle().value
        )
    }
}

/**
 * Translates composition lifecycle events into observer registration and view model actions;
 * events other than ON_CREATE and ON_RESUME are ignored.
 */
private fun onLifecycleEvent(
    nestedDeeplink: MutableLiveData<Deeplink?>,
    viewLifecycleOwner: LifecycleOwner,
    viewModel: FakeShopViewModel,
    event: Lifecycle.Event,
) {
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            // A LiveData observer receives the current value as soon as it becomes active, so a
            // deeplink set before this screen started is still handled here.
            nestedDeeplink.observe(viewLifecycleOwner) { deeplink ->
                onShopEvent(viewModel, nestedDeeplink, deeplink)
            }

            // Every AppEvent from EventBus is passed on unfiltered; deciding what to do with it is
            // left to the view model.
            EventBus.observe(viewLifecycleOwner) {
                onMessage(viewModel, it)
            }
        }

        Lifecycle.Event.ON_RESUME -> {
            // Sent on every resume, including the first one and each return from
            // ShopDetailActivity or another screen.
            viewModel.onUiAction(ShopUiAction.OnResume)
        }

        else -> {}
    }
}

/**
 * Forwards only IBHomeDeeplink values whose startPage is HomeDestination.Shop; any other value,
 * including null, is left in the LiveData unchanged. Writing null re-notifies this observer, and
 * that second call fails the type check, so it does nothing.
 */
private fun onShopEvent(viewModel: FakeShopViewModel, nestedDeeplink: MutableLiveData<Deeplink?>, deeplink: Deeplink?) {
    if (deeplink is Deeplink.IBHomeDeeplink && deeplink.startPage is HomeDestination.Shop) {
        viewModel.onUiAction(ShopUiAction.OnNestedDeeplinkObserved(deeplink))
        // consume the deeplink so it is handled only once
        nestedDeeplink.value = null
    }
}

/**
 * Wraps each bus event in HandleAppEvent so that all input reaches the view model through the
 * single onUiAction entry point.
 */
private fun onMessage(viewModel: FakeShopViewModel, it: AppEvent) {
    viewModel.onUiAction(ShopUiAction.HandleAppEvent(it))
}

/**
 * Handles two effect types: a BaseShopViewModel NavigateToTarget goes through DeepLinkHandler, and
 * a FakeShopViewModel NavigateToTarget opens ShopDetailActivity with its target. Any other
 * ViewEvent is ignored here.
 */
private fun handleUiEffect(context: Context, it: ApiViewModel.ViewEvent) {
    if (it is BaseShopViewModel.ShopDetailEffect.NavigateToTarget) {
        DeepLinkHandler.navigate(
            context,
            it.deeplinkTarget,
        )
    } else if (it is FakeShopViewModel.UiEffect.NavigateToTarget) {
        ShopDetailActivity.launch(
            context,
            it.target,
        )
    }
}

/**
 * Lays out the refreshable body and decides between the empty state and the category row plus
 * grid. Both refresh and category selection are reported through onAction.
 */
@Composable
private fun ShopContent(
    uiState: GalleryUiState,
    onAction: (ShopUiAction) -> Unit,
    onRefresh: () -> Unit,
) {
    // Scope tied to this composition, needed because scrollToItem suspends and cannot be called
    // directly from the click callback.
    val scope = rememberCoroutineScope()
    // Grid state is hoisted here so the category click can scroll the grid and CategoryBar can
    // read which items are visible.
    val shopGridState = rememberLazyGridState()

    val categories = uiState.categories
    val categoryListState = rememberLazyListState()

    // ✅ SWIPE REFRESH
    SwipeRefresh(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.shop_background)),
        refreshing = uiState.isRefreshing.value,
        onRefresh = {
            onAction(ShopUiAction.OnRefresh)
            onRefresh()
        },
    ) {
        // A non-null emptyType replaces the whole content with EmptyState but stays inside
        // SwipeRefresh, so pull to refresh still works.
        if (uiState.emptyType.value != null) {
            EmptyState(
                emptyType = uiState.emptyType.value!!,
            )
        } else {
            // categoryIndex is remembered inside this branch, so it goes back to 0 whenever the
            // empty state is shown and then removed.
            Column(
                modifier = Modifier.background(colorResource(R.color.shop_content_background))
            ) {
                // CATEGORY STATE
                var categoryIndex by remember { mutableIntStateOf(0) }

                // Top Category
                CategoryRow(
                    categories = categories,
                    showPlaceholders = uiState.isLoading.value,
                    lazyState = categoryListState,
                    onClick = { categoryUi, index ->
                        categoryIndex = index
                        onAction(
                            ShopUiAction.OnCategoryClick(categoryUi, index)
                        )
                        scope.launch {
                            // Jumps to the first card after a category switch, so the new list
                            // does not open at the old scroll offset.
                            shopGridState.scrollToItem(0)
                        }
                    }
                )

                // Shop Grid
                ShopGridContent(
                    shopGridState = shopGridState,
                    uiState = uiState,
                    index = categoryIndex,
                    onAction = onAction
                )
            }
        }
    }
}

/**
 * Reports shop cards that become visible in the grid; the record of reported
 * items is reset whenever the selected category changes.
 */
@Composable
private fun CategoryBar(
    shopGridState: LazyGridState,
    index: Int,
    uiState: GalleryUiState,
    onAction: (ShopUiAction) -> Unit,
) {
    // Set of grid indices already reported and still visible; it is pruned to the visible set
    // after each check, so it never grows past the cards on screen.
    var selectedIndex by remember { mutableStateOf<Set<Int>>(emptySet()) }
    // derivedStateOf turns layoutInfo, which changes on every scroll frame, into a set that only
    // changes when items enter or leave the viewport; only then does the effect below restart.
    val indices by remember {
        derivedStateOf { shopGridState.layoutInfo.visibleItemsInfo.map { it.index }.toSet() }
    }

    // Clears the record on a category change, so cards at the same positions in the new list count
    // as not yet seen.
    LaunchedEffect(index) {
        selectedIndex = emptySet()
    }

    // Restarts whenever the visible set or the category index changes.
    LaunchedEffect(indices, index) {
        // Example: visible {0,1,2,3} with record {0,1} gives {2,3}; cards 2 and 3 are reported and
        // the record becomes {0,1,2,3}.
        val newIndices = indices - selectedIndex
        if (newIndices.isNotEmpty()) {
            // getOrNull skips indices beyond shopCardUis, for example while the list is shorter
            // than the layout last measured.
            newIndices.forEachIndexed { _, itemIndex ->
                uiState.shopCardUis.getOrNull(itemIndex)?.let { item ->
                    onAction(ShopUiAction.OnShopCardVisible(item, itemIndex))
                }
            }
            selectedIndex = selectedIndex + newIndices
        }
        // Runs even when nothing was new. If the view scrolls from {0..3} to {2..5}, the record
        // ends as {2,3,4,5}, so cards 0 and 1 are reported again when they come back.
        selectedIndex = selectedIndex.intersect(indices)
    }
}

@Composable
private fun ShopGridPlaceholder() {
    // One shimmer brush is shared by every bar, so all placeholders animate in step.
    val brush = shimmerBrush()

    // For the third bar: on a 360dp-wide screen, 360 / 4 gives a 90dp bar, shorter than the
    // full-width title bar.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // Uses the same columns, padding and spacing as the real grid, so the layout does not jump
    // when loading ends.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = 16.dp,
            end = 16.dp,
            bottom = 16.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {

        // A fixed count of four cards, whatever the number of real items.
        items(4) {
            // CARD PLACEHOLDER
            Column {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .background(brush, RoundedCornerShape(8.dp))
                )
                // A 999dp corner on a 16dp-high bar is clamped to half the height, which gives
                // fully rounded pill ends.
                Spacer(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .height(16.dp)
                        .background(brush, RoundedCornerShape(999.dp))
                )
                Spacer(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .width((screenWidthDp / 4).dp)
                        .height(16.dp)
                        .background(brush, RoundedCornerShape(999.dp))
                )
            }
        }
    }
}

@Composable
private fun ShopCardContent(
    shopCardUi: ShopCardUi,
    index: Int,
    onAction: (ShopUiAction) -> Unit,
) {
    // The whole card is clickable and sends OnShopCardClick; the redeem button below sends its own
    // OnShopButtonClick instead.
    Column(
        modifier = Modifier.clickable {
            onAction(
                ShopUiAction.OnShopCardClick(shopCardUi, index)
            )
        }
    ) {
        // One shape is shared by border, background, clip and the lock overlay, so they all share
        // the same rounded corners.
        val shape = RoundedCornerShape(8.dp)

        // Box stacks the lock overlay directly over the square image.
        Box {
            // Product Image
            AsyncImage(
                model = shopCardUi.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .border(1.dp, colorResource(R.color.shop_card_border), shape)
                    .background(colorResource(R.color.shop_card_image_background), shape)
                    .clip(shape),
                placeholder = painterResource(R.drawable.shop_card_placeholder),
                error = painterResource(R.drawable.shop_card_placeholder),
                contentScale = ContentScale.Fit,
            )

            // The overlay has no click handler, so a locked card still reaches the Column's
            // clickable.
            if (shopCardUi.isLocked) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .background(colorResource(R.color.shop_card_locked_overlay), shape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.shop_card_locked),
                        color = colorResource(R.color.shop_card_locked_text),
                        style = BodyTextStyle,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Product Name
        Text(
            text = shopCardUi.title,
            color = colorResource(R.color.shop_card_title),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = BodyTextStyle,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Each currency is shown only when its count is non-null, so a card can show one, both or
        // neither.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Coin
            shopCardUi.coinCount?.let {
                Image(
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Text(
                    text = it.toString(),
                    modifier = Modifier.padding(start = 4.dp),
                    color = colorResource(R.color.shop_card_coin_text),
                    style = CoinTextStyle,
                )
                // The gap follows only the regular coin amount, so a card with only the iN coin
                // amount has no leading space.
                Spacer(modifier = Modifier.width(16.dp))
            }

            // iN coin
            shopCardUi.iNCoinCount?.let {
                Image(
                    painter = painterResource(R.drawable.ic_in_coin),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Text(
                    text = it.toString(),
                    modifier = Modifier.padding(start = 4.dp),
                    color = colorResource(R.color.shop_card_coin_text),
                    style = CoinTextStyle,
                )
            }
        }

        // Redeem Button
        shopCardUi.buttonText?.let { buttonText ->
            button(
                text = buttonText,
                onClick = {
                    onAction(
                        ShopUiAction.OnShopButtonClick(shopCardUi, index)
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                // While the exchange is in flight the button stays disabled.
                enabled = shopCardUi.isButtonEnabled && !shopCardUi.isButtonLoading.value,
                type = ConfirmButtonType.Prize,
                size = ButtonSize.Small,
            )
        }
    }
}

@Composable
private fun ShopGridContent(
    shopGridState: LazyGridState,
    uiState: GalleryUiState,
    index: Int,
    onAction: (ShopUiAction) -> Unit,
) {
    // While loading, the placeholder replaces the grid and CategoryBar leaves composition, so no
    // visibility reports are sent and its record starts empty afterwards.
    if (uiState.isLoading.value == true) {
        ShopGridPlaceholder()
    } else {
        // Emits no UI; it must be called with the same shopGridState the grid uses, since it reads
        // that grid's visible items.
        CategoryBar(
            shopGridState = shopGridState,
            index = index,
            uiState = uiState,
            onAction = onAction
        )

        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            state = shopGridState,
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The lambda's index is the card's position in shopCardUis and hides the category
            // index parameter inside this block.
            itemsIndexed(uiState.shopCardUis) { index, shopCardUi ->
                ShopCardContent(
                    shopCardUi = shopCardUi,
                    index = index,
                    onAction = onAction
                )
            }
        }
    }
}
