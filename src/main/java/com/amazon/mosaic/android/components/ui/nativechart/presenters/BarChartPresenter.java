/*
 * Turns a native chart response into an MPAndroidChart bar chart and reacts to taps on its bars.
 * processResponse converts each response data set into a BarDataSet, entry by entry, while filling
 * the x-label map and the highlight list held by the base presenter. It then sets the chart data
 * and, for two or more data sets, moves every entry into side-by-side groups. On selection,
 * stacked entries resolve the tapped segment, toggle the data set's highlight and fire a tap
 * event; other entries go to the base presenter.
 */
package com.amazon.mosaic.android.components.ui.nativechart.presenters;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.nativechart.NativeChartComponentView;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.nativechart.BarChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.DataSet;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.BaseDataEntry;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.DataEntry;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.StackedDataEntry;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarChartPresenter extends BaseBarLineChartPresenter<BarChart, BarChartComponent> {
    // Bar graphs
    private static final float GROUPED_BAR_CHART_X_AXIS_OFFSET = 0.5f;
    /**
     * Widths are fractions of one x unit per group: 0.15 of it is gap between groups and 0.03 is
     * gap around each bar.
     */
    private static final float GROUP_SPACE_RATIO = .15f;
    private static final float BAR_SPACE_RATIO = .03f;
    private static final float INTERVAL_PER_GROUP = 1.0f;
    private static final String TAG = BarChartPresenter.class.getSimpleName();
    private static final int INVISIBLE_HIGHLIGHT_ALPHA = 0;              // invisible
    private static final int VISIBLE_HIGHLIGHT_ALPHA = 120;              // 120/255 in alpha to show highlight

    private Logger log = ComponentFactory.getInstance().getLogger();

    private BarChartPresenter(BarChartComponent barChartComp, BarChart barChart) {
        super(barChartComp, barChart);
    }

    /**
     * Acts only with at least two data sets; a single data set keeps the response's x values and
     * the library's default bar width.
     */
    private void configureBarWidths() {
        BarChart barChart = getChart();

        BarData barData = barChart.getBarData();
        if (barData != null) {
            int dataSetSize = barData.getDataSetCount();
            if (dataSetSize > 1) {
                // Width per bar so a group fills exactly one unit: with 2 data sets, (1 - 0.15) /
                // 2 - 0.03 = 0.395, and the total group space computed below is (0.395 + 0.03) * 2
                // + 0.15 = 1.0.
                barData.setBarWidth((INTERVAL_PER_GROUP - GROUP_SPACE_RATIO) / dataSetSize - BAR_SPACE_RATIO);

                // Group the bars of all data sets side by side, starting at x = 0

                if (barChart.getBarData() == null) {
                    throw new RuntimeException("You need to set data for the chart before grouping bars.");
                } else {
                    BarData data = barChart.getBarData();
                    if (data.getDataSets().size() <= 1) {
                        throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
                    } else {
                        List<IBarDataSet> dataSets = data.getDataSets();

                        // the group count is the entry count of the data set with the most entries
                        IBarDataSet entryDataSet = null;
                        // Picks the longest data set; shorter sets still reserve their slot in
                        // every group but get no bar past their last entry.
                        if (dataSets != null && !dataSets.isEmpty()) {
                            entryDataSet = dataSets.get(0);
                            for (IBarDataSet dataSet : dataSets) {
                                if (dataSet.getEntryCount() > entryDataSet.getEntryCount()) {
                                    entryDataSet = dataSet;
                                }
                            }
                        }
                        int groupCount = entryDataSet.getEntryCount();

                        float barWidthHalf = data.getBarWidth() / 2f;
                        float totalGroupSpace = (data.getBarWidth() + BAR_SPACE_RATIO) * dataSets.size() + GROUP_SPACE_RATIO;
                        float cumulativeOffset = 0f;

                        // Trace for 2 sets with width 0.395: group 0 starts at 0 and adds 0.075;
                        // set one gets center 0.09 + 0.1975 = 0.2875 and ends at 0.5; set two gets
                        // center 0.7125 and ends at 0.925; adding 0.075 gives 1.0. Group 1 repeats
                        // from 1.0 with centers 1.2875 and 1.7125.
                        for (int i = 0; i < groupCount; ++i) {
                            float groupStart = cumulativeOffset;
                            cumulativeOffset += GROUP_SPACE_RATIO / 2f;

                            for (IBarDataSet dataSet : data.getDataSets()) {
                                cumulativeOffset += BAR_SPACE_RATIO / 2f;
                                cumulativeOffset += barWidthHalf;
                                if (i < dataSet.getEntryCount()) {
                                    BarEntry barEntry = dataSet.getEntryForIndex(i);
                                    if (barEntry != null) {
                                        // Overwrites the x value taken from the response, so entry
                                        // x values become group positions.
                                        barEntry.setX(cumulativeOffset);
                                    }
                                }

                                cumulativeOffset += barWidthHalf;
                                cumulativeOffset += BAR_SPACE_RATIO / 2f;
                            }

                            cumulativeOffset += GROUP_SPACE_RATIO / 2f;

                            // In exact arithmetic each group adds exactly totalGroupSpace, so any
                            // difference comes only from float rounding; this step snaps the next
                            // group start to the expected offset. A NaN difference fails both
                            // comparisons and is skipped.
                            float addition = totalGroupSpace - (cumulativeOffset - groupStart);
                            if (addition > 0f || addition < 0f) {
                                cumulativeOffset += addition;
                            }
                        }

                        // Both notifications let the data and the chart recompute their x bounds
                        // from the moved entries before the axis limits are read below.
                        data.notifyDataChanged();
                        barChart.notifyDataSetChanged();
                        AxisBase xAxis = barChart.getXAxis();

                        // center the x-axis labels under the bar groups
                        xAxis.setCenterAxisLabels(true);

                        // shift the x-axis minimum and maximum by the grouped bar offset
                        float axisMin = xAxis.mAxisMinimum;
                        // The limits must be read after the notifications, otherwise the bounds
                        // from before grouping would be shifted.
                        axisMin += GROUPED_BAR_CHART_X_AXIS_OFFSET;
                        xAxis.setAxisMinimum(axisMin);

                        float axisMax = xAxis.mAxisMaximum;
                        axisMax += GROUPED_BAR_CHART_X_AXIS_OFFSET;
                        xAxis.setAxisMaximum(axisMax);
                    }
                }
            }
        }
    }

    /**
     * Builds one color per bar, or per segment for stacked entries, in data-entry order. Disabled
     * bars get the scheme's disabled color. Stacked segments cycle the template by segment index,
     * so 3 colors and 4 segments use 0, 1, 2, 0, and plain entries always use the first template
     * color. With an empty template, enabled bars add no color. Returns early if either set, the
     * entry list or the view is missing.
     */
    private void configureColors(BarDataSet barDataSet, DataSet dataSet) {
        if (barDataSet == null || dataSet == null) {
            return;
        }

        List<BaseDataEntry> dataEntries = dataSet.getDataEntries();
        if (dataEntries == null) {
            return;
        }

        NativeChartComponentView nativeChartComponentView = (NativeChartComponentView) getWeakReferenceView().get();
        if (nativeChartComponentView == null) {
            return;
        }

        // Also paints the view background with the base color on every call, so once per data set.
        final int bgColor = nativeChartComponentView.getResources().getColor(R.color.color_background_base);
        nativeChartComponentView.setBackgroundColor(bgColor);

        final List<Integer> colorTemplate = nativeChartComponentView.parseColorTemplate(dataSet.getColorScheme());
        final int colorSize = colorTemplate.size();
        final int colorNoData = nativeChartComponentView.parseColorDisabled(dataSet.getColorScheme());
        List<Integer> colors = new ArrayList<>();

        for (BaseDataEntry baseDataEntry : dataEntries) {
            if (baseDataEntry instanceof StackedDataEntry) {
                StackedDataEntry stackedDataEntry = (StackedDataEntry) baseDataEntry;

                List<DataEntry> yValues = stackedDataEntry.getYValues();
                if (yValues == null) {
                    continue;
                }

                int sz = yValues.size();
                for (int i = 0; i < sz; i++) {
                    if (stackedDataEntry.isDisabled() || yValues.get(i).isDisabled()) {
                        colors.add(colorNoData);
                    } else if (colorSize > 0) {
                        colors.add(colorTemplate.get(i % colorSize));
                    }
                }

            } else if (baseDataEntry instanceof DataEntry) {
                if (baseDataEntry.isDisabled()) {
                    colors.add(colorNoData);
                } else if (colorSize > 0) {
                    int colorIndex = 0;
                    colors.add(colorTemplate.get(colorIndex));
                }
            }
        }

        barDataSet.setColors(colors);
    }

    /**
     * Returns null if either argument is null; the constructor is private, so this is the only way
     * to get an instance.
     */
    public static BarChartPresenter create(BarChartComponent barChartComp, BarChart barChart) {
        return (barChartComp != null && barChart != null) ? new BarChartPresenter(barChartComp, barChart) : null;
    }

    /**
     * Returns null, which drops the entry, when it or its x value is missing, or when a plain
     * entry has no y value. The first label seen for an x value wins across all data sets.
     */
    private BarEntry processBaseDataEntry(BaseDataEntry baseDataEntry, int index) {
        if (baseDataEntry == null) {
            return null;
        }

        Float xValue = baseDataEntry.getXValue();
        if (xValue == null) {
            return null;
        }

        String label = baseDataEntry.getXLabel();
        if (label != null) {
            // Make sure we have a xValue to label map association
            Map<Float, String> labelMap = getLabelMap();
            if (!labelMap.containsKey(xValue)) {
                labelMap.put(xValue, label);
            }
        }

        if (baseDataEntry instanceof DataEntry) {
            DataEntry dataEntry = (DataEntry) baseDataEntry;

            // Handle highlight if necessary
            if (dataEntry.isHighlighted()) {
                List<Highlight> highLightList = getHighLightList();
                // Uses stack index 0 and the data set's position in the response. The highlight is
                // added before the y check, so it is kept even if the entry is then dropped.
                Highlight highlight = new Highlight((float) xValue, index, (int) 0);
                highLightList.add(highlight);
            }
            
            Float yValue = dataEntry.getYValue();
            if (yValue != null) {
                return new BarEntry(xValue, yValue, dataEntry);
            }
        } else if (baseDataEntry instanceof StackedDataEntry) {
            StackedDataEntry stackedDataEntry = (StackedDataEntry) baseDataEntry;

            return processStackedEntry(stackedDataEntry, index);
        }

        return null;
    }

    /**
     * index is the data set's position in the response and is recorded in every highlight made for
     * its entries. A null entry list still yields an empty BarDataSet; only a null data set
     * returns null.
     */
    private BarDataSet processDataSet(DataSet dataSet, int index) {
        if (dataSet == null) {
            return null;
        }

        List<BaseDataEntry> dataEntries = dataSet.getDataEntries();
        List<BarEntry> entries = new ArrayList<>();
        if (dataEntries != null) {
            for (BaseDataEntry baseDataEntry : dataEntries) {
                BarEntry barEntry = processBaseDataEntry(baseDataEntry, index);
                if (barEntry != null) {
                    entries.add(barEntry);
                }
            }
        }

        BarDataSet barDataSet = new BarDataSet(entries, null);
        configureColors(barDataSet, dataSet);
        return barDataSet;
    }

    /**
     * Callers pass only entries whose x value was checked, since xValue is unboxed here. A missing
     * segment or y value leaves 0 in its slot, so array positions match yValues indices and a
     * tapped stack index maps back to the right DataEntry.
     */
    private BarEntry processStackedEntry(StackedDataEntry stackedDataEntry, int dataSetIndex) {
        List<DataEntry> yValues = stackedDataEntry.getYValues();
        if (yValues == null || yValues.isEmpty()) {
            return null;
        }

        Float xValue = stackedDataEntry.getXValue();
        int nEntries = yValues.size();
        float[] vals = new float[nEntries];
        for (int i = 0; i < nEntries; i++) {
            DataEntry dataEntry = yValues.get(i);
            if (dataEntry != null) {
                Float yVal = dataEntry.getYValue();
                if (yVal != null) {
                    vals[i] = yVal.floatValue();

                    // Handle highlight if necessary
                    if (dataEntry.isHighlighted() || stackedDataEntry.isHighlighted()) {
                        // One highlight per segment that has a y value, tagged with that segment's
                        // stack index, when the segment or the whole stack is highlighted.
                        List<Highlight> highLightList = getHighLightList();
                        Highlight newHighlight = new Highlight((float) xValue, dataSetIndex, (int) i);
                        highLightList.add(newHighlight);
                    }
                }
            }
        }

        return new BarEntry(xValue, vals, stackedDataEntry);
    }

    /**
     * Enables or disables drawing highlight for the data set containing the specified entry.
     *
     * @param baseDataEntry entry whose data set highlight is changed
     * @param isOn          <code>TRUE</code> to show highlight, <code>FALSE</code> to hide
     */
    @Override
    public void configureHighlightVisibility(Entry baseDataEntry, boolean isOn) {
        // Hiding uses alpha 0 rather than turning highlighting off; nothing happens if the chart
        // has no data or no data set holds the entry.
        BarData barData = getChart().getBarData();
        if (barData != null) {
            BarDataSet dataSet = (BarDataSet) barData.getDataSetForEntry(baseDataEntry);
            if (dataSet != null) {
                dataSet.setHighLightAlpha(isOn ? VISIBLE_HIGHLIGHT_ALPHA : INVISIBLE_HIGHLIGHT_ALPHA);
            }
        }
    }

    @Override
    public void onValueSelected(Entry baseDataEntry, Highlight highlight) {
        // getData returns the model object attached when the BarEntry was built, so stacked bars
        // carry their StackedDataEntry here.
        Object baseDataEntryData = baseDataEntry.getData();
        if (baseDataEntryData instanceof StackedDataEntry) {
            StackedDataEntry stackedEntry = (StackedDataEntry) baseDataEntryData;
            List<DataEntry> yValues = stackedEntry.getYValues();
            DataEntry dataEntry = null;

            // get data entry from stacked data entry
            if (yValues != null) {
                // A stack index out of range, such as -1 when the highlight has no segment, falls
                // back to the only segment if there is exactly one; otherwise nothing happens.
                int stackIndex = highlight.getStackIndex();
                if (stackIndex >= 0 && stackIndex < yValues.size()) {
                    dataEntry = yValues.get(stackIndex);
                } else if (yValues.size() == 1) {
                    dataEntry = yValues.get(0);
                }
            }

            if (dataEntry != null) {
                boolean isSelectable = dataEntry.isSelectable();
                // show or hide highlight
                configureHighlightVisibility(baseDataEntry, isSelectable);

                // fire data entry tap event
                if (isSelectable) {
                    // A disabled segment or a disabled stack both give onDisabledDataTapped; the
                    // event carries the segment's metaData, not the stack's.
                    String eventName = (dataEntry.isDisabled() || stackedEntry.isDisabled()) ? "onDisabledDataTapped" : "onDataTapped";
                    Event createdEvent = Event.createEvent(eventName, getComponentInterface(), new HashMap<String, Object>());
                    createdEvent.setProperty("metaData", dataEntry.getMetaData());
                    fireEvent(createdEvent);
                    log.v(TAG, String.format("Chart data tapped event with event name = %s, event target = %s, tapped data = %s", createdEvent.getName(), createdEvent.getTarget(), createdEvent.getProperty("metaData")));
                }
            }
        } else {
            // non-stacked data entries are handled by the base presenter
            super.onValueSelected(baseDataEntry, highlight);
        }
    }

    @Override
    public void processResponse(NativeChartComponentResponse nativeChartComponentResponse) {
        // A null response leaves the chart untouched. Data set order is kept, and i goes to
        // processDataSet as the index recorded in highlights.
        if (nativeChartComponentResponse != null) {
            List<DataSet> dataSets = nativeChartComponentResponse.getDataSets();
            List<IBarDataSet> chartDataSet = new ArrayList<>();
            if (dataSets != null) {
                int sz = dataSets.size();
                for (int i = 0; i < sz; i++) {
                    DataSet dataSet = dataSets.get(i);

                    BarDataSet barDataSet = processDataSet(dataSet, i);
                    if (barDataSet != null) {
                        chartDataSet.add(barDataSet);
                    }
                }
            }

            BarData barData = new BarData(chartDataSet);
            // Data must be set before configureBarWidths, which reads it back from the chart to
            // group the bars.
            getChart().setData(barData);
            configureBarWidths();
        }
    }
}
