package app.compose.sheet

import B0.C_2
import C1.E_2
import C1.G_2
import C1.H_2
import Q0.U0_2
import Q0.V0_2
import Q0.W0_2
import Q0.X0_2
import Q0.d1_2
import T0.s1_2
import a2.b_2
import a2.c_2
import a2.h_2
import a2.i_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import n1.p0_2
import res.ColorIds
import app.theme2.IconResources
import tw.com.weltedor.invoice.util.ScreenUtil
import kotlin.jvm.functions.Function1

@Composable
fun TabRow(
    selectedTabIndex: Int,
    tabs: List<TabItem>,
    modifier: Modifier = Modifier,
    onClick: (TabItem) -> Unit
) {
    // Nothing is drawn for an empty list. The indicator below indexes tab positions by
    // selectedTabIndex, so that index has to be in range.
    if (tabs.isEmpty()) return
    val contentColor = J1.a_2.a(ColorIds.tabSelected)
    X0_2.a(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = p0_2.b.e(),
        contentColor = contentColor,
        indicator = { tabPositions ->
            W0_2.a.a(
                modifier = W0_2.a.d(
                    modifier = Modifier,
                    currentTabPosition = tabPositions[selectedTabIndex]
                ),
                height = h_2.g(2.0f),
                color = contentColor
            )
        },
        divider = { }
    ) {
        tabs.forEachIndexed { index, tabItem ->
            U0_2.b(
                selected = index == selectedTabIndex,
                onClick = { onClick(tabItem) },
                text = {
                    d1_2.b(
                        text = tabItem.title(),
                        color = if (index == selectedTabIndex) contentColor else J1.a_2.a(ColorIds.tabUnselected),
                        style = IconResources.tabTextStyle()
                    )
                }
            )
        }
    }
}

@Composable
fun PagerTabs(
    pagerState: C_2,
    titleList: List<String>,
    selectedColor: p0_2,
    modifier: Modifier = Modifier,
    userScrollEnabled: Boolean = false,
    onPageChange: (Int, Boolean) -> Unit = { _, _ -> }
) {
    // Returning early here keeps the width calculation below from dividing by a size of zero.
    if (titleList.isEmpty()) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedIndex = pagerState.v()
    // Every tab gets an equal share of the screen width
    val tabWidth = remember {
        h_2.d(h_2.g(ScreenUtil.pxToDp(ScreenUtil.getScreenWidth(context).toFloat() / titleList.size)))
    }.l()
    // Measured text width of each tab, filled in once its text is laid out
    val textWidthList = remember {
        s1_2.f().apply {
            repeat(titleList.size) { add(h_2.d(h_2.g(0f))) }
        }
    }
    X0_2.a(
        selectedTabIndex = selectedIndex,
        modifier = s_2.h(modifier, 0.0f, 1, null),
        containerColor = p0_2.b.e(),
        contentColor = selectedColor,
        divider = { },
        indicator = { tabPositions ->
            if (selectedIndex < tabPositions.size) {
                val baseModifier = Modifier
                // With user scrolling, the indicator follows the pager offset and uses the
                // measured text widths. Otherwise it stays on the selected tab's position only.
                if (userScrollEnabled) {
                    W0_2.a.a(
                        modifier = baseModifier.tabIndicatorModifier(
                            pagerState = pagerState,
                            tabPositions = tabPositions,
                            tabTextWidths = textWidthList
                        ),
                        height = h_2.g(2.0f),
                        color = selectedColor
                    )
                } else {
                    W0_2.a.a(
                        modifier = W0_2.a.d(
                            modifier = baseModifier,
                            currentTabPosition = tabPositions[selectedIndex]
                        ),
                        height = h_2.g(2.0f),
                        color = selectedColor
                    )
                }
            }
        }
    ) {
        titleList.forEachIndexed { index, title ->
            val isSelected = pagerState.v() == index
            // A click reports the index, and whether that tab was already selected, to
            // onPageChange before the pager is asked to move.
            U0_2.b(
                selected = isSelected,
                onClick = {
                    onPageChange(index, isSelected)
                    G7.i_2.d(scope, null, null, { pagerState.n(index) }, 3, null)
                },
                modifier = s_2.w(Modifier, tabWidth, 0.0f, 2, null),
                text = {
                    d1_2.b(
                        text = title,
                        color = if (isSelected) selectedColor else J1.a_2.a(ColorIds.tabUnselected),
                        style = IconResources.tabTextStyle(),
                        onTextLayout = { layoutResult ->
                            // The upper 32 bits of the packed size hold the width
                            val textWidth = ScreenUtil.intPxToDp((layoutResult.B() shr 32).toInt())
                            textWidthList[index] = h_2.d(h_2.g(textWidth))
                        }
                    )
                }
            )
        }
    }
}

