// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    /** The x-axis reaches half a bar beyond the first and the last bar's centre. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        float halfBar = mData.getBarWidth() / 2f;
        getXAxis().calculate(mData.getXMin() - halfBar, mData.getXMax() + halfBar);
    }

    public BarData getBarData() {
        return mData;
    }
}
