package com.amazon.mosaic.android.components.ui.nativechart.presenters;

import com.amazon.mosaic.android.components.ui.nativechart.NativeChartComponentView;
import com.amazon.mosaic.android.components.ui.nativechart.helpers.NativeChartCurrencyFormatter;
import com.amazon.mosaic.android.components.ui.nativechart.helpers.NativeChartLargeValueFormatter;
import com.amazon.sellermobile.models.pageframework.components.nativechart.Axis;
import com.amazon.sellermobile.models.pageframework.components.nativechart.NativeChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.format.CurrencyFormat;
import com.amazon.sellermobile.models.pageframework.components.nativechart.format.NumberFormat;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/*
 * BaseBarLineChartPresenter encapsulates configuration of NativeChartComponent and derived classes.
 * BarLineChartBase is the base class for all bar / line chart classes in MPAndroidChart library.
 */
public abstract class BaseBarLineChartPresenter<C extends BarLineChartBase, Cmp extends NativeChartComponent> extends NativeChartPresenter<C, Cmp> {
    public BaseBarLineChartPresenter(Cmp comp, C chart) {
        super(comp, chart);
    }

    /*
     * configureAxis converts Mosaic Native Chart Axis to MPA Android chart AxisBase
     */
    private void configureAxis(AxisBase axisBase, Axis nativeChartAxis) {
        // Returns early for a null chart axis. Colors come from the view only while it is still
        // alive. The remaining settings apply only when the native axis is given.
        if (axisBase == null) {
            return;
        }

        NativeChartComponentView nativeChartComponentView = (NativeChartComponentView) getWeakReferenceView().get();
        if (nativeChartComponentView != null) {
            int axisColor = nativeChartComponentView.getAxisColor();
            axisBase.setTextColor(axisColor);
            axisBase.setGridColor(axisColor);
            axisBase.setAxisLineColor(axisColor);
        }

        // configure chart axis if native chart axis is provided; otherwise bypass
        if (nativeChartAxis != null) {
            // enable axis line display
            axisBase.setDrawAxisLine(nativeChartAxis.isHasAxisLine());

            // enable axis grid lines
            axisBase.setDrawGridLines(nativeChartAxis.isHasGridLines());

            // Minimum and maximum are set only when provided; otherwise the chart computes them.
            if (nativeChartAxis.getMaxValue() != null) {
                float maxValue = nativeChartAxis.getMaxValue();
                axisBase.setAxisMaximum(maxValue);
            }

            if (nativeChartAxis.getMinValue() != null) {
                float minValue = nativeChartAxis.getMinValue();
                axisBase.setAxisMinimum(minValue);
            }

            if (nativeChartAxis.getLimitLineValue() != null) {
                LimitLine limitLine = new LimitLine(nativeChartAxis.getLimitLineValue());
                axisBase.addLimitLine(limitLine);
            }

            // handle label count
            if (nativeChartAxis.getLabelCount() != null) {
                // if labelCount is 0, turn off label drawing
                int labelCount = nativeChartAxis.getLabelCount();
                // A requested count of 0 hides the labels, while the count itself is still clamped
                // to 2 below.
                axisBase.setDrawLabels(labelCount != 0);

                // Limit label count to maximum allowed 25 => then set 25 if necessary
                final int MAX_LABEL_COUNT = 25;
                // The count is clamped to 2..25: 30 becomes 25, and 1, 0 or negative values become
                // 2.
                if (labelCount > MAX_LABEL_COUNT) {
                    labelCount = MAX_LABEL_COUNT;
                }

                // The minimum axis labelCount is 2
                final int MIN_LABEL_COUNT = 2;
                if ( labelCount < MIN_LABEL_COUNT) {
                    labelCount = MIN_LABEL_COUNT;
                }

                // The enabled check that follows uses the requested count, not the clamped one, so
                // a count of 0 disables the axis even when an axis line is requested.
                axisBase.setLabelCount(labelCount);

                // turn on axis if axis line is displayed and the requested labelCount != 0
                axisBase.setEnabled(nativeChartAxis.isHasAxisLine() && nativeChartAxis.getLabelCount() != 0);
            }

            // apply granularity if provided
            if (nativeChartAxis.getGranularity() != null) {
                axisBase.setGranularityEnabled(true);
                float granularity = nativeChartAxis.getGranularity().floatValue();
                axisBase.setGranularity(granularity);
                axisBase.setGranularityEnabled(true);
            }
        }
    }