fun Modifier.tabIndicatorModifier(
    pagerState: C_2,
    tabPositions: List<V0_2>,
    tabTextWidths: List<h_2>,
    pageIndexMapping: (Int) -> Int = { it }
): Modifier {
    return androidx.compose.ui.layout.b_2.a(this) { measurable: E_2, constraints: b_2 ->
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
    offset: Float,
    nearTabPosition: Float,
    nearTabWidth: Float,
    nearTabTextWidth: Float
): Float {
    val space = h_2.g(
        h_2.g(
            h_2.g(nearTabPosition + offset) - nearTabWidth
        ) - nearTabTextWidth
    )
    return when {
        !h_2.i(nearTabWidth, nearTabTextWidth) -> nearTabTextWidth
        h_2.f(space, nearTabWidth) < 0 -> nearTabWidth
        h_2.f(space, offset) <= 0 -> space
        else -> offset
    }
}

// Sizes the indicator to the text of the current tab and moves it along with the pager offset
private fun H_2.layoutTabIndicator(
    tabPositions: List<V0_2>,
    pageIndexMapping: Function1<Int, Int>,
    pagerState: C_2,
    tabTextWidths: List<h_2>,
    measurable: E_2,
    constraints: b_2
): G_2 {
    // With no tab positions, nothing is measured or placed.
    if (tabPositions.isEmpty()) {
        return f1(b_2.l(constraints.r()), 0) {
        }
    }
    val pagerCurrentIndex = pageIndexMapping.invoke(pagerState.v())
    // This clamps the page to the last tab, so extra pages keep the indicator on the last tab.
    // tabTextWidths is read at the same index, so it has to cover every tab position.
    val selectedIndex = minOf(tabPositions.lastIndex, pagerCurrentIndex)
    val currentTab = tabPositions[selectedIndex]
    val currentTextWidth = tabTextWidths[selectedIndex].l()
    // getOrNull gives null past either end, so the first and last tabs never blend toward a tab
    // that does not exist.
    val previousTab = tabPositions.getOrNull(selectedIndex - 1)
    val previousTextWidth = tabTextWidths.getOrNull(selectedIndex - 1)
    val nextTab = tabPositions.getOrNull(selectedIndex + 1)
    val nextTextWidth = tabTextWidths.getOrNull(selectedIndex + 1)
    val pageOffset = pagerState.w()
    val indicatorWidth = when {
        // A positive offset blends toward the next tab and a negative one toward the previous tab.
        // Both branches pass the offset as a positive amount, which is why it is negated below.
        pageOffset > 0.0f && nextTab != null && nextTextWidth != null -> i_2.b(
            currentTextWidth,
            clampIndicatorOffset(
                offset = currentTab.c(),
                nearTabPosition = nextTab.c(),
                nearTabWidth = currentTextWidth,
                nearTabTextWidth = nextTextWidth.l()
            ),
            pageOffset
        )
        pageOffset < 0.0f && previousTab != null && previousTextWidth != null -> i_2.b(
            currentTextWidth,
            clampIndicatorOffset(
                offset = currentTab.c(),
                nearTabPosition = previousTab.c(),
                nearTabWidth = currentTextWidth,
                nearTabTextWidth = previousTextWidth.l()
            ),
            -pageOffset
        )
        else -> currentTextWidth
    }
    val defaultOffset = h_2.g(
        h_2.g(
            currentTab.a() + currentTab.b()
        ) - currentTextWidth
    ) / 2
    // The position uses the same direction rules as the width above, so size and position move
    // together.
    val indicatorOffset = when {
        pageOffset > 0.0f && nextTab != null && nextTextWidth != null -> B0(
            i_2.b(defaultOffset, h_2.g(h_2.g(h_2.g(nextTab.a() + nextTab.b()) - nextTextWidth.l()) / 2), pageOffset)
        )
        pageOffset < 0.0f && previousTab != null && previousTextWidth != null -> B0(
            i_2.b(defaultOffset, h_2.g(h_2.g(h_2.g(previousTab.a() + previousTab.b()) - previousTextWidth.l()) / 2), -pageOffset)
        )
        else -> B0(defaultOffset)
    }
    // Setting the minimum and maximum width to the same value forces the indicator to exactly that
    // width.
    val placeable = measurable.m0(
        c_2.a(
            minWidth = B0(indicatorWidth),
            maxWidth = B0(indicatorWidth),
            minHeight = 0,
            maxHeight = b_2.k(constraints.r())
        )
    )
    // The vertical position is floored at 0 with maxOf, so the indicator is never placed above the
    // top.
    return f1(
        width = b_2.l(constraints.r()),
        height = maxOf(placeable.L0(), b_2.m(constraints.r())),
        placementBlock = { placeable.l(indicatorOffset, maxOf(b_2.m(constraints.r()) - placeable.L0(), 0)) }
    )
}
