/*
 * Shows the user's invoice carriers: a horizontal strip of card categories at the top and, below
 * it, a count header with either a pull-to-refresh list of added carriers or an empty-state view.
 * Every composable reads from CarrierListViewModel.uiState and reports taps and refresh gestures
 * back as CarrierEvent values through onAction. The view model's one-off CarrierEffect values come
 * back through ContentScaffoldSimple and become navigation, a browser URL or a snackbar. App-wide
 * events arriving from EventBus go through handleAppEvent, which either reloads the carriers or
 * only reorders them.
 */
package app.carrier.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.analysis.Analytics
import app.model3.CarrierItem
import app.refresh.SwipeRefresh
import app.snackbar.BaseComposeFragment
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.snackbar.showSnackbar
import app.ui.highlight.buildHighlightedText
import app.theme2.getPrimary
import coil.compose.AsyncImage
import app.resources2.AppEvent
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity
import tw.com.weltedor.invoice.ui.brimefen.UtilitiesCarrierActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.util.CarrierPasswordDialog
import tw.com.weltedor.invoice.util.EventBus

/**
 * The composables are private members rather than top-level functions, so the content lambda can
 * reach the fragment's context, viewModel and getString directly.
 */
class CarrierListFragment : BaseComposeFragment() {

    /**
     * viewModels keeps the fragment as the store owner but builds the instance with the factory
     * overridden below, so the view model lives as long as this fragment, not the activity.
     */
    private val viewModel by viewModels<CarrierListViewModel>()

    /** CarrierListViewModel takes repositories: it comes from the host activity's Hilt factory. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * scope is remembered for this composition, so a snackbar launched in it is cancelled when the
     * content leaves composition.
     */
    override val content: @Composable () -> Unit = {
        val scope = rememberCoroutineScope()

        OnLifecycleEvent { _, event ->
            when (event) {
                // The EventBus observer is registered against viewLifecycleOwner instead of the
                // fragment itself, and refresh starts the first load once creation is reported.
                Lifecycle.Event.ON_CREATE -> {
                    EventBus.observe(viewLifecycleOwner, ::handleAppEvent)
                    viewModel.refresh()
                }
                // This runs on every resume, so coming back from any activity opened below logs
                // another page view.
                Lifecycle.Event.ON_RESUME -> Analytics.logEvent("carrierList__pageview_")
                else -> Unit
            }
        }

        ContentScaffoldSimple(viewModel, { event ->
            when (event) {
                is CarrierListViewModel.CarrierEffect.OpenCarrierWebView -> {
                    // event.title is a string resource id, resolved to text here before it reaches
                    // WebNavigator.
                    WebNavigator.openAddCarrier(
                        requireContext(),
                        event.url,
                        event.javascript,
                        requireContext().getString(event.title)
                    )
                }
                is CarrierListViewModel.CarrierEffect.StartUtilitiesCarrier -> {
                    // The activity, not the context, is passed here and in the OpenChrome case.
                    UtilitiesCarrierActivity.start(requireActivity())
                }
                is CarrierListViewModel.CarrierEffect.OpenChrome -> {
                    helper.openUrl(requireActivity(), event.url)
                }
                is CarrierListViewModel.CarrierEffect.ShowCarrierListReloadMessage -> {
                    // The snackbar is only shown while the fragment is on screen
                    if (isVisible) {
                        // The message comes from a string resource and is shown in the composition
                        // scope remembered above.
                        showSnackbar(scope, getString(R.string.carrier_message))
                    }
                }
                is CarrierListViewModel.CarrierEffect.OpenCarrierInvoiceBook -> {
                    // Only the id and name of the tapped carrier are handed over to the invoice
                    // book.
                    CarrierInvoiceBookActivity.start(requireContext(), event.carrierItem.id, event.carrierItem.name)
                }
                else -> Unit
            }
        }) {
            // The whole uiState object is passed down; isRefreshing.value is read inside
            // CarrierListScreen, during composition, not here.
            CarrierListScreen(
                uiState = viewModel.uiState,
                onAction = viewModel::onAction
            )
            // This call sits in the composable body, so it runs again whenever this block
            // recomposes; it receives the view model's reloadFlow.
            CarrierPasswordDialog.showCarrierPasswordDialog(requireContext(), viewModel.reloadFlow)
        }
    }

