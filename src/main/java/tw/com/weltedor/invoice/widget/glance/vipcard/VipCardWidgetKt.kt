/*
 * Renders a Glance app widget showing an empty placeholder, a scrolling list or grid of VIP cards,
 * or one selected card drawn from a bitmap, depending on which inputs are present. VipCardWidget
 * picks the case, VipCardsContent chooses a grid or a column from the GridLayout value, and
 * VipCardColumn or VipCardRow draws each card. Every card is clickable and runs
 * VipCardBarcodeAction with the card number and the widget type's name. The grid cell width comes
 * from contentWidth and the file-level spacing constants, which VipCardsContent and VipCardColumn
 * both read.
 */
package tw.com.weltedor.invoice.widget.glance.vipcard

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.lazy.GridCells
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.LazyVerticalGrid
import androidx.glance.appwidget.lazy.itemsIndexed
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import common.EmptyContent
import basewidget.GridLayout
import app.widget.vipcard.VipCardWidgetUi
import res.R

/**
 * VipCardWidget 的 Compose UI 組件
 */

private val gridColumns = 4
/**
 * Gap in dp inserted between grid cells; VipCardColumn also subtracts it from each cell width so
 * the gaps fit.
 */
private val itemSpacing = 8f
/**
 * Horizontal padding in dp applied on both sides of the list or grid, so the cell width
 * calculation subtracts it twice.
 */
private val contentPadding = 8f

/**
 * Entry point for the widget layout; inputs are checked in order, so a non-null vipCardWidgetUi
 * always wins over the vipCards list.
 */
@Composable
fun VipCardWidget(
    modifier: GlanceModifier = GlanceModifier,
    vipCards: List<VipCardWidgetUi>,
    vipCardWidgetUi: VipCardWidgetUi?,
    bitmap: Bitmap?,
    contentWidth: Float,
    vipCardStyle: GridLayout,
    vipCardWidgetType: VipCardWidgetType
) {
    Box(
        modifier = modifier.padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
        content = {
            when {
                // The placeholder appears only when there is neither a list nor a selected card.
                vipCards.isEmpty() && vipCardWidgetUi == null -> {
                    EmptyContent()
                }

                // Reaching this branch means vipCardWidgetUi is null and, because of the first
                // branch, vipCards has at least one entry.
                vipCardWidgetUi == null -> {
                    VipCardsContent(
                        vipCards = vipCards,
                        contentWidth = contentWidth,
                        vipCardStyle = vipCardStyle,
                        vipCardWidgetType = vipCardWidgetType
                    )
                }

                // With a selected card but a null bitmap, no branch matches and the Box stays
                // empty; the vipCards list is never shown while vipCardWidgetUi is set.
                bitmap != null -> {
                    // vipCardWidgetUi is smart-cast to non-null here because the earlier branch
                    // handled null.
                    VipCardWidgetContent(vipCardWidgetUi, bitmap, vipCardWidgetType)
                }
            }
        }
    )
}

