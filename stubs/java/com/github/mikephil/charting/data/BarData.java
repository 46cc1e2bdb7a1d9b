// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** The width of each bar, in x-axis units. */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
