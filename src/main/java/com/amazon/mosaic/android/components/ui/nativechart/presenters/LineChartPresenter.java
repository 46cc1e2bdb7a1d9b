/*
 * Builds the line chart's data from a chart response. processResponse looks at each response data
 * set: when its first entry is a StackedDataEntry with a y-value list, it becomes that many filled
 * line data sets holding running totals; otherwise it becomes one line data set. While entries are
 * read, x labels go into the inherited label map and highlighted entries go into the inherited
 * highlight list, which loadData in the base class clears before calling processResponse.
 * stackDataSetOffset must be set before processStackDataSet runs so that its highlights point at
 * the right index in the combined data set list.
 */
package com.amazon.mosaic.android.components.ui.nativechart.presenters;

import com.amazon.mosaic.android.components.ui.nativechart.NativeChartComponentView;
import com.amazon.sellermobile.models.pageframework.components.nativechart.LineChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.DataSet;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.BaseDataEntry;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.DataEntry;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.StackedDataEntry;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChartPresenter extends BaseBarLineChartPresenter<com.github.mikephil.charting.charts.LineChart, LineChartComponent> {

    /**
     * Full alpha on the 0 to 255 scale, so a stacked band hides whatever is drawn under it.
     */
    private static final int FILL_ALPHA_OPAQUE = 255;
    private static final float DEFAULT_SPACE_MIN = 0.5f;
    private static final float DEFAULT_SPACE_MAX = 0.5f;

    /**
     * Index in the combined data set list of the first line data set of the stacked group being
     * processed.
     */
    private int stackDataSetOffset;

    private LineChartPresenter(LineChartComponent component, com.github.mikephil.charting.charts.LineChart chart) {
        super(component, chart);
    }

    /**
     * Returns null instead of a presenter when either argument is null, so callers must check the
     * result; the constructor is private.
     */
    public static LineChartPresenter create(LineChartComponent component, com.github.mikephil.charting.charts.LineChart chart) {
        if (component == null || chart == null) {
            return null;
        }
        return new LineChartPresenter(component, chart);
    }

    private List<ILineDataSet> createStackLineDataSets(DataSet dataSet, int stackSize) {
        List<ILineDataSet> lineDataSets = new ArrayList<>();

        // Stays empty when the view has been collected, and colorSize 0 then skips all colour and
        // fill setup.
        List<Integer> colors = Collections.emptyList();
        NativeChartComponentView view = getWeakReferenceView().get();
        if (view != null) {
            colors = view.parseColorTemplate(dataSet.getColorScheme());
        }
        int colorSize = colors.size();

        for (int i = 0; i < stackSize; i++) {
            LineDataSet lineDataSet = new LineDataSet(new ArrayList<Entry>(), null);
            if (colorSize > 0) {
                // The reversed index matches processStackDataSet, where y value i goes into data
                // set stackSize - i - 1, so y value j gets colour j % colorSize; with stackSize 3
                // and two colours, data sets 0, 1 and 2 get colours 0, 1 and 0.
                int color = colors.get((stackSize - i - 1) % colorSize);
                lineDataSet.setColor(color);
                lineDataSet.setFillColor(color);
                lineDataSet.setDrawFilled(true);
                lineDataSet.setFillAlpha(FILL_ALPHA_OPAQUE);
            }
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawCircles(false);
            lineDataSets.add(lineDataSet);
        }
        return lineDataSets;
    }

    /**
     * Returns the number of y values in the first entry if that entry is stacked, and -1
     * otherwise; only the first entry is checked, and an empty y list gives 0, which
     * processResponse treats as not stacked.
     */
    private int getStackSize(DataSet dataSet) {
        if (dataSet != null) {
            List<BaseDataEntry> dataEntries = dataSet.getDataEntries();
            if (dataEntries != null && !dataEntries.isEmpty()) {
                BaseDataEntry baseDataEntry = dataEntries.get(0);
                if (baseDataEntry instanceof StackedDataEntry) {
                    StackedDataEntry stackedDataEntry = (StackedDataEntry) baseDataEntry;
                    List<DataEntry> yValues = stackedDataEntry.getYValues();
                    if (yValues != null) {
                        return yValues.size();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Turns one non-stacked entry into a chart Entry that carries the DataEntry as its data, for
     * onValueSelected; returns null when x or y is missing or the entry is not a DataEntry.
     */
    private Entry processBaseDataEntry(BaseDataEntry baseDataEntry, int dataSetIndex) {
        if (baseDataEntry != null) {
            Float xValue = baseDataEntry.getXValue();
            if (xValue != null) {
                String xLabel = baseDataEntry.getXLabel();
                // The first label seen for an x value wins, and null labels are not stored.
                if (xLabel != null && !getLabelMap().containsKey(xValue)) {
                    getLabelMap().put(xValue, xLabel);
                }
                if (baseDataEntry instanceof DataEntry) {
                    DataEntry dataEntry = (DataEntry) baseDataEntry;

                    if (dataEntry.isHighlighted()) {
                        // Highlights this data set by index, with stack index 0.
                        getHighLightList().add(new Highlight(xValue, dataSetIndex, 0));
                    }

                    Float yValue = dataEntry.getYValue();
                    if (yValue != null) {
                        return new Entry(xValue, yValue, dataEntry);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null only for a null data set; a data set with no usable entries still yields an
     * empty line data set.
     */
    private LineDataSet processDataSet(DataSet dataSet, int dataSetIndex) {
        if (dataSet != null) {
            List<BaseDataEntry> dataEntries = dataSet.getDataEntries();
            List<Entry> dataEntriesList = new ArrayList<>();

            if (dataEntries != null) {
                for (BaseDataEntry baseDataEntry : dataEntries) {
                    Entry entry = processBaseDataEntry(baseDataEntry, dataSetIndex);
                    if (entry != null) {
                        dataEntriesList.add(entry);
                    }
                }
            }
            LineDataSet lineDataSet = new LineDataSet(dataEntriesList, null);
            NativeChartComponentView view = getWeakReferenceView().get();
            if (view != null) {
                List<Integer> colors = view.parseColorTemplate(dataSet.getColorScheme());
                if (colors.size() > 0) {
                    // Only the first colour of the scheme is used. The fill colour is set every
                    // time, but the fill is drawn only for area charts.
                    int color = colors.get(0);
                    lineDataSet.setColor(color);
                    lineDataSet.setFillColor(color);
                }
            }
            if (getComponent().isAreaChart()) {
                lineDataSet.setDrawFilled(true);
            }
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawCircles(false);

            return lineDataSet;
        }
        return null;
    }

    /**
     * Each stacked entry adds running totals: y values 2, 3, 5 give totals 2, 5 and 10, stored in
     * data sets 2, 1 and 0. The first data set therefore holds the largest total. With opaque
     * fills and data sets drawn in list order, each smaller band is drawn on top of the larger
     * one.
     */
    private List<ILineDataSet> processStackDataSet(DataSet dataSet, int stackSize) {
        List<ILineDataSet> iLineDataSets = createStackLineDataSets(dataSet, stackSize);
        List<BaseDataEntry> dataEntries = dataSet.getDataEntries();
        if (dataEntries != null && !dataEntries.isEmpty()) {
            for (BaseDataEntry baseDataEntry : dataEntries) {
                if (baseDataEntry instanceof StackedDataEntry) {
                    StackedDataEntry stackedDataEntry = (StackedDataEntry) baseDataEntry;
                    Float xValue = stackedDataEntry.getXValue();
                    if (xValue != null) {
                        String xLabel = baseDataEntry.getXLabel();
                        // Unlike processBaseDataEntry, the label is stored here even when it is
                        // null, and the first value for an x still wins.
                        if (!getLabelMap().containsKey(xValue)) {
                            getLabelMap().put(xValue, xLabel);
                        }
                        List<DataEntry> yValues = stackedDataEntry.getYValues();
                        if (yValues != null) {
                            int yValueSize = yValues.size();
                            float value = 0;
                            // Y values beyond stackSize, which comes from the first entry, are
                            // ignored, so longer lists are cut off.
                            for (int i = 0; i < yValueSize && i < stackSize; i++) {
                                DataEntry yValueEntry = yValues.get(i);
                                if (yValueEntry != null) {
                                    Float yValue = yValueEntry.getYValue();
                                    // A null y value adds nothing to the total and leaves no entry
                                    // at that x in its data set.
                                    if (yValue != null) {
                                        value += yValue;
                                        // Running totals go into the data sets in reverse order,
                                        // so the first y value lands in the last data set
                                        int dataSetPosition = stackSize - i - 1;
                                        iLineDataSets.get(dataSetPosition).addEntry(new Entry(xValue, value, yValueEntry));
                                        if (yValueEntry.isHighlighted()) {
                                            // The offset turns the position within this stacked
                                            // group into an index into the full list passed to
                                            // LineData.
                                            getHighLightList().add(new Highlight(xValue, value, stackDataSetOffset + dataSetPosition));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return iLineDataSets;
    }

    @Override
    public void configureHighlightVisibility(Entry entry, boolean dataEntryIsSelectable) {
        // Toggles both highlight crosshair lines for the data set that contains the entry, so
        // non-selectable entries show no indicator; nothing happens before data is set.
        LineData lineData = getChart().getLineData();
        if (lineData != null) {
            LineDataSet dataSetForEntry = (LineDataSet) lineData.getDataSetForEntry(entry);
            if (dataSetForEntry != null) {
                dataSetForEntry.setDrawVerticalHighlightIndicator(dataEntryIsSelectable);
                dataSetForEntry.setDrawHorizontalHighlightIndicator(dataEntryIsSelectable);
            }
        }
    }

    @Override
    public void processResponse(NativeChartComponentResponse response) {
        if (response != null) {
            List<DataSet> dataSets = response.getDataSets();
            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            if (dataSets != null) {
                int size = dataSets.size();
                for (int dataSetIndex = 0; dataSetIndex < size; dataSetIndex++) {
                    DataSet dataSet = dataSets.get(dataSetIndex);
                    int stackSize = getStackSize(dataSet);
                    if (stackSize > 0) {
                        // Taken before the stacked sets are appended, so it equals their starting
                        // index.
                        stackDataSetOffset = iLineDataSets.size();
                        iLineDataSets.addAll(processStackDataSet(dataSet, stackSize));
                    } else {
                        // Adds half a unit of x-axis padding at each end, but only when a
                        // non-stacked data set is present; charts with only stacked data keep the
                        // axis padding they already had.
                        getChart().getXAxis().setSpaceMax(DEFAULT_SPACE_MAX);
                        getChart().getXAxis().setSpaceMin(DEFAULT_SPACE_MIN);
                        // The current list size is the index this data set will have, which its
                        // highlights need.
                        LineDataSet lineDataSet = processDataSet(dataSet, iLineDataSets.size());
                        if (lineDataSet != null) {
                            iLineDataSets.add(lineDataSet);
                        }
                    }
                }
            }
            // Data is set even when no data sets were built, so an empty response still replaces
            // the old chart data.
            LineData data = new LineData(iLineDataSets);
            getChart().setData(data);
        }
    }
}
