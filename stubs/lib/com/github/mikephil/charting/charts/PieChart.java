// Stands in for MPAndroidChart's PieChart (not served here): slices in proportion to their values, a hole
// with a centre text, and the tapped slice pulled out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;
    private int transparentCircleColor = Color.WHITE;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private boolean rotationEnabled = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setHoleColor(int color) { holeColor = color; }
    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public void setCenterTextSize(float sp) { centerTextSize = sp; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    /**
     * Rotation is only stored: the pie never turns under a drag here, as MPAndroidChart's does
     * when it is on, which is its default.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    @Override
    protected Entry entryForX(DataSet<?> set, float x) {
        int i = (int) x;
        return x >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    private void layoutOval() {
        float density = getResources().getDisplayMetrics().density;
        float l = getPaddingLeft() + offsetLeft, t = getPaddingTop() + offsetTop;
        float r = getWidth() - getPaddingRight() - offsetRight, b = getHeight() - getPaddingBottom() - offsetBottom;
        float radius = Math.max(0f, Math.min(r - l, b - t) / 2f - 24 * density);
        float cx = (l + r) / 2f, cy = (t + b) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected Float xAt(float px, float py) {
        layoutOval();
        PieDataSet set = data.getDataSet();
        float dx = px - oval.centerX(), dy = py - oval.centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float radius = oval.width() / 2f;
        if (set == null || dist > radius || (drawHole && dist < radius * holeRadius / 100f)) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = (angle + 90f + 360f) % 360f;
        float sum = set.getYSum(), start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum <= 0 ? 0 : 360f * set.getEntryForIndex(i).getY() / sum;
            if (angle >= start && angle < start + sweep) return (float) i;
            start += sweep;
        }
        return null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        layoutOval();
        float density = getResources().getDisplayMetrics().density;
        PieDataSet set = data.getDataSet();
        float sum = set.getYSum();
        float start = -90f;
        float radius = oval.width() / 2f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = (sum <= 0 ? 0 : 360f * e.getY() / sum) * phase;
            RectF r = new RectF(oval);
            double mid = Math.toRadians(start + sweep / 2f);
            if (highlighted != null && (int) highlighted.getX() == i) {
                r.offset((float) Math.cos(mid) * 8 * density, (float) Math.sin(mid) * 8 * density);
            }
            paint.setColor(set.getColor(i));
            float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() / 4f : 0f;
            canvas.drawArc(r, start + gap, sweep - 2 * gap, true, paint);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float value = usePercentValues && sum > 0 ? e.getY() / sum * 100f : e.getY();
                boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                // Outside labels get one straight line of part-1 length, where MPAndroidChart adds
                // a second, horizontal segment of part-2 length and puts the text at its end.
                float lr = outside ? radius * (1f + set.getValueLinePart1Length()) : radius * 0.8f;
                float tx = oval.centerX() + (float) Math.cos(mid) * lr;
                float ty = oval.centerY() + (float) Math.sin(mid) * lr;
                if (outside) {
                    paint.setColor(set.getValueLineColor());
                    paint.setStrokeWidth(set.getValueLineWidth() * density);
                    float fr = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    canvas.drawLine(oval.centerX() + (float) Math.cos(mid) * fr, oval.centerY() + (float) Math.sin(mid) * fr, tx, ty, paint);
                }
                textPaint.setColor(outside ? set.getValueLineColor() : set.getValueTextColor());
                textPaint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(label(set, value), tx, ty, textPaint);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(oval.centerX(), oval.centerY(), radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize * getResources().getDisplayMetrics().scaledDensity);
            // toString drops any spans and lines break only at newlines, where MPAndroidChart lays
            // the centre text out with its styling, wrapped to fit the hole.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.getTextSize() * 1.2f;
            float y = oval.centerY() - lineHeight * (lines.length - 1) / 2f + textPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, oval.centerX(), y, textPaint);
                y += lineHeight;
            }
        }
    }
}
