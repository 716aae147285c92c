// Stands in for MPAndroidChart's ChartData (not served here): the data sets a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends DataSet<? extends Entry>> {
    private final List<S> dataSets = new ArrayList<>();

    @SafeVarargs
    protected ChartData(S... sets) {
        for (S s : sets) dataSets.add(s);
    }

    public List<S> getDataSets() { return dataSets; }
    public S getDataSetByIndex(int index) { return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null; }
    public int getDataSetCount() { return dataSets.size(); }

    public int getEntryCount() {
        int n = 0;
        for (S s : dataSets) n += s.getEntryCount();
        return n;
    }

    public void setDrawValues(boolean enabled) { for (S s : dataSets) s.setDrawValues(enabled); }
    public void setValueTextSize(float size) { for (S s : dataSets) s.setValueTextSize(size); }
    public void setValueTextColor(int color) { for (S s : dataSets) s.setValueTextColor(color); }
    /**
     * Unlike MPAndroidChart, which ignores a null formatter here, this stub passes null on to
     * every set.
     */
    public void setValueFormatter(ValueFormatter f) { for (S s : dataSets) s.setValueFormatter(f); }
}