    /*
     * configureAxisValueFormat helps convert Mosaic Native Chart Axis to MPA Android chart AxisBase
     */
    private void configureAxisValueFormat(AxisBase axisBase, NumberFormat numberFormat) {
        // Any other format, including null, gets the large value formatter. Each axis gets its own
        // formatter instance.
        if (numberFormat instanceof CurrencyFormat) {
            axisBase.setValueFormatter(new NativeChartCurrencyFormatter((CurrencyFormat) numberFormat));
        } else {
            axisBase.setValueFormatter(new NativeChartLargeValueFormatter());
        }
    }

    /**
     * Without a native x axis, the chart's x axis keeps its current settings. No value formatter
     * is set for the x axis here.
     */
    private void configureXAxis() {
        // configure X-axis from native chart XAxis component
        Axis nativeChartXAxis = getComponent().getXAxis();
        if (nativeChartXAxis != null) {
            // get AxisBase x-axis associated with chart
            XAxis axisBaseXAxis = getChart().getXAxis();

            // set X-axis position on the chart
            Axis.AxisPosition axisPosition = nativeChartXAxis.getAxisPosition();
            // LEFT maps to BOTTOM and RIGHT maps to TOP. Other positions keep the current one.
            if (Axis.AxisPosition.LEFT.equals(axisPosition)) {
                axisBaseXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            } else if (Axis.AxisPosition.RIGHT.equals(axisPosition)) {
                axisBaseXAxis.setPosition(XAxis.XAxisPosition.TOP);
            }

            // configure X-axis for rendering
            configureAxis(axisBaseXAxis, nativeChartXAxis);
        }
    }

    /**
     * Both y axes get the same settings first. The position check afterwards disables one of them,
     * overriding any enabling done by configureAxis.
     */
    private void configureYAxis() {
        // configure Y-axis from native chart YAxis component
        Axis nativeChartYAxis = getComponent().getYAxis();
        if (nativeChartYAxis != null) {
            // get AxisBase right and left axes associated with chart
            BarLineChartBase chart = getChart();
            YAxis axisBaseLeftYAxis = chart.getAxisLeft();
            YAxis axisBaseRightYAxis = chart.getAxisRight();

            // configure Y-axes for rendering
            configureAxis(axisBaseLeftYAxis, nativeChartYAxis);
            configureAxis(axisBaseRightYAxis, nativeChartYAxis);

            // configure Y-axes for value format conversion
            configureAxisValueFormat(axisBaseLeftYAxis, nativeChartYAxis.getNumberFormat());
            configureAxisValueFormat(axisBaseRightYAxis, nativeChartYAxis.getNumberFormat());

            // hide right or left Y-axis if requested position indicates only one Y-axis is present
            Axis.AxisPosition axisPosition = nativeChartYAxis.getAxisPosition();
            // Positions other than LEFT or RIGHT leave both y axes as configured.
            if (Axis.AxisPosition.LEFT.equals(axisPosition)) {
                axisBaseRightYAxis.setEnabled(false);
            } else if (Axis.AxisPosition.RIGHT.equals(axisPosition)) {
                axisBaseLeftYAxis.setEnabled(false);
            }
        }
    }

    /*
     * configureChart customizes standard MPA Android chart stuff
     */
    @Override
    public void configureChart() {
        // call base chart presenter configuration
        super.configureChart();

        // get chart which is base class for all bar/line charts
        BarLineChartBase barLineChartBase = getChart();

        // disallow dragging and scaling on bar/line chart
        barLineChartBase.setDragEnabled(false);
        barLineChartBase.setScaleXEnabled(false);
        barLineChartBase.setScaleYEnabled(false);

        // enables/disables pinch-zoom on chart for x- and y-axis
        barLineChartBase.setPinchZoom(false);

        // flag that indicates if double-tap chart zooms in
        barLineChartBase.setDoubleTapToZoomEnabled(false);

        // no grid background
        barLineChartBase.setDrawGridBackground(false);

        // configure X-axis
        configureXAxis();

        // configure Y-axes for rendering and value format conversion
        configureYAxis();
    }
}
