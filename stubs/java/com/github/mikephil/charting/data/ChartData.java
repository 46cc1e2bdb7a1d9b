// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.x, JitPack only, not served here), with only the
// members VendorMobile calls (the nativechart component); written from those callers. It keeps what it is handed and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart, with the range of their x and y values (0 to 0 while there are no entries). */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> mDataSets;
    private ValueFormatter mValueFormatter;
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<T>();
        notifyDataChanged();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** The formatter of the values drawn on the chart's entries. */
    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The data set holding the entry, or null. */
    public T getDataSetForEntry(Entry entry) {
        if (entry != null) {
            for (T dataSet : mDataSets) {
                if (dataSet.contains(entry)) {
                    return dataSet;
                }
            }
        }
        return null;
    }

    /** The first entry at the highlight's x in the highlight's data set, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        int index = highlight.getDataSetIndex();
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        T dataSet = mDataSets.get(index);
        int count = dataSet.getEntryCount();
        for (int i = 0; i < count; i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }

    /** Measures the x and y range again, after entries were added or moved. */
    public void notifyDataChanged() {
        boolean any = false;
        for (T dataSet : mDataSets) {
            int count = dataSet.getEntryCount();
            for (int i = 0; i < count; i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                if (!any) {
                    mXMin = mXMax = entry.getX();
                    mYMin = mYMax = entry.getY();
                    any = true;
                } else {
                    mXMin = Math.min(mXMin, entry.getX());
                    mXMax = Math.max(mXMax, entry.getX());
                    mYMin = Math.min(mYMin, entry.getY());
                    mYMax = Math.max(mYMax, entry.getY());
                }
            }
        }
        if (!any) {
            mXMin = mXMax = mYMin = mYMax = 0f;
        }
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }
}
