/*
 * Draws a semicircular progress gauge whose centre sits at the bottom middle of a canvas twice as
 * wide as it is tall. A grey track half ring is drawn first, then a coloured arc is swept from the
 * left end over the top by 180 degrees times the progress. On windows at least 360dp wide, a
 * second canvas of the same size is stacked on top in a centred Box and draws the percentage text
 * just outside the tip of the arc. Each draw lambda is remembered and keyed by its inputs, so a
 * recomposition with the same values reuses it.
 */
package app.home

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import tw.com.weltedor.invoice.util.ScreenUtil
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

@Composable
private fun drawProgressRing(progress: Float, radius : Float, strokeWidth : Float, textPadding : Float, textColor: Color){
    val density = LocalDensity.current
    // Maps progress onto the half circle measured from the right end: 0 gives pi (left end), 0.5
    // gives pi/2 (top) and 1 gives 0 (right end).
    val radian = Math.PI * (1f - progress.coerceIn(0f, 1f))
    // Simplifies to radius + strokeWidth / 2, the outer edge of the stroke; with 120 and 11 this
    // is 125.5 dp.
    val labelRadius = (radius * 2 - strokeWidth) / 2 + strokeWidth
    val labelText =
        DecimalFormat("#.#").format(progress * 100) + "%"
    // Matches the ring canvas size so both canvases overlap exactly inside the Box.
    val modifier = Modifier.size(Dp(radius  * 2), Dp(radius))

    val drawLabel = remember(progress, textColor,density, labelText, labelRadius, textPadding, radian) {
        { drawScope: DrawScope ->
            drawPercentText(labelText, labelRadius, density, progress, radian, textColor, textPadding, drawScope)
        }
    }
    Canvas(
        modifier = modifier,
        onDraw = drawLabel,
    )
}

private fun drawPercentText(
    textContent: String,
    baseRadius: Float,
    density: Density,
    progress: Float,
    radian: Double,
    textColor: Color,
    textPadding: Float,
    drawScope: DrawScope
) {
    // A new Paint is built on every draw, with a 12dp text size measured in dp rather than sp.
    val textPaint = Paint()
    textPaint.setColor(textColor.toArgb())
    textPaint.setTextSize(with(density) { Dp(12f).toPx() })
    textPaint.isAntiAlias = true
    val textRect = Rect()
    textPaint.getTextBounds(textContent, 0, textContent.length, textRect)
    // Despite their names, these hold the full width and height of the measured text bounds.
    val centrePointX = textRect.width()
    val centrePointY = textRect.height()
    val width = drawScope.size.width
    val height = drawScope.size.height
    // Adds the padding to the outer edge of the ring, so 125.5 dp plus 4 dp gives 129.5 dp,
    // converted to pixels.
    val labelRadius = with(drawScope) { Dp(baseRadius).toPx() } + with(density) { Dp(textPadding).toPx() }

    // Integer division of the text height, as the label's vertical offset
    val radiusOffsetY = (centrePointY / 2).toFloat()
    // Pulls the label inward the closer it is to either end of the arc
    val radiusOffsetFactor = (2 * abs(progress - 0.5f))
        .coerceIn(0f, 1f)
    // The factor is 0 at progress 0.5, 0.5 at 0.25 and 1 at either end, so the pull-in grows up to
    // 30% of the text width.
    val labelOffsetY = 0.3f * centrePointX * radiusOffsetFactor
    val finalRadius = radiusOffsetY + labelRadius - labelOffsetY
    // Shifts the text left by (1 - cos) / 2 of its width: none at the right end, half at the top
    // and its full width at the left end, so the text stays outside the arc.
    val labelX = width / 2f + finalRadius * cos(radian).toFloat() - ((1 - cos(radian)) / 2).toFloat() * centrePointX

    val labelY = height - finalRadius * sin(radian).toFloat()
    // Baseline y moves down by half the text height so the text is vertically centred on the
    // computed point.
    drawScope.press(labelX, labelY + radiusOffsetY, textPaint, textContent)

}

/**
 * textPaint
 * labelX - X coordinate of the left-most edge of the text line to draw
 * labelY - the Y coordinate of the baseline of the text line to draw
 */
