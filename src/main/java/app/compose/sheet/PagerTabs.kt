/*
 * Draws two tab rows on Material3's TabRow, each with a transparent background, no divider and a 2
 * dp indicator. TabRow takes an explicit selected index and reports taps as TabSection values.
 * PagerTabs follows a PagerState and scrolls it on tap, and when userScrollEnabled is set it swaps
 * the fixed indicator for tabIndicatorModifier. That modifier runs layoutTabIndicator, which sizes
 * the bar to the text widths that PagerTabs records in onTextLayout and slides it between
 * neighbouring tabs by the pager's fractional offset, using clampIndicatorOffset for the width
 * target.
 */
package app.compose.sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import app.resources2.ColorRes
import app.theme2.IconResources
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.util.ScreenUtil
import androidx.compose.material3.TabRow as MaterialTabRow

@Composable
fun TabRow(
    selectedTabIndex: Int,
    tabs: List<TabSection>,
    modifier: Modifier = Modifier,
    onClick: (TabSection) -> Unit
) {
    // Returning early on an empty list keeps the indicator from indexing tabPositions, and
    // selectedTabIndex must also stay within tabs because tabPositions[selectedTabIndex] is read
    // without a check.
    if (tabs.isEmpty()) return
    val contentColor = colorResource(ColorRes.tabTextSelected)
    // tabIndicatorOffset stretches the indicator over the whole selected tab, unlike the
    // text-width bar that PagerTabs can use.
    MaterialTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        contentColor = contentColor,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                height = 2.0.dp,
                color = contentColor
            )
        },
        divider = { }
    ) {
        tabs.forEachIndexed { index, tabItem ->
            Tab(
                selected = index == selectedTabIndex,
                onClick = { onClick(tabItem) },
                text = {
                    Text(
                        text = tabItem.title(),
                        color = if (index == selectedTabIndex) contentColor else colorResource(ColorRes.tabTextNormal),
                        style = IconResources.tabTextStyle()
                    )
                }
            )
        }
    }
}

/**
 * The selected tab is always pagerState.currentPage. userScrollEnabled is not handed to any pager
 * here; it only chooses which indicator is drawn.
 */
@Composable
fun PagerTabs(
    pagerState: PagerState,
    titleList: List<String>,
    selectedColor: Color,
    modifier: Modifier = Modifier,
    userScrollEnabled: Boolean = false,
    onPageChange: (Int, Boolean) -> Unit = { _, _ -> }
) {
    if (titleList.isEmpty()) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Reading currentPage during composition recomposes the row whenever the settled page changes.
    val selectedIndex = pagerState.currentPage
    // Every tab gets an equal share of the screen width
    val tabWidth = remember {
        // Computed once and kept across recompositions; with 3 titles on a 1080 px screen the
        // pixel share is 360, which is then converted by ScreenUtil.pxToDp.
        ScreenUtil.pxToDp(ScreenUtil.getScreenWidth(context).toFloat() / titleList.size).dp
    }
    // Measured text width of each tab, filled in once its text is laid out
    val textWidthList = remember(titleList.size) {
        // Rebuilt with zeros whenever the number of titles changes, so a tab's bar is 0 dp wide
        // until its text has reported a layout.
        mutableStateListOf<Dp>().apply {
            repeat(titleList.size) { add(0f.dp) }
        }
    }
    MaterialTabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier.fillMaxWidth(),
        containerColor = Color.Transparent,
        contentColor = selectedColor,
        divider = { },
        indicator = { tabPositions ->
            if (selectedIndex < tabPositions.size) {
                val baseModifier = Modifier
                // With userScrollEnabled the bar matches the text width and follows the swipe
                // fraction; otherwise it jumps between full tab slots.
                if (userScrollEnabled) {
                    TabRowDefaults.SecondaryIndicator(
                        modifier = baseModifier.tabIndicatorModifier(
                            pagerState = pagerState,
                            tabPositions = tabPositions,
                            tabTextWidths = textWidthList
                        ),
                        height = 2.0.dp,
                        color = selectedColor
                    )
                } else {
                    TabRowDefaults.SecondaryIndicator(
                        modifier = baseModifier.tabIndicatorOffset(tabPositions[selectedIndex]),
                        height = 2.0.dp,
                        color = selectedColor
                    )
                }
            }
        }
    ) {
        titleList.forEachIndexed { index, title ->
            val isSelected = pagerState.currentPage == index
            // onPageChange runs before the scroll is launched and receives whether the tapped tab
            // was already selected. widthIn lets a long title grow its tab beyond the equal share.
            Tab(
                selected = isSelected,
                onClick = {
                    onPageChange(index, isSelected)
                    scope.launch { pagerState.animateScrollToPage(index) }
                },
                modifier = Modifier.widthIn(min = tabWidth),
                text = {
                    Text(
                        text = title,
                        color = if (isSelected) selectedColor else colorResource(ColorRes.tabTextNormal),
                        style = IconResources.tabTextStyle(),
                        onTextLayout = { layoutResult ->
                            // The upper 32 bits of the packed size hold the width
                            val textWidth = ScreenUtil.pxToDpInt(layoutResult.size.width)
                            textWidthList[index] = textWidth.dp
                        }
                    )
                }
            )
        }
    }
}

/**
 * pageIndexMapping turns a pager page into a tab index and is the identity by default. Because
 * pagerState is read inside the layout block, swipe progress re-runs the indicator's layout rather
 * than recomposing it.
 */
