/*
 * Shows a chart component using MPAndroidChart. createViewLayout picks the chart view from the
 * model's type, a horizontal or vertical bar chart or a line chart, and keeps it in mChart.
 * createPresenter returns a bar or line presenter only when both the model type and mChart match,
 * and otherwise a presenter with no data source. loadData passes a valid response to the
 * presenter, plays the enter animation, and fires loaded and rendered events, or fires a
 * tap-to-reload error event when the data or presenter is missing. The color helpers turn a color
 * scheme's strings into ints, falling back to resource colors.
 */
package com.amazon.mosaic.android.components.ui.nativechart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.nativechart.presenters.BarChartPresenter;
import com.amazon.mosaic.android.components.ui.nativechart.presenters.LineChartPresenter;
import com.amazon.mosaic.android.components.ui.nativechart.presenters.NativeChartPresenter;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.BarChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.ColorScheme;
import com.amazon.sellermobile.models.pageframework.components.nativechart.LineChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.NativeChartComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.animations.Animations;
import com.amazon.sellermobile.models.pageframework.shared.animations.BaseAnimation;
import com.amazon.sellermobile.models.pageframework.shared.animations.EnterAnimation;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeChartComponentView extends BaseComponentView<NativeChartComponentResponse, NativeChartComponent> {

    private static final String TAG = NativeChartComponentView.class.getSimpleName();

    /**
     * Resource name given to the resource-loaded metric fired when data arrives.
     */
    private static final String RESOURCE_DATA = "Data";

    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    // MPAndroidChart view
    private Chart mChart;

    private Logger log = ComponentFactory.getInstance().getLogger();

    /**
     * Factory method for this component view.
     * @param type The component type.
     * @param options The creation options holding the model and the context.
     * @param parent The parent event target.
     * @return The created component view.
     */
    public static ComponentInterface create(String type, Map<String, Object> options, EventTargetInterface parent) {

        // Both the model and the Android context are read from the options map under the keys
        // model and context.
        NativeChartComponent model = sComponentUtils.validateCreateParam(options.get("model"), NativeChartComponent.class);
        Context context = sComponentUtils.validateCreateParam(options.get("context"), Context.class);

        return new NativeChartComponentView(context, model, parent);
    }

    public NativeChartComponentView(Context context, NativeChartComponent componentDef, EventTargetInterface parent) {
        super(context, componentDef, parent);
    }

    /**
     * Responsible for creating a MPAndroidChart object.
     * @param context The context of the application.
     * @return The corresponding MPAndroidChart object for this component type.
     */
    private Chart createMPChart(Context context, NativeChartComponent nativeChartComponent) {
        // Stays null for any other component type, in which case createViewLayout returns no view
        // and createPresenter falls back.
        Chart chart = null;
        if (nativeChartComponent instanceof BarChartComponent) {
            if (((BarChartComponent) nativeChartComponent).isHorizontal()) {
                // HorizontalBarChart extends BarChart in MPAndroidChart, so createPresenter pairs
                // both bar variants with the bar presenter.
                chart = new HorizontalBarChart(context);
            } else {
                chart = new BarChart(context);
            }
        } else if (nativeChartComponent instanceof LineChartComponent) {
            chart = new LineChart(context);
        }

        if (null == chart) {
            log.e(TAG, "Cannot create MP chart due to invalid chart component type");
        }
        return chart;
    }

    @Override
    public BasePresenter createPresenter() {
        NativeChartComponent model = getComponentDef();

        // Checks both the model and the chart view, so a matching model with a null or different
        // mChart falls through to the fallback presenter.
        if (model instanceof BarChartComponent && mChart instanceof BarChart) {
            return BarChartPresenter.create((BarChartComponent) model, (BarChart) mChart);
        }

        if (model instanceof LineChartComponent && mChart instanceof LineChart) {
            return LineChartPresenter.create((LineChartComponent) model, (LineChart) mChart);
        }

        log.e(TAG, "Cannot create chart presenter with invalid chart component type");

        // Fallback presenter with no data source whose errors are not logged, leaving getPresenter
        // unable to return a chart presenter.
        return new BasePresenter(model) {
            @Override
            public BaseDataSource createDataSource(PageFrameworkComponent model) {
                return null;
            }

            @Override
            public boolean shouldLogError(Throwable throwable) {
                return false;
            }
        };
    }

    @Override
    public View createViewLayout(Context context) {
        mChart = createMPChart(context, (NativeChartComponent) getComponentDef());
        return mChart;
    }

    public int getAxisColor() {
        return getContext().getResources().getColor(R.color.color_font_chart_axis_base);
    }

    @Override
    public int getComponentViewHeight() {
        // A layout height in component units is converted to pixels; without one the view wraps
        // its content.
        if (getComponentDef() != null) {
            ComponentLayout layout = getComponentDef().getLayout();
            if (layout != null && layout.getHeight() != null) {
                return UiUtils.getInstance().componentDimensionToPx(layout.getHeight(), getContext());
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public NativeChartPresenter getPresenter() {
        return getPresenter(NativeChartPresenter.class);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The chart is configured each time the view is attached, and only if a chart presenter
        // exists.
        if (getPresenter() != null) {
            getPresenter().configureChart();
        }
    }

    /**
     * Convert the color from string into int format. If the color string is null/empty/invalid,
     * return the default color.
     */
    public int parseColorDisabled(ColorScheme colorScheme) {
        if (null != colorScheme) {
            // The code treats Integer.MAX_VALUE from parseColor as a color that could not be
            // parsed.
            int color = UiUtils.parseColor(colorScheme.getColorDisabled());

            if (Integer.MAX_VALUE != color) {
                return color;
            }
        }

        return getContext().getResources().getColor(R.color.color_background_chart_bar_disabled);
    }

    /**
     * Convert the color list from string into int format. If the color list is null/empty/invalid,
     * return the default color.
     */
    public List<Integer> parseColorTemplate(ColorScheme colorScheme){
        List<Integer> colorTemplate = new ArrayList<>();
        if (null != colorScheme) {
            List<String> colors = colorScheme.getColors();
            if (null != colors) {
                // Each entry is parsed on its own, so a list of three strings where one cannot be
                // parsed yields two colors.
                for (String color : colors) {
                    int parsedColor = UiUtils.parseColor(color);
                    if (Integer.MAX_VALUE != parsedColor) {
                        colorTemplate.add(parsedColor);
                    }
                }
            }
        }

        // Guarantees at least one color, so callers can always index the first entry.
        if (colorTemplate.isEmpty()) {
            colorTemplate.add(getContext().getResources().getColor(R.color.color_background_chart_bar_base));
        }

        return colorTemplate;
    }

    /**
     * Render the chart with the duration of the render animation
     *
     * @param render The render animation
     * @return true if an animation was started
     */
    public boolean render(BaseAnimation render) {
        // With no chart, no animation or no parameters these defaults stay, and the method returns
        // false.
        int duration = 0;
        boolean animateX = false;
        boolean animateY = false;

        if (mChart != null) {
            if (null != render) {
                // get the duration
                duration = (int) render.getDuration();

                // get other parameters
                Map<String, Object> parameters = render.getParameters();
                if(null != parameters) {

                    // The animateX and animateY values must be Booleans when present; a missing
                    // flag counts as false.
                    Boolean aX = (Boolean) parameters.get("animateX");
                    if (aX != null)
                        animateX = aX.booleanValue();

                    Boolean aY = (Boolean) parameters.get("animateY");
                    if (aY != null)
                        animateY = aY.booleanValue();
                }
            }

            // A duration of zero or less, or no axis flag set, starts nothing; for example a
            // duration of 500 with only animateX set calls animateX(500) and returns true.
            if (duration > 0) {
                if (animateX && animateY) {
                    mChart.animateXY(duration, duration);
                } else if (animateX) {
                    mChart.animateX(duration);
                } else if (animateY) {
                    mChart.animateY(duration);
                } else {
                    // no animation requested
                    return false;
                }

                return true;
            }

        }

        return false;
    }

    /**
     * Load Native Chart Data.
     * @param model The chart data response.
     */
    @Override
    public void loadData(NativeChartComponentResponse model) {
        // Data is processed only when the response, its data sets and a chart presenter all exist;
        // otherwise the reload error below is fired.
        if(null != model && null != model.getDataSets() && null != getPresenter()) {
            // The resource-loaded metric fires before the presenter processes the data.
            fireEvent(Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric(RESOURCE_DATA), this, getMetricParams()));

            // process chart data
            getPresenter().loadData(model);

            // render animation
            Animations animations = getComponentDef().getAnimations();
            if (null != animations){
                EnterAnimation ea = animations.getEnterAnimation();
                // An enter animation that starts nothing, such as one with zero duration or no
                // axis flags, is reported as a logged error event carrying the animation.
                if (null != ea && !render(ea)) {
                    Event errorEvent = Event.createEvent("error", this, new HashMap<String, Object>());
                    errorEvent.setProperty("message", "Failed to execute render animation");
                    errorEvent.setProperty("logMetric", true);
                    errorEvent.setProperty("animation", ea);
                    fireEvent(errorEvent);
                }
            }

            // Both rendered events fire whether or not the animation started.
            fireEvent(Event.createEvent("Rendered:Complete", this, getMetricParams()));
            fireEvent(Event.createEvent("Rendered:Critical", this, getMetricParams()));
        } else {
            // API failed or bad response received, display a message and reload button
            Map<String, Object> errorData = new HashMap<>();
            // The presenter is passed as the touch listener with the refresh tag so a tap on the
            // message can reload; it may be null when no chart presenter exists.
            String chartMessage = getContext().getString(R.string.smop_native_component_tap_to_reload);
            errorData.put("message", chartMessage);
            errorData.put("touchListener", getPresenter());
            errorData.put("tag", BasePresenter.REFRESH_TAG);
            errorData.put("logMetric", true);
            errorData.put("type", "LoadFailed");
            fireEvent(Event.createEvent("error", this, errorData));
        }
    }

    /**
     * Left empty so no progress indicator is shown while chart data loads.
     */
    @Override
    public void progressStart(){
        // no progress indicator for native charts
    }

}