private fun DrawScope.press(
    labelX: Float,
    labelY: Float,
    textPaint: Paint,
    textContent: String
) {
    drawIntoCanvas { canvas ->
        canvas.nativeCanvas.drawText(textContent, labelX, labelY, textPaint)
    }
}

@Composable
fun circularProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    strokeWidth: Float = 11f,
    backgroundColor: Color = Color.Black.copy(alpha = 0.3f),
    progressColorRes: Int,
    ringColorRes: Int,
) {
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    // Window width in pixels, converted to dp for the 360dp check below.
    val width: Int = windowInfo.containerSize.width
    val systemWidth: Dp = with(LocalDensity.current) { width.toDp() }
    // Treated as dp, so both canvases are 240dp wide and 120dp tall.
    val radius = 120f
    // The ring gets its stroke through ScreenUtil, while the label is given the raw strokeWidth
    // and converts it with Dp itself.
    val strokePx = ScreenUtil.dpToPxFloat(strokeWidth)
    val drawFunction = remember(strokePx, context, progressColorRes, backgroundColor, progress) {
        { drawScope: DrawScope ->
            drawRingAndTrack(
                strokePx,
                context,
                progressColorRes,
                backgroundColor,
                progress,
                drawScope
            )
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.size(
                width = Dp(radius * 2),
                height = Dp(radius)
            ),
            onDraw = drawFunction
        )
        // The percentage label is only shown on screens at least 360dp wide
        if(systemWidth >= Dp(360f)){
            // The label colour is read from ringColorRes here, while the arc colour is resolved
            // from progressColorRes inside the draw lambda through context.getColor.
            drawProgressRing(
                progress,
                radius,
                strokeWidth,
                4f,
                colorResource(id = ringColorRes)
            )
        }

    }
}

private fun drawRingAndTrack(
    strokePx: Float,
    context: Context,
    colorRes: Int,
    trackColor: Color,
    progress: Float,
    drawScope: DrawScope
) {
    val canvasWidth = drawScope.size.width
    val canvasHeight = drawScope.size.height
    // Subtracts the stroke so the half stroke on each side fits: a width of 240 with stroke 11
    // gives radius 114.5, and with height 120 the top of the stroke lands at exactly 0.
    val size = canvasWidth - strokePx
    val arcCenter = Offset(canvasWidth / 2, canvasHeight)
    val androidProgressColor = context.getColor(colorRes)
    val progressColor = Color(androidProgressColor)
    val radius = size / 2
    drawTrackArc(drawScope, arcCenter, radius, trackColor, strokePx)
    val progressSweep = 180f * progress.coerceIn(0f, 1f)
    drawSweepArc(drawScope, arcCenter, radius, progressSweep, progressColor, strokePx)
}

private fun drawTrackArc(
    drawScope: DrawScope,
    arcCenter: Offset,
    radius: Float,
    color: Color,
    strokePx: Float
) {
    // Bounds the full circle around the bottom-centre point; only its upper half falls inside the
    // canvas.
    val topLeftX = arcCenter.x - radius
    val topLeftY = arcCenter.y - radius
    val topLeft = Offset(topLeftX, topLeftY)
    val arcSize = Size(radius * 2, radius * 2)
    // Compose angles grow clockwise with y pointing down, so starting at 180 and sweeping 180 runs
    // from the left end over the top to the right end.
    drawScope.drawArc(
        color = color,
        startAngle = 180f,
        sweepAngle = 180f,
        useCenter = false,
        topLeft = topLeft,
        size = arcSize,
        style = Stroke(width = strokePx, cap = StrokeCap.Butt)
    )
}

private fun drawSweepArc(
    drawScope: DrawScope,
    arcCenter: Offset,
    radius: Float,
    sweepAngle: Float,
    color: Color,
    strokePx: Float
) {
    // A sweep of 0 draws nothing; since progress is clamped, the sweep is never negative.
    if (sweepAngle > 0f) {
        val topLeftX = arcCenter.x - radius
        val topLeftY = arcCenter.y - radius
        val topLeft = Offset(topLeftX, topLeftY)
        val arcSize = Size(radius * 2, radius * 2)
        drawScope.drawArc(
            color = color,
            startAngle = 180f,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = strokePx, cap = StrokeCap.Butt)
        )
    }
}
