/*
 * Base presenter linking a chart component model to a chart. loadData clears the shared label map
 * and highlight list, lets the subclass's processResponse build the chart data and refill both
 * collections, then applies value drawing, value formatters, the x-axis label formatter and the
 * highlights. Taps reach onValueSelected only after configureChart registers this presenter as the
 * listener; they are turned into data-tap events. The "render" command passes an optional
 * animation on to the view.
 */
package com.amazon.mosaic.android.components.ui.nativechart.presenters;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.nativechart.NativeChartComponentView;
import com.amazon.mosaic.android.components.ui.nativechart.datasources.NativeChartDataSource;
import com.amazon.mosaic.android.components.ui.nativechart.helpers.NativeChartCurrencyFormatter;
import com.amazon.mosaic.android.components.ui.nativechart.helpers.NativeChartLabelValueMapper;
import com.amazon.mosaic.android.components.ui.nativechart.helpers.NativeChartLargeValueFormatter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.Axis;
import com.amazon.sellermobile.models.pageframework.components.nativechart.NativeChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.format.CurrencyFormat;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.DataEntry;
import com.amazon.sellermobile.models.pageframework.shared.animations.BaseAnimation;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NativeChartPresenter<C extends Chart, Cmp extends NativeChartComponent> extends BasePresenter<NativeChartComponentView, NativeChartComponentResponse>
        implements OnChartValueSelectedListener {
    private static final String TAG = "NativeChartPresenter";

    /**
     * Static and shared by all instances; the static block adds "render" as the only entry.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

    /**
     * Keyed by x value; subclasses fill it while processing, and loadData turns it into the x-axis
     * formatter.
     */
    private final Map<Float, String> mLabelMap = new HashMap<>();
    private final List<Highlight> mHighLightList = new ArrayList<>();
    private final Logger log = ComponentFactory.getInstance().getLogger();
    private ComponentUtils mComponentUtils = ComponentUtils.getInstance();
    private C mChart;
    private final Cmp mComponent;

    static {
        NativeChartPresenter.SUPPORTED_COMMANDS.add("render");
    }

    public NativeChartPresenter(Cmp component, C chart) {
        super(component);
        mChart = chart;
        mComponent = component;
    }

    // region Lifecycle and Command

    private boolean onCommandRender(Command command) {
        // The animation may arrive as a model object or as a raw map converted through
        // ComponentUtils; any other value, or none, renders with a null animation.
        Object chartAnimation = command.getParameter("chartAnimation");
        BaseAnimation baseAnimation = null;

        if (chartAnimation instanceof BaseAnimation) {
            baseAnimation = (BaseAnimation) chartAnimation;
        } else if (chartAnimation instanceof Map) {
            Map<String, Object> animationMap = (Map<String, Object>) chartAnimation;
            baseAnimation = mComponentUtils.convertMapToObject(animationMap, BaseAnimation.class);
        }

        NativeChartComponentView view = getWeakReferenceView().get();
        if (view != null) {
            // Returns false when the weakly held view is gone.
            return view.render(baseAnimation);
        }
        return false;
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        return NativeChartPresenter.SUPPORTED_COMMANDS.contains(command.getName()) || super.canExecuteCommand(command);
    }

    @Override
    public boolean executeCommand(Command command) {
        switch (command.getName()) {
            case "render":
                return onCommandRender(command);
            default:
                return super.executeCommand(command);
        }
    }

    // endregion Lifecycle and Command

    // region DataSource

    @Override
    public BaseDataSource<NativeChartComponentResponse> createDataSource(PageFrameworkComponent component) {
        return new NativeChartDataSource(component);
    }

    // endregion DataSource

    // region Data Loading/Processing

    public void loadData(NativeChartComponentResponse response) {
        // Both collections are only ever appended to during processing, so without clearing them,
        // labels and highlights from the previous response would carry over.
        if (!mLabelMap.isEmpty()) {
            mLabelMap.clear();
        }

        if (!mHighLightList.isEmpty()) {
            mHighLightList.clear();
        }

        processResponse(response);

        C chart = getChart();
        // Read after processResponse, which is expected to have called setData.
        ChartData<?> chartData = chart.getData();

        if (chartData != null) {
            boolean isShowDataValue = getComponent().isShowDataValue();
            for (IDataSet iDataSet : chartData.getDataSets()) {
                // The show-values flag is applied to every data set.
                iDataSet.setDrawValues(isShowDataValue);
            }

            if (isShowDataValue) {
                Axis yAxis = getComponent().getYAxis();

                // A formatter is set only when a y axis is configured: currency formats get the
                // currency formatter and all other formats get the large-value formatter.
                if (yAxis != null) {
                    if (yAxis.getNumberFormat() instanceof CurrencyFormat) {
                        chartData.setValueFormatter(new NativeChartCurrencyFormatter((CurrencyFormat) yAxis.getNumberFormat()));
                    } else {
                        chartData.setValueFormatter(new NativeChartLargeValueFormatter());
                    }
                }
            }
        }

        if (!mLabelMap.isEmpty()) {
            // With no labels collected, the x axis keeps its existing formatter.
            chart.getXAxis().setValueFormatter(new NativeChartLabelValueMapper(mLabelMap));
        }

        if (!mHighLightList.isEmpty()) {
            Highlight[] highlights = new Highlight[mHighLightList.size()];
            mHighLightList.toArray(highlights);
            chart.highlightValues(highlights);
        }
    }

    public abstract void processResponse(NativeChartComponentResponse response);

    // endregion Data Loading/Processing


    // region Chart Event Handling

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Entries built by subclasses carry their DataEntry as data; taps on entries without one
        // are ignored.
        Object eventData = e.getData();
        if (eventData instanceof DataEntry) {
            DataEntry dataEntry = (DataEntry) eventData;

            boolean isSelectable = dataEntry.isSelectable();

            // Called before the selectable check so that non-selectable entries have their
            // highlight indicators turned off.
            configureHighlightVisibility(e, isSelectable);

            if (isSelectable) {
                // A selectable entry that is also disabled fires the disabled event instead of the
                // normal tap event.
                String eventName = dataEntry.isDisabled() ?
                        "onDisabledDataTapped" : "onDataTapped";
                Map<String, Object> eventParams = new HashMap<>();
                Event event = Event.createEvent(eventName, getComponentInterface(), eventParams);
                // The parameter map stays empty; the entry's metadata travels as an event
                // property.
                event.setProperty("metaData", dataEntry.getMetaData());
                fireEvent(event);

                log.v(TAG, String.format("Chart data tapped event with event name = %s, event target = %s, tapped data = %s",
                        event.getName(),
                        event.getTarget(),
                        event.getProperty("metaData")));
            }
        }
    }

    public abstract void configureHighlightVisibility(Entry entry, boolean visible);

    @Override
    public void onNothingSelected() {
        // do nothing
    }

    // endregion Chart Event Handling


    public C getChart() {
        return mChart;
    }

    /**
     * Changing the chart does not register the listener or apply the setup; configureChart has to
     * run for the new chart.
     */
    public void setChart(C chart) {
        mChart = chart;
    }

    public Cmp getComponent() {
        return mComponent;
    }

    /**
     * Returns the live map that subclasses write into; it is not a copy.
     */
    public Map<Float, String> getLabelMap() {
        return mLabelMap;
    }

    public List<Highlight> getHighLightList() {
        return mHighLightList;
    }

    /**
     * Turns on touch, hides the legend and description, shows no text while empty, and registers
     * this presenter so that taps reach onValueSelected.
     */
    public void configureChart() {
        C chart = getChart();
        chart.setTouchEnabled(true);

        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setOnChartValueSelectedListener(this);
        chart.setNoDataText("");
    }

    /**
     * Replaces the helper used to convert a map-shaped animation parameter in onCommandRender.
     */
    public void setComponentUtils(ComponentUtils componentUtils) {
        mComponentUtils = componentUtils;
    }

    @Override
    public boolean shouldLogError(Throwable e) {
        // Returns false for every throwable.
        return false;
    }
}