    /**
     * A CarrierListUpdated event calls loadCarriers(true). Invoice input, deletion and list
     * updates only call reorderCarriers, and every other event is ignored.
     */
    private fun handleAppEvent(event: AppEvent) {
        when (event) {
            AppEvent.CarrierListUpdated -> viewModel.loadCarriers(true)
            is AppEvent.InvoiceInput,
            is AppEvent.InvoiceDeleted,
            AppEvent.InvoiceListUpdated -> {
                viewModel.reorderCarriers()
            }
            else -> Unit
        }
    }

    /**
     * The category strip is placed first and keeps its natural height; the carrier section below
     * takes the remaining space.
     */
    @Composable
    private fun CarrierListScreen(
        uiState: CarrierManagementUiState,
        onAction: (CarrierEvent) -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.page_background))
        ) {
            // Despite its name, this renders the card-category strip, not the added carriers.
            CarrierList(
                cardCategories = uiState.cardCategoryList,
                onAction = onAction
            )

            // Renders the count header and then either the carrier list or the empty state.
            CarrierCardList(
                carrierList = uiState.carrierList,
                isRefreshing = uiState.isRefreshing.value,
                onAction = onAction
            )
        }
    }

    @Composable
    private fun CarrierList(
        cardCategories: List<CarrierListViewModel.CardCategory>,
        onAction: (CarrierEvent) -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.card_background))
        ) {
            // The header text is a literal here, not a string resource.
            Text(
                text = "\u767c\u7968\u8f09\u5177\u6b78\u6236",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .padding(vertical = 14.dp),
                color = colorResource(R.color.title_text),
                fontSize = 13.sp
            )
            HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.divider))
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // The 16dp spacer is added only inside the first item, giving the strip its
                // leading inset. The gap after each card comes from CategoryCard's own 16dp end
                // padding, so with three categories the row runs 16, then 64+16 three times.
                itemsIndexed(cardCategories) { index, cardCategory ->
                    if (index == 0) {
                        Spacer(modifier = Modifier.width(16.dp)) // Left padding
                    }
                    CategoryCard(
                        cardCategory = cardCategory,
                        onClick = { onAction(CarrierEvent.OnCardCategoryClick(cardCategory)) }
                    )
                }
            }
        }
    }

    @Composable
    private fun CarrierGridScreen(
        carrierList: List<CarrierItem>,
        isRefreshing: Boolean,
        onAction: (CarrierEvent) -> Unit
    ) {
        // A pull sends CarrierEvent.OnRefresh, and the indicator follows isRefreshing from uiState
        // rather than any local state.
        SwipeRefresh(refreshing = isRefreshing, onRefresh = { onAction(CarrierEvent.OnRefresh) }) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // No keys are given, so items are identified by position and a reorder recomposes
                // them in place.
                itemsIndexed(carrierList) { _, carrierItem ->
                    CarrierCard(
                        carrierItem = carrierItem,
                        onClick = { onAction(CarrierEvent.OnCarrierCardClick(carrierItem)) }
                    )
                }
            }
        }
    }

    @Composable
    private fun CarrierCardList(
        carrierList: List<CarrierItem>,
        isRefreshing: Boolean,
        onAction: (CarrierEvent) -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Text(
                text = "\u5df2\u52a0\u5165\u5361\u7247(\u8f09\u5177)",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.primary_text),
                fontSize = 13.sp
            )
            // The carrier count is built into the text and also passed as a one-element list along
            // with two text sizes. With three carriers, that list is ["3"].
            Text(
                text = buildHighlightedText(
                    "\u5171 ${carrierList.size}\u5f35",
                    colorResource(R.color.primary_text),
                    colorResource(R.color.primary_text),
                    listOf(carrierList.size.toString()),
                    style = TextStyle(fontSize = 10.sp),
                    buttonTextStyle = TextStyle(fontSize = 13.sp)
                )
            )
        }

        // SwipeRefresh exists only in the non-empty branch, so pull-to-refresh is not available
        // while the list is empty.
        if (carrierList.isNotEmpty()) {
            CarrierGridScreen(
                carrierList = carrierList,
                isRefreshing = isRefreshing,
                onAction = onAction
            )
        } else {
            EmptyState()
        }
    }

    @Composable
    private fun EmptyState() {
        // fillMaxSize here takes whatever height the parent Column has left below the header, and
        // the content is centered in that space.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.empty_carrier),
                contentDescription = ""
            )
            Text(
                text = "\u5c1a\u672a\u65b0\u589e\u767c\u7968\u8f09\u5177",
                modifier = Modifier.padding(top = 16.dp),
                color = colorResource(R.color.primary_text),
                fontSize = 20.sp
            )
            // The fixed 248dp width makes the long centered hint wrap onto several lines instead
            // of spanning the screen.
            Text(
                text = "\u53ef\u4ee5\u5c07\u4f60\u5e38\u4f7f\u7528\u7684\u5361\u7247(\u5982\u60a0\u904a\u5361\u3001\u4fe1\u7528\u5361\u3001icash...\u7b49)\u6d88\u8cbb\u7684\u96fb\u5b50\u767c\u7968\u901a\u901a\u5e36\u9032\u4f86\u5537\uff5e",
                modifier = Modifier
                    .width(248.dp)
                    .padding(top = 8.dp),
                color = colorResource(R.color.primary_text),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun CategoryCard(
        cardCategory: CarrierListViewModel.CardCategory,
        onClick: () -> Unit
    ) {
        // Modifier order matters: the padding is applied outside width and clickable, so only the
        // 64dp column responds to taps, not the 12dp and 16dp gaps around it.
        Column(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .padding(end = 16.dp)
                .width(64.dp)
                .clickable {
                    onClick()
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // descRes is used as the image model, loaded into a fixed 64x40 box, and Crop fills
            // that box even when the image's proportions differ.
            AsyncImage(
                model = cardCategory.descRes,
                contentDescription = "",
                modifier = Modifier
                    .size(64.dp, 40.dp)
                    .border(1.dp, colorResource(R.color.icon_border), RoundedCornerShape(6.dp))
                    .background(colorResource(R.color.icon_background))
                    .clip(RoundedCornerShape(6.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The category name is forced onto one line and ellipsized so every card stays the
            // same height.
            Text(
                text = stringResource(cardCategory.nameRes),
                color = colorResource(R.color.category_text),
                fontSize = 11.sp,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    private fun CarrierCard(
        carrierItem: CarrierItem,
        onClick: () -> Unit
    ) {
        // The outer 8dp/4dp padding spaces the cards apart. clickable comes after clip, so the
        // ripple stays inside the rounded shape, and the inner padding comes after clickable, so
        // the padded area is tappable too.
        ConstraintLayout(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.card_background), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    onClick()
                }
                .padding(start = 8.dp, end = 12.dp)
                .padding(vertical = 12.dp)
        ) {
            // Four references are used by the constraints below: the image, the name, the type
            // label and the invoice count.
            val (image, name, label, count) = createRefs()

            // Linking both top and bottom to the parent centers the fixed 80x50 image vertically,
            // whatever the card's height.
            AsyncImage(
                model = carrierItem.image,
                contentDescription = "",
                modifier = Modifier
                    .size(80.dp, 50.dp)
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                contentScale = ContentScale.FillWidth
            )
            // The name starts 12dp after the image and stops 50dp before the card's end.
            // fillToConstraints gives it exactly that width, so a long name ellipsizes on one
            // line.
            Text(
                text = carrierItem.name,
                modifier = Modifier.constrainAs(name) {
                    top.linkTo(image.top)
                    start.linkTo(image.end, margin = 12.dp)
                    end.linkTo(parent.end, margin = 50.dp)
                    width = Dimension.fillToConstraints
                },
                color = colorResource(R.color.carrier_name_text),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The type label sits at the card's bottom, aligned with the name's start edge. Its
            // border and text are tinted with getPrimary().value.
            Text(
                text = carrierItem.type,
                modifier = Modifier
                    .constrainAs(label) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(name.start)
                    }
                    .background(colorResource(R.color.card_background), RoundedCornerShape(2.dp))
                    .border(1.dp, getPrimary().value, RoundedCornerShape(2.dp))
                    .padding(2.dp),
                color = getPrimary().value,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            // The invoice count is centered vertically on the type label and pinned to the card's
            // end. Its count string is passed as a one-element list, so five invoices give ["5"].
            Text(
                text = buildHighlightedText(
                    "\u672c\u671f\u5171 ${carrierItem.invoiceCount} \u5f35\u767c\u7968",
                    colorResource(R.color.primary_text),
                    colorResource(R.color.highlight_text),
                    listOf(carrierItem.invoiceCount.toString()),
                    TextStyle(fontSize = 12.sp)
                ),
                modifier = Modifier.constrainAs(count) {
                    top.linkTo(label.top)
                    bottom.linkTo(label.bottom)
                    end.linkTo(parent.end)
                },
                textAlign = TextAlign.End
            )
        }
    }

    companion object {
        /**
         * The fragment is created without arguments. All its data comes from the view model.
         */
        fun newInstance() = CarrierListFragment()
    }

}
