// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;

/** A bar chart whose bars run sideways; as nothing is drawn, it holds the same as a BarChart. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }
}
