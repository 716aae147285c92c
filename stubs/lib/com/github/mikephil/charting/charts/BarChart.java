// Stands in for MPAndroidChart's BarChart (not served here): bars along x from 0, heights scaled to the tallest.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    /**
     * Bar shadow, grid background, double-tap zoom and scaling are only stored: nothing here draws
     * or zooms by them, as MPAndroidChart does when they are on.
     */
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    /** With one data set every bar is whole already; kept for the callers that set it. */
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }

    private int slots() {
        int max = 0;
        for (BarDataSet set : data.getDataSets())
            for (BarEntry e : set.getEntries()) max = Math.max(max, (int) e.getX() + 1);
        return Math.max(max, 1);
    }

    @Override
    protected Entry entryForX(DataSet<?> set, float x) {
        for (Entry e : set.getEntries()) if (e.getX() == x) return e;
        return null;
    }

    @Override
    protected Float xAt(float px, float py) {
        float left = getPaddingLeft() + offsetLeft;
        float width = getWidth() - left - getPaddingRight() - offsetRight;
        if (width <= 0 || px < left) return null;
        int slot = (int) ((px - left) / (width / slots()));
        BarDataSet set = data.getDataSetByIndex(0);
        return set != null && entryForX(set, slot) != null ? (float) slot : null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float labelSpace = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 14 * density : 0f;
        float left = getPaddingLeft() + offsetLeft;
        float top = getPaddingTop() + offsetTop + 14 * density;
        float right = getWidth() - getPaddingRight() - offsetRight;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom - labelSpace;
        float slot = (right - left) / slots();
        float max = 0f;
        for (BarDataSet set : data.getDataSets()) max = Math.max(max, set.getYMax());
        if (max <= 0f) max = 1f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = left + slot * (e.getX() + 0.5f);
                float half = slot * data.getBarWidth() / 2f;
                float h = (bottom - top) * (e.getY() / max) * phase;
                paint.setColor(set.getColor(i));
                canvas.drawRect(cx - half, bottom - h, cx + half, bottom, paint);
                if (highlighted != null && set.isHighlightEnabled() && highlighted.getX() == e.getX()) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(cx - half, bottom - h, cx + half, bottom, paint);
                    paint.setAlpha(255);
                }
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(label(set, e.getY()), cx, bottom - h - 3 * density, textPaint);
                }
                if (labelSpace > 0) {
                    textPaint.setColor(xAxis.getTextColor());
                    textPaint.setTextSize(xAxis.getTextSize() * density);
                    canvas.drawText(xAxis.getFormattedLabel(e.getX()), cx, bottom + 12 * density, textPaint);
                }
            }
        }
        // Only the left axis draws, and as a bare line; neither y axis gets labels or grid lines
        // here, which MPAndroidChart draws for each enabled axis by default.
        if (axisLeft.isEnabled()) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }
}
