// Stands in for MPAndroidChart's Chart (not served here): a View that holds chart data, draws it, and reports
// the entry a tap selects.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Highlight highlighted;
    protected float phase = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    /**
     * The description and legend are stored and handed out but never drawn, where MPAndroidChart
     * draws both by default.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private boolean highlightPerTap = true;
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public boolean isEmpty() { return data == null || data.getEntryCount() == 0; }

    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public Description getDescription() { return description; }
    public void setDescription(Description d) { description = d; }
    public Legend getLegend() { return legend; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        offsetLeft = left * d;
        offsetTop = top * d;
        offsetRight = right * d;
        offsetBottom = bottom * d;
    }

    /**
     * For bars the phase grows every bar's height at once, where MPAndroidChart's animateX reveals
     * the bars one by one from left to right.
     */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing::getInterpolation);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Highlight[] getHighlighted() { return highlighted == null ? null : new Highlight[]{highlighted}; }

    /** Sets the highlights without calling the listener; null or an empty array clears them. */
    public void highlightValues(Highlight[] highs) {
        // Keeps only the first highlight, so getHighlighted returns at most one, where
        // MPAndroidChart keeps them all.
        highlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Selects the entry at x of data set dataSetIndex; x < 0 clears the selection. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        DataSet<?> set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry entry = set == null ? null : entryForX(set, x);
        highlighted = entry == null ? null : new Highlight(x, entry.getY(), dataSetIndex);
        if (callListener && listener != null) {
            if (highlighted == null) listener.onNothingSelected();
            else listener.onValueSelected(entry, highlighted);
        }
        invalidate();
    }

    public void highlightValue(int x, int dataSetIndex, boolean callListener) {
        highlightValue((float) x, dataSetIndex, callListener);
    }

    /** The entry a highlight at x means: for bars the entry with that x, for pies the x-th slice. */
    protected abstract Entry entryForX(DataSet<?> set, float x);

    /** The x (as highlightValue takes it) under a touch point, or null. */
    protected abstract Float xAt(float px, float py);

    /**
     * Only taps are handled here; MPAndroidChart's touch listener also drags and pinch-zooms the
     * chart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap && data != null) {
            Float x = xAt(event.getX(), event.getY());
            if (x == null || (highlighted != null && highlighted.getX() == x)) {
                highlightValue(-1f, 0, false);
                if (listener != null) listener.onNothingSelected();
            } else {
                highlightValue(x, 0, true);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** A value label as the data set's formatter writes it. */
    protected String label(DataSet<?> set, float value) {
        return set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
    }
}
