/*
 * Shows a two-column grid of beginner tour tiles whose total height is sized from the tiles' own
 * measured height. BeginnerGuideScreen wires the view model: it forwards tile clicks as
 * TourSelected actions and hands the view model's event flow to TourNavigator. GuideTourGrid owns
 * a shared height state that every GuideTourItem writes through onSizeChanged. A derived state
 * reads that height back to compute the grid height, so each new measurement recomposes the grid
 * at its new size.
 */
package app.tour

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.snackbar.OnLifecycleEvent
import kotlin.math.ceil
import app.resources2.ColorRes
import app.theme2.IconResources
import app.theme2.getOnBackground
import tw.com.weltedor.invoice.util.ScreenUtil

@Composable
fun BeginnerGuideScreen(
    viewModel: BeginnerGuideViewModel = viewModel(),
    modifier: Modifier = Modifier,
    enabled: Boolean,
    eventSource: BelongingUiModel,
) {
    val context = LocalContext.current
    // The Unit key starts collection once when the screen enters composition and keeps it running
    // until the screen leaves. Each emitted event is handed to TourNavigator, which starts the
    // matching activity with this screen's context.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect(TourNavigator(context))
    }

    OnLifecycleEvent { _, event ->
        when (event) {
            // Only ON_CREATE is acted on, passing eventSource to the view model; every other
            // lifecycle event falls through to the empty branch.
            Lifecycle.Event.ON_CREATE -> viewModel.onCreate(eventSource)
            else -> { }
        }
    }
    GuideTourGrid(modifier = modifier, enabled = enabled, onAction = viewModel::onUiAction)
}

@Composable
private fun GuideTourItem(
    tourType: TourType,
    guideTourComposeHeight: MutableState<Dp>,
    modifier: Modifier,
    enabled: Boolean,
) {
    // When disabled, the tile is filled white and gets its own border colour; when enabled, the
    // border uses the fill colour and so blends into it.
    val fillColor = if (enabled) getOnBackground().value else Color.White
    val borderColor = if (enabled) {
        fillColor
    } else {
        colorResource(ColorRes.tourBorderDisabled)
    }
    val shape = RoundedCornerShape(8.dp)

    // The measured tile height drives the height of the whole grid.
    Box(
        modifier = modifier.onSizeChanged { updateComposeHeight(guideTourComposeHeight, it) },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .background(color = fillColor, shape = shape)
                .border(1.dp, borderColor, shape)
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 36dp spacer plus the 8dp top padding leave room above the title.
            Spacer(modifier = Modifier.height(36.dp))
            Text(
                text = stringResource(tourType.titleRes),
                color = colorResource(ColorRes.tourText),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IconResources.titleStyle(),
            )
            Text(
                text = stringResource(tourType.descRes),
                color = colorResource(ColorRes.tourText),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IconResources.descStyle(),
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The icon is declared after the column, so it is drawn on top of it and centred in the
        // Box.
        Image(
            painter = painterResource(tourType.layoutRes),
            contentDescription = "",
            modifier = Modifier.size(40.dp),
        )
    }
}

@Composable
private fun GuideTourGrid(
    modifier: Modifier,
    enabled: Boolean,
    onAction: (BeginnerGuideUiAction) -> Unit,
) {
    // The order of this list sets the reading order of the tiles, left to right and then top to
    // bottom. Its size also sets the row count in calculateGridHeight.
    val beginnerGuides = listOf(
        TourType.LinkCarrierTour,
        TourType.WidgetTour,
        TourType.SaveInvoiceTour,
        TourType.ScanTour,
    )
    val verticalSpace = 8.dp
    // The state starts at 0dp, so before any tile is measured a 4-item, 2-column grid is only 8dp
    // tall, which is just the spacing. It then grows once a tile reports its height.
    val guideTourComposeHeight = remember {
        mutableStateOf(0.dp)
    }
    val gridHeight by remember {
        // derivedStateOf reads guideTourComposeHeight.value, so gridHeight recalculates whenever a
        // tile updates that state.
        derivedStateOf {
            calculateGridHeight(
                beginnerGuides,
                columns = 2,
                guideTourComposeHeight,
                verticalSpace,
            )
        }
    }

    // The column count here must match the columns value passed to calculateGridHeight, or the
    // computed height will not fit the rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier
            .fillMaxWidth()
            .height(gridHeight),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(verticalSpace),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        buildGuideItems(
            beginnerGuides = beginnerGuides,
            guideTourComposeHeight = guideTourComposeHeight,
            onAction = onAction,
            enabled = enabled,
        )
    }
}

private fun LazyGridScope.buildGuideItems(
    beginnerGuides: List<TourType>,
    guideTourComposeHeight: MutableState<Dp>,
    onAction: (BeginnerGuideUiAction) -> Unit,
    enabled: Boolean,
) {
    items(beginnerGuides) { tourType ->
        GuideTourItem(
            tourType = tourType,
            guideTourComposeHeight = guideTourComposeHeight,
            modifier = Modifier.clickable {
                // A click only forwards the selected tour type; the view model decides which
                // navigation event to emit.
                onAction(BeginnerGuideUiAction.TourSelected(tourType = tourType))
            },
            enabled = enabled,
        )
    }
}

private fun updateComposeHeight(guideTourComposeHeight: MutableState<Dp>, size: IntSize) {
    // The measured pixel height is converted to whole dp by ScreenUtil.pxToDpInt and then wrapped
    // as a Dp value.
    val height = ScreenUtil.pxToDpInt(size.height)
        .dp
    guideTourComposeHeight.value = height
}

// Total height of all rows plus the spacing between them.
private fun calculateGridHeight(
    list: List<TourType>,
    columns: Int,
    guideTourComposeHeight: MutableState<Dp>,
    verticalSpace: Dp,
): Dp {
    // The row count is rounded up so that a partly filled last row still counts. For example, 4
    // tiles in 2 columns give 2 rows, and 5 tiles would give 3. With a 120dp tile and 2 rows, the
    // height is 120×2 + 8×1 = 248dp.
    val rows = ceil(list.size.toFloat() / columns)
    return guideTourComposeHeight.value * rows + verticalSpace * (rows - 1)
}
