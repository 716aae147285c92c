/*
 * Draws a camera overlay that dims the screen outside a centered frame with translucent black,
 * outlines the frame in white, and centers a white prompt just above it. The constructor computes
 * all geometry once from the window size and needs the context to be an Activity. onDraw reuses
 * those fields on every frame. The getters expose the frame edges and the window size to other
 * code.
 */
package tw.com.weltedor.invoice.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import tw.com.weltedor.invoice.util.UiExtensionsKt;

public class VCardCameraTopRectView extends View {

    // view size
    private int viewWidth;
    private int viewHeight;

    // draw region
    public int rectWidth;
    public int rectHeight;
    private int rectTop;
    private int rectLeft;
    private int rectBottom;
    private int rectRight;

    private Paint linePaint;
    private Paint textPaint;
    private Rect rect;
    private int textBaseline;

    public VCardCameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewWidth = UiExtensionsKt.getWindowSize((Activity) context).getWidth();
        viewHeight = UiExtensionsKt.getWindowSize((Activity) context).getHeight();
        rectWidth = viewWidth - UiExtensionsKt.dpToPx(context, 1, 40.0f);
        // Rounds the width down to a multiple of 204 (12 * 17) so the height below is exactly
        // 132/204 of it; for example, 970 becomes 970 - 154 = 816, giving height 4 * 132 = 528.
        rectWidth = rectWidth - (rectWidth % (12 * 17));
        rectHeight = (rectWidth / (12 * 17)) * 132;
        // Integer halving centers the frame, with any odd pixel going to the bottom or right
        // margin.
        rectTop = (viewHeight - rectHeight) / 2;
        rectLeft = (viewWidth - rectWidth) / 2;
        rectBottom = rectTop + rectHeight;
        rectRight = rectLeft + rectWidth;

        linePaint = new Paint();
        linePaint.setAntiAlias(true); // 設置畫筆的抗鋸齒為 true
        linePaint.setColor(Color.WHITE); // 設置畫筆顏色
        linePaint.setStyle(Paint.Style.STROKE); // 空心
        linePaint.setStrokeWidth(5.0f); // 線寬
        linePaint.setAlpha(255); // 設置畫筆透明度 0-255

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(56);

        // The prompt's band runs from 80 to 10 pixels above the frame's top edge.
        rect = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the glyph box (bottom minus top) inside the band, then subtracts the negative
        // top metric to turn the box top into a baseline.
        textBaseline = rect.top + (rect.bottom - rect.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getRectBottom() {
        return rectBottom;
    }

    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(rect, textPaint);
        // Black at alpha 0xA0 (160 of 255) dims the area outside the frame.
        textPaint.setColor(0xA0000000);
        //下半邊的
        rect = new Rect(0, viewHeight / 2 + rectHeight / 2, viewWidth, viewHeight);
        canvas.drawRect(rect, textPaint);
        //上半邊的
        rect = new Rect(0, 0, viewWidth, viewHeight / 2 - rectHeight / 2);
        canvas.drawRect(rect, textPaint);
        //左半邊的
        rect = new Rect(0, viewHeight / 2 - rectHeight / 2, (viewWidth - rectWidth) / 2, viewHeight / 2 + rectHeight / 2);
        canvas.drawRect(rect, textPaint);
        //右半邊的
        rect = new Rect(viewWidth - (viewWidth - rectWidth) / 2, viewHeight / 2 - rectHeight / 2, viewWidth, viewHeight / 2 + rectHeight / 2);
        canvas.drawRect(rect, textPaint);

        // Restores rect to the text band, because the strips above replaced it, and the next
        // onDraw starts by drawing it.
        rect = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);
        textPaint.setColor(Color.WHITE);

        // Center alignment makes the x coordinate the middle of the text.
        canvas.drawText("請對準卡片", rect.centerX(), textBaseline, textPaint);

        canvas.drawLine(rectLeft, rectTop, rectRight, rectTop, linePaint);
        canvas.drawLine(rectLeft, rectTop, rectLeft, rectBottom, linePaint);
        canvas.drawLine(rectLeft, rectBottom, rectRight, rectBottom, linePaint);
        canvas.drawLine(rectRight, rectTop, rectRight, rectBottom, linePaint);
    }
}
