/*
 * Renders a 4x3 grid of NumberKeypadButton keys as rows inside a bordered Column and reports each
 * tap to onKeyboardClick with the tapped button. The grid lines come from three places, all in
 * strokeColor and borderWidth: the Column's border draws the outer frame, a HorizontalDivider sits
 * between rows, and the middle key of each row draws the vertical lines. The digits and CLEAR show
 * the button's label in different text styles, while DELETE shows the backspace drawable. The
 * composable holds no state, so the button table and colors are rebuilt on every recomposition.
 */
package app.keypad

import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.IconResources

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import androidx.core.content.ContextCompat

@Composable
fun Keypad(
    modifier: Modifier = Modifier,
    onKeyboardClick: (NumberKeypadButton) -> Unit
) {
    // The outer border, the row dividers and the vertical key lines all use this one color so that
    // they match.
    val strokeColor =
        Color(ContextCompat.getColor(LocalContext.current, ColorRes.divider))
    val bgColor = colorResource(ColorRes.keyBackground)
    // One dp is used as the border width and the divider thickness, and drawBehind converts it to
    // pixels for the vertical lines.
    val borderWidth = Dp(1F)

    // The table is row-major: the outer index is the row and the inner index is the column.
    // drawBehind treats inner index 1 as the middle key, so each row must hold exactly three
    // buttons or the vertical separators end up in the wrong place.
    val buttons = listOf(
        listOf(NumberKeypadButton.ONE, NumberKeypadButton.TWO, NumberKeypadButton.THREE),
        listOf(NumberKeypadButton.FOUR, NumberKeypadButton.FIVE, NumberKeypadButton.SIX),
        listOf(NumberKeypadButton.SEVEN, NumberKeypadButton.EIGHT, NumberKeypadButton.NINE),
        listOf(NumberKeypadButton.CLEAR, NumberKeypadButton.ZERO, NumberKeypadButton.DELETE)
    )

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // In the modifier chain, border comes before background, so the border wraps the painted
        // background and frames the whole grid, including the bottom edge of the last row.
        Column(
            modifier = Modifier
                .border(BorderStroke(borderWidth, strokeColor))
                .fillMaxWidth()
                .background(bgColor, shape = RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The row index is used only to decide whether a divider follows this row.
            buttons.forEachIndexed { index, rows ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1F) gives each key a third of the row, and aspectRatio(2.5F) sets its
                    // height from that width. For example, a 360 dp row gives keys 120 dp wide and
                    // 48 dp tall.
                    rows.forEachIndexed { idx, n ->
                        Box(
                            modifier = Modifier
                                .weight(1F)
                                .aspectRatio(2.5F)
                                .background(bgColor, shape = RectangleShape)
                                .clickable { onKeyboardClick.invoke(n) }
                                .drawBehind {
                                    // At a screen density of 3.0, the 1 dp border becomes a 3 px
                                    // stroke.
                                    val dividerThickness = borderWidth.toPx()
                                    // the middle key draws the vertical separators on both of its sides
                                    if (idx == 1) {
                                        // The line at x = size.width is the middle key's right
                                        // edge, which splits it from the right key. The line at x
                                        // = 0 splits it from the left key, so the outer keys draw
                                        // no vertical lines of their own.
                                        drawLine(
                                            color = strokeColor,
                                            start = Offset(size.width, 0f),
                                            end = Offset(size.width, size.height),
                                            strokeWidth = dividerThickness
                                        )

                                        drawLine(
                                            color = strokeColor,
                                            start = Offset(0f, 0f),
                                            end = Offset(0f, size.height),
                                            strokeWidth = dividerThickness
                                        )
                                    }
                                },
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // CLEAR and the digits both show n.label but use different
                            // IconResources fonts. DELETE is the only key that shows an icon
                            // instead of text.
                            when (n) {
                                NumberKeypadButton.CLEAR -> {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = n.label,
                                        color = colorResource(ColorRes.keyContent),
                                        style = IconResources.clearFont(),
                                        textAlign = TextAlign.Center
                                    )
                                }

                                NumberKeypadButton.DELETE -> {
                                    // Accessibility services read this fixed contentDescription,
                                    // because the key itself has no text.
                                    Icon(
                                        painter = painterResource(DrawableIds.backspace),
                                        contentDescription = "backspace",
                                        modifier = Modifier.align(Alignment.Center),
                                        tint = colorResource(ColorRes.keyContent)
                                    )
                                }

                                else -> {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = n.label,
                                        color = colorResource(ColorRes.keyContent),
                                        style = IconResources.numberFont(),
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                        }
                    }
                }
                // With four rows, dividers follow only indices 0, 1 and 2, which gives three
                // dividers. The bottom edge of the last row is left to the Column's border.
                if (index < buttons.size - 1) {
                    HorizontalDivider(
                        thickness = borderWidth,
                        color = strokeColor
                    )
                }
            }
        }
    }
}
