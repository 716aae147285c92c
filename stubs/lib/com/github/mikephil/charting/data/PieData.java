// Stands in for MPAndroidChart's PieData (not served here): one PieDataSet.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet set) {
        super(set);
    }

    public PieDataSet getDataSet() { return getDataSetByIndex(0); }
}