fun Modifier.tabIndicatorModifier(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
    tabTextWidths: List<Dp>,
    pageIndexMapping: (Int) -> Int = { it }
): Modifier {
    return this.layout { measurable: Measurable, constraints: Constraints ->
        layoutTabIndicator(
            tabPositions = tabPositions,
            pageIndexMapping = pageIndexMapping,
            pagerState = pagerState,
            tabTextWidths = tabTextWidths,
            measurable = measurable,
            constraints = constraints
        )
    }
}

// Target indicator width while swiping towards a neighbouring tab
private fun clampIndicatorOffset(
    offset: Dp,
    nearTabPosition: Dp,
    nearTabWidth: Dp,
    nearTabTextWidth: Dp
): Dp {
    // Example: offset 50, nearTabPosition 20, and nearTabWidth and nearTabTextWidth both 30 give
    // space 20 + 50 - 30 - 30 = 10.
    val space = nearTabPosition + offset - nearTabWidth - nearTabTextWidth
    return when {
        // Whenever the two widths differ, the neighbour's text width wins outright; for example,
        // nearTabWidth 60 with nearTabTextWidth 80 returns 80.
        nearTabWidth != nearTabTextWidth -> nearTabTextWidth
        // Reached only when both widths are equal; in the example above, space 10 is below 30, so
        // 30 is returned.
        space < nearTabWidth -> nearTabWidth
        // On this branch and the next, the result never exceeds offset.
        space <= offset -> space
        else -> offset
    }
}

// Sizes the indicator to the text of the current tab and moves it along with the pager offset
private fun MeasureScope.layoutTabIndicator(
    tabPositions: List<TabPosition>,
    pageIndexMapping: (Int) -> Int,
    pagerState: PagerState,
    tabTextWidths: List<Dp>,
    measurable: Measurable,
    constraints: Constraints
): MeasureResult {
    // With no tabs, the layout reports full width and zero height and places nothing.
    if (tabPositions.isEmpty()) {
        return layout(constraints.maxWidth, 0) {
        }
    }
    val pagerCurrentIndex = pageIndexMapping.invoke(pagerState.currentPage)
    // The index is clamped so that a mapped page beyond the last tab keeps using the last tab.
    val selectedIndex = minOf(tabPositions.lastIndex, pagerCurrentIndex)
    val currentTab = tabPositions[selectedIndex]
    val currentTextWidth = tabTextWidths[selectedIndex]
    val previousTab = tabPositions.getOrNull(selectedIndex - 1)
    val previousTextWidth = tabTextWidths.getOrNull(selectedIndex - 1)
    val nextTab = tabPositions.getOrNull(selectedIndex + 1)
    val nextTextWidth = tabTextWidths.getOrNull(selectedIndex + 1)
    // The sign picks the next (positive) or previous (negative) neighbour, and the magnitude is
    // the blend factor.
    val pageOffset = pagerState.currentPageOffsetFraction
    val indicatorWidth = when {
        // Example: current text 60 dp, tab width 120 dp, next tab width 120 dp and next text 80
        // dp. The widths differ, so the target is 80, and at offset 0.5 the bar is 70 dp.
        pageOffset > 0.0f && nextTab != null && nextTextWidth != null -> lerp(
            currentTextWidth,
            clampIndicatorOffset(
                offset = currentTab.width,
                nearTabPosition = nextTab.width,
                nearTabWidth = currentTextWidth,
                nearTabTextWidth = nextTextWidth
            ),
            pageOffset
        )
        // This mirrors the case above for the previous tab; the fraction is negated so lerp
        // receives a positive factor.
        pageOffset < 0.0f && previousTab != null && previousTextWidth != null -> lerp(
            currentTextWidth,
            clampIndicatorOffset(
                offset = currentTab.width,
                nearTabPosition = previousTab.width,
                nearTabWidth = currentTextWidth,
                nearTabTextWidth = previousTextWidth
            ),
            -pageOffset
        )
        else -> currentTextWidth
    }
    // This is the left edge that centres a text-width bar in the tab: a tab from 0 to 120 dp with
    // 60 dp text gives (0 + 120 - 60) / 2 = 30.
    val defaultOffset = (currentTab.left + currentTab.right - currentTextWidth) / 2
    val indicatorOffset = when {
        // Continuing the example, the next tab spans 120 to 240 dp with 80 dp text and starts its
        // bar at 140. At 0.5 the left edge is 85 dp, which centres the 70 dp bar on the boundary
        // at 120.
        pageOffset > 0.0f && nextTab != null && nextTextWidth != null ->
            lerp(defaultOffset, (nextTab.left + nextTab.right - nextTextWidth) / 2, pageOffset).roundToPx()
        pageOffset < 0.0f && previousTab != null && previousTextWidth != null ->
            lerp(defaultOffset, (previousTab.left + previousTab.right - previousTextWidth) / 2, -pageOffset).roundToPx()
        else -> defaultOffset.roundToPx()
    }
    // Equal min and max widths force the indicator to exactly the computed width, while its height
    // may be anything up to the incoming maximum.
    val placeable = measurable.measure(
        Constraints(
            minWidth = indicatorWidth.roundToPx(),
            maxWidth = indicatorWidth.roundToPx(),
            minHeight = 0,
            maxHeight = constraints.maxHeight
        )
    )
    // The indicator layout takes the full row width and at least minHeight, and the y offset
    // pushes the bar to the bottom when minHeight is taller than it.
    return layout(
        width = constraints.maxWidth,
        height = maxOf(placeable.height, constraints.minHeight)
    ) { placeable.place(indicatorOffset, maxOf(constraints.minHeight - placeable.height, 0)) }
}
