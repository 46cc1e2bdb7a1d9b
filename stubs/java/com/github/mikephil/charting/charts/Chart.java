// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Highlight[] mIndicesToHighlight;

    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mTouchEnabled = true;
    private String mNoDataText;

    public Chart(Context context) {
        super(context);
    }

    public T getData() {
        return mData;
    }

    /** Takes new data; highlights of the old data are dropped and the axes are fitted to the new data. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    /** Fits the axes to the current data again (after its entries changed). */
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Highlights the given values (null or empty: none) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /**
     * Highlights the entry the highlight points at, as a tap on it does; with callListener the value-selected
     * listener is told of the entry, or of nothing selected when the highlight matches no entry.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry entry = (high == null || mData == null) ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = entry == null ? null : new Highlight[] {high};
        invalidate();

        if (callListener && mSelectionListener != null) {
            if (entry == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(entry, high);
            }
        }
    }

    /**
     * Unlike MPAndroidChart, which animates the chart in over the given duration, this stub does
     * nothing here, and neither do animateY and animateXY.
     */
    public void animateX(int durationMillis) {
        // draws nothing, so there is nothing to animate
    }

    public void animateY(int durationMillis) {
        // draws nothing, so there is nothing to animate
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        // draws nothing, so there is nothing to animate
    }
}
