/*
 * Shows a horizontally scrolling row of pill-shaped category chips, or three shimmering
 * placeholder pills while loading. CategoryRow reads each category's isSelected state to find the
 * selected chip, and a LaunchedEffect scrolls the caller-owned LazyListState toward it. Chip
 * rendering is handed to buildCategoryItems, which picks colors from the selection and reports
 * taps with the chip's index. Selection is only read here; changing it is left to onClick's owner.
 */
package app.reward.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.spinner.shimmerBrush

@Composable
internal fun CategoryRow(
    categories: List<CategoryUiState>,
    showPlaceholders: Boolean,
    lazyState: LazyListState,
    onClick: (CategoryUiState, Int) -> Unit
) {
    // Yields -1 when nothing is selected; if several are selected, the first wins. Reading .value
    // during composition means a selection change recomposes and restarts the effect with the new
    // index.
    val selectedIndex = categories.indexOfFirst { it.isSelected.value }
    // Centers the selected category when it is visible, otherwise jumps to it.
    LaunchedEffect(selectedIndex, categories) {
        if (selectedIndex == -1 || categories.isEmpty()) {
            return@LaunchedEffect
        }
        val layoutInfo = lazyState.layoutInfo
        val target = layoutInfo.visibleItemsInfo.firstOrNull { it.index == selectedIndex }
        if (target != null) {
            // Worked example: viewport 0..400 gives a center of 200; an item at offset 300 with
            // size 80 has its center at 340, so scrolling by 140 lands it centered.
            val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
            val itemCenter = target.offset + target.size / 2f
            lazyState.animateScrollBy(itemCenter - viewportCenter)
        } else {
            // This jump is not animated and puts the item at the row's start rather than its
            // center.
            lazyState.scrollToItem(selectedIndex)
        }
    }

    // Placeholders win even when categories are present, but the scroll effect above is still
    // launched.
    if (showPlaceholders) {
        showCategoryPlaceholders()
        return
    }

    // An empty list draws nothing at all, not even the vertical padding.
    if (categories.isEmpty()) return

    // The radius far exceeds the chip height, so both ends become full semicircles.
    val shape = RoundedCornerShape(999.dp)
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        state = lazyState
    ) {
        buildCategoryItems(
            categories = categories,
            shape = shape,
            onClick = onClick
        )
    }
}

private fun LazyListScope.buildCategoryItems(
    categories: List<CategoryUiState>,
    shape: Shape,
    onClick: (CategoryUiState, Int) -> Unit
) {
    // Ids act as keys, so they must be unique within the list, or LazyRow throws.
    items(
        count = categories.size,
        key = { index -> categories[index].id },
        contentType = { null }
    ) { index ->
        val categoryUi = categories[index]
        if (index == 0) {
            Spacer(modifier = Modifier.width(16.dp))
        }
        val textColor = if (categoryUi.isSelected.value) {
            colorResource(ColorRes.chipTextSelected)
        } else {
            colorResource(ColorRes.chipText)
        }
        val background = if (categoryUi.isSelected.value) {
            colorResource(ColorRes.chipSelected)
        } else {
            colorResource(ColorRes.chipBackground)
        }
        // When selected, the border matches the background, so it blends in.
        val border = if (categoryUi.isSelected.value) {
            colorResource(ColorRes.chipSelected)
        } else {
            colorResource(ColorRes.chipBorder)
        }
        // Background, border and click come before padding, so the whole padded pill is drawn and
        // tappable.
        Text(
            text = categoryUi.name,
            modifier = Modifier
                .background(background, shape)
                .border(1.dp, border, shape)
                .clickable { onClick(categoryUi, index) }
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = textColor
        )
        Spacer(modifier = Modifier.width(if (index < categories.size - 1) 8.dp else 16.dp))
    }
}

@Composable
private fun showCategoryPlaceholders() {
    val shimmer = shimmerBrush()
    val shape = RoundedCornerShape(999.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
    ) {
        // Each pill has 16dp start padding and there is no trailing spacer.
        repeat(3) {
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .width(80.dp)
                    .height(34.dp)
                    .background(shimmer, shape)
            )
        }
    }
}