@Composable
private fun VipCardsContent(
    vipCards: List<VipCardWidgetUi>,
    contentWidth: Float,
    vipCardStyle: GridLayout,
    vipCardWidgetType: VipCardWidgetType
) {
    // 根據佈局類型選擇 LazyColumn 或 LazyVerticalGrid
    when (vipCardStyle) {
        GridLayout.VerticalGrid -> {
            LazyVerticalGrid(
                gridCells = GridCells.Fixed(gridColumns),
                modifier = GlanceModifier.fillMaxSize().padding(horizontal = contentPadding.dp),
                content = {
                    itemsIndexed(vipCards) { index, vipCard ->
                        if (index % gridColumns != 0) {
                            // A spacer goes before every cell except the first in each row: with 4
                            // columns, index 5 gives 5 % 4 = 1 and gets a gap, while index 4 gives
                            // 0 and starts a new row without one.
                            Spacer(GlanceModifier.width(itemSpacing.dp))
                        }
                        // The index is passed on so the cell can tell whether it sits in the first
                        // row.
                        VipCardColumn(vipCard, index, contentWidth, vipCardWidgetType)
                    }
                }
            )
        }

        // Column layout shows one card per row, separated by a 1dp divider with 8dp of space above
        // and below.
        GridLayout.Column -> {
            LazyColumn(
                modifier = GlanceModifier.fillMaxSize().padding(horizontal = contentPadding.dp),
                content = {
                    itemsIndexed(vipCards) { index, vipCard ->
                        Column {
                            VipCardRow(vipCard, vipCardWidgetType)
                            // The divider is skipped after the last card, so the list never ends
                            // with a trailing line.
                            if (index < vipCards.size - 1) {
                                Spacer(GlanceModifier.height(8.dp))
                                Spacer(GlanceModifier.background(R.color.divider).fillMaxWidth().height(1.dp))
                                Spacer(GlanceModifier.height(8.dp))
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws one card as a full-width row: an optional 55x35dp image, then the card name and number,
 * each limited to one line.
 */
@Composable
private fun VipCardRow(vipCardUi: VipCardWidgetUi, vipCardWidgetType: VipCardWidgetType) {
    // The click sends the card number and the enum constant's name, so renaming a VipCardWidgetType
    // constant changes the value the action receives.
    Row(
        modifier = GlanceModifier.fillMaxWidth().clickable(
            actionRunCallback<VipCardBarcodeAction>(
                actionParametersOf(
                    VipCardBarcodeAction.barcodeAction to vipCardUi.cardNo,
                    VipCardBarcodeAction.widgetType to vipCardWidgetType.name
                )
            )
        ),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        content = {
            vipCardUi.cardImage?.let { bitmap ->
                Image(
                    provider = ImageProvider(bitmap),
                    contentDescription = null,
                    modifier = GlanceModifier.width(55.dp).height(35.dp)
                )
            }

            Spacer(GlanceModifier.width(8.dp))

            Column(
                modifier = GlanceModifier.fillMaxSize(),
                verticalAlignment = Alignment.Vertical.CenterVertically,
                content = {
                    Text(
                        text = vipCardUi.cardName,
                        style = TextStyle(color = ColorProvider(R.color.textPrimary), fontSize = 12.sp),
                        maxLines = 1
                    )
                    Text(
                        text = vipCardUi.cardNo,
                        style = TextStyle(color = ColorProvider(R.color.textSecondary), fontSize = 10.sp),
                        maxLines = 1
                    )
                }
            )
        }
    )
}

/**
 * Draws one grid cell: an optional image sized to the computed cell width and a 25:15 height, with
 * the card number below.
 */
@Composable
private fun VipCardColumn(
    vipCardUi: VipCardWidgetUi,
    index: Int,
    contentWidth: Float,
    vipCardWidgetType: VipCardWidgetType
) {
    // Item 距離頂部間隔
    val topPadding =
        if (index >= gridColumns) {
            // Cells from the second row onward (index 4 and up with 4 columns) get an 8dp top gap;
            // first-row cells sit flush.
            8.dp
        } else {
            0.dp
        }

    // contentWidth is read as dp; for 300, (300 − 16) / 4 − 8 = 63, and the height becomes 63 ×
    // 0.6 = 37.8.
    val barcodeWidth = (contentWidth - contentPadding * 2) / gridColumns - itemSpacing
    // 固定比例，寬度:高度 = 25:15
    val barcodeHeight = barcodeWidth * 0.6f

    // The click parameters match VipCardRow, so the action receives the same data from either
    // layout.
    Column(
        modifier = GlanceModifier.padding(top = topPadding).width(barcodeWidth.dp).clickable(
            actionRunCallback<VipCardBarcodeAction>(
                actionParametersOf(
                    VipCardBarcodeAction.barcodeAction to vipCardUi.cardNo,
                    VipCardBarcodeAction.widgetType to vipCardWidgetType.name
                )
            )
        ),
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally,
        content = {
            vipCardUi.cardImage?.let { bitmap ->
                Image(
                    provider = ImageProvider(bitmap),
                    contentDescription = null,
                    modifier = GlanceModifier.width(barcodeWidth.dp).height(barcodeHeight.dp)
                )
            }

            Spacer(GlanceModifier.height(4.dp))

            Text(
                text = vipCardUi.cardNo,
                style = TextStyle(color = ColorProvider(R.color.textSecondary), fontSize = 10.sp),
                maxLines = 1
            )
        }
    )
}
