/*
 * Shows the member-card page as Compose content inside a fragment: a horizontal strip of card
 * categories above a two-column card grid, wrapped in pull-to-refresh. Taps become
 * VipCardListUiAction values passed to VipCardViewModel.dispatch. The view model answers with
 * events on eventFlow, which the fragment turns into activity starts. Changes to the cards made on
 * other screens arrive through EventBus as a Reset dispatch. The screen composables keep no state
 * of their own and read everything from VipCardListUiState.
 */
package app.hilt.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.invoice.entity.VipCardEntity
import app.refresh.SwipeRefresh
import app.resources2.AppEvent
import coil.compose.AsyncImage
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.addvipcard.AddVipCardActivity
import tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity
import tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailActivity
import tw.com.weltedor.invoice.util.EventBus

/**
 * The carrier tab's third page: the member cards in their saved order, with the hot card
 * categories above them. Tapping a card opens its detail; a category starts a new card.
 */
class VipCardListFragment : HiltFragmentBase() {

    /**
     * viewModels() ties the view model to this fragment, so it survives recomposition and
     * configuration changes for as long as the fragment lives.
     */
    private val viewModel: VipCardViewModel by viewModels()

    /**
     * The Unit key runs this effect once, when the content enters composition. The EventBus
     * observer is registered first because collect below suspends until the flow completes, so
     * anything placed after it would not run while events are still arriving.
     */
    override val content: @Composable () -> Unit = {
        LaunchedEffect(Unit) {
            // Another screen changed the cards (added, edited, sorted): reload them quietly.
            EventBus.observe(viewLifecycleOwner) { event ->
                if (event == AppEvent.LocalVipCardListUpdated) {
                    // Only LocalVipCardListUpdated triggers a reload; every other app event passes
                    // by untouched.
                    viewModel.dispatch(VipCardListUiAction.Reset)
                }
            }
            // OpenVipCardDetail passes the card's ci as a string along with its category name.
            // EditVipCard opens the add form with the category number and image. Any event not
            // listed is ignored.
            viewModel.eventFlow.collect { event ->
                when (event) {
                    VipCardViewModel.VipCardAction.AddVipCard -> AddVipCardActivity.start(requireContext())
                    is VipCardViewModel.VipCardAction.OpenVipCardDetail -> VipCardDetailActivity.start(
                        requireContext(),
                        event.vipCard.ci.toString(),
                        event.vipCard.categoryName
                    )
                    is VipCardViewModel.VipCardAction.EditVipCard ->
                        EditVipCardActivity.startAdd(requireContext(), event.categoryNo, event.cardImage)
                    else -> Unit
                }
            }
        }
        VipCardListScreen(viewModel.getUiState(), viewModel::dispatch)
    }

    /**
     * The fragment takes no arguments, so there is no bundle to restore.
     */
    companion object {
        fun newInstance() = VipCardListFragment()
    }
}

/**
 * The page top to bottom: the category strip, then the refresh area, which holds either the empty
 * message or the grid. isRefreshing is read through .value here, so flipping it recomposes the
 * spinner.
 */
@Composable
private fun VipCardListScreen(uiState: VipCardListUiState, onAction: (VipCardListUiAction) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.page_background))
    ) {
        // Both the hot categories and the trailing add entry send CardCategoryClicked with the
        // item itself, so the view model has to tell the two kinds apart.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.card_background)),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(uiState.categoryItems) { item ->
                CategoryItem(item) { onAction(VipCardListUiAction.CardCategoryClicked(item)) }
            }
        }
        SwipeRefresh(
            refreshing = uiState.isRefreshing.value,
            onRefresh = { onAction(VipCardListUiAction.Refresh) }
        ) {
            // The empty message sits inside SwipeRefresh, so pulling on an empty page still
            // reloads it.
            if (uiState.cardItems.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.carrier_vip_card_empty),
                        color = colorResource(R.color.primary_text),
                        fontSize = 14.sp
                    )
                }
            } else {
                // Two fixed columns split the width evenly. With 12 dp padding on each side and a
                // 12 dp gap, a 360 dp screen gives each card (360 − 24 − 12) / 2 = 162 dp.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(uiState.cardItems) { card ->
                        VipCardItem(card) { onAction(VipCardListUiAction.VipCardClicked(card)) }
                    }
                }
            }
        }
    }
}

/**
 * One strip entry, 64 dp wide: a rounded 64 × 40 dp box holding the category image or a plus sign,
 * with a single-line caption below it.
 */
@Composable
private fun CategoryItem(item: CardCategoryUiModel, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .width(64.dp)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same shape is used for the clip and the border, so the border follows the rounded
        // corners.
        val shape = RoundedCornerShape(6.dp)
        val boxModifier = Modifier
            .size(64.dp, 40.dp)
            .clip(shape)
            .border(1.dp, colorResource(R.color.icon_border), shape)
            .background(colorResource(R.color.icon_background))
        // The when has no else branch, so adding a CardCategoryUiModel subtype stops compilation
        // until it is handled here and in the caption below.
        when (item) {
            is CardCategoryUiModel.CardItem -> AsyncImage(
                model = item.cardImage,
                contentDescription = item.categoryName,
                modifier = boxModifier,
                contentScale = ContentScale.Crop
            )
            CardCategoryUiModel.AddCardItem -> Box(boxModifier, contentAlignment = Alignment.Center) {
                Text(text = "+", color = colorResource(R.color.primary_text), fontSize = 20.sp)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = when (item) {
                is CardCategoryUiModel.CardItem -> item.categoryName
                // The add entry's caption comes from a string resource; a category shows its own
                // name.
                CardCategoryUiModel.AddCardItem -> stringResource(R.string.carrier_vip_card_add)
            },
            color = colorResource(R.color.primary_text),
            fontSize = 11.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * One grid card. Inside the 8 dp padding a 162 dp card leaves 146 dp of width, and the 1.6 ratio
 * makes the image 146 / 1.6 ≈ 91 dp high. The light grey background shows wherever no image is
 * drawn.
 */
@Composable
private fun VipCardItem(card: VipCardEntity, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.card_background))
            .clickable(onClick = onClick)
            .padding(8.dp)
    ) {
        AsyncImage(
            model = card.imageUrl,
            contentDescription = card.cardName,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6f)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.LightGray),
            contentScale = ContentScale.Crop
        )
        // Long card names are cut to one line with an ellipsis.
        Text(
            text = card.cardName,
            modifier = Modifier.padding(top = 6.dp),
            color = colorResource(R.color.primary_text),
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
