/*
 * Abstract Android FrameLayout base for page-framework component views, which links a component
 * definition and its response model to a subclass layout and a presenter. The constructor creates
 * the event target and metric logger, fires "WillCreate" and then runs init. Init builds the
 * layout and presenter, applies background colour, tag and visibility, and fires "Created". Every
 * fired or posted event first goes through eventProcess, which attaches per-event parameters and
 * logs metrics once, before the shared EventTarget dispatches it. Commands and child lookups go to
 * the presenter, attach and detach bind and unbind it, and "error" events become a toast or an
 * inline error view.
 */
package com.amazon.mosaic.android.components.ui.infra;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.base.lib.ContextComp;
import com.amazon.mosaic.android.components.ui.infra.events.MetricDelta;
import com.amazon.mosaic.android.components.ui.infra.events.loggers.MetricEventLogger;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.utils.text.DirectTypefaceSpan;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;

import io.reactivex.subjects.Subject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel is the response type given to loadData and setComponentResponse, and ComponentType is
 * the definition type read for ids, metric tags, event parameters and view props.
 */
public abstract class BaseComponentView<ViewModel, ComponentType extends PageFrameworkSimpleComponent>
        extends FrameLayout implements ComponentInterface<ComponentType>, EventSubscriber, View.OnClickListener {

    private static final String TAG = BaseComponentView.class.getSimpleName();

    private UiUtils mUiUtils = UiUtils.getInstance();
    private ComponentType mComponent;
    private int mParentWeight;
    private ViewModel mComponentResponse;
    /**
     * Separates the first attach from later re-attaches of the same instance, so
     * onContainerResumed runs only on reuse.
     */
    private boolean hasBeenAttachedBefore = false;
    /**
     * Starts true so the first processed event merges the response's event parameters. It is
     * cleared after that merge and set again by setComponentResponse.
     */
    private boolean hasNewResponse = true;
    private ComponentFragmentAdapter mFragmentAdapter;
    private EventTarget mEventTarget;
    private View mOverlayView;
    private View mErrorView;
    /**
     * Guards against adding the same scroll listener twice, because both setParentScrollView and
     * onAttachedToWindow call attachScrollListener.
     */
    private boolean scrollListenerAttached = false;
    /**
     * Remembers subscribers added through addRetainedEventSubscriber so that
     * clearRetainedEventSubscribers can remove them all at once.
     */
    private List<EventSubscriber> mEventSubscribers = new ArrayList<>();
    private BasePresenter mPresenter;
    /**
     * Snapshot of the presenter's children, taken in initPresenter.
     */
    public Map<String, Object> mChildMap = new HashMap<>();
    private ContextComp mContextComp;
    private String componentId;
    private Logger log = ComponentFactory.getInstance().getLogger();
    private Subject<String> mRefreshSubject;
    private NestedComponentScrollView mScrollView;
    private NestedScrollView.OnScrollChangeListener mScrollListener;
  /**
   * Event logger for collection event metrics.
   */
  private MetricEventLogger mMetricEventLogger;

    private MetricLoggerInterface metrics = ComponentFactory.getInstance().getMetricLogger();

    public BaseComponentView(Context context, ComponentType component,
                             EventTargetInterface eventTarget) {
        this(context, null, component, eventTarget);
    }

    private BaseComponentView(Context context, AttributeSet attrs, ComponentType component,
                              EventTargetInterface eventTarget) {
        this(context, attrs, 0, component, eventTarget);
    }

    /**
     * The order matters: the event target must exist before fireEvent, and the metric logger needs
     * its prefix and render delta before "WillCreate" is logged. Init runs last from inside this
     * constructor, so subclass overrides such as createViewLayout and createPresenter run before
     * the subclass's own field initialisers.
     */
    private BaseComponentView(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                ComponentType component,
                                EventTargetInterface eventTarget) {
        super(context, attrs, defStyleAttr);
        mComponent = component;
        // With no definition, componentId stays null and getComponentId falls back to the class's
        // simple name.
        if (component != null)
            componentId = component.getComponentId();

        setEventTarget(EventTarget.create(eventTarget));
        mMetricEventLogger = new MetricEventLogger();
        mMetricEventLogger.setPrefix(getMetricTag() + ":");
        mMetricEventLogger.setMetricDeltaMap(this.getEventTimerDeltas(new HashMap<>()));
        fireEvent(Event.createEvent(
                "WillCreate",
                this,
                getMetricParams()));
        init(mComponent);
    }

    /**
     * Handles fields and properties of the event and then processes it accordingly.
     * @param event  The event.
     */
    private void eventProcess(Event event) {
        // The definition's eventParams map is keyed by event name, and each value holds that
        // event's parameters. Response parameters are merged into it once per new response. The
        // entry for this event is then copied into the event's "parameters" property.
        ComponentType componentDef = getComponentDef();
        Map<String, Object> eventSpecificParams = null;
        if (componentDef != null) {
            Map<String, Map<String, Object>> eventParams = componentDef.getEventParams();
            if (mComponentResponse instanceof PageFrameworkComponentResponse
                    && ((PageFrameworkComponentResponse) mComponentResponse).getEventParams() != null) {
                if (eventParams == null) {
                    eventParams = new HashMap<>();
                }
                if (hasNewResponse) {
                    // Response entries replace definition entries that have the same event name.
                    // The merged map is stored back on the definition, so later events still see
                    // it after the flag is cleared.
                    eventParams.putAll(((PageFrameworkComponentResponse) mComponentResponse).getEventParams());
                    componentDef.setEventParams(eventParams);
                    //clean up the flag so it won't be called every time
                    hasNewResponse = false;
                }
            }
            if (eventParams != null) {
                eventSpecificParams = eventParams.get(event.getName());
                if (eventSpecificParams != null) {
                    event.setProperty("parameters", eventSpecificParams);
                }
            }
        }

        Boolean logEvent = (Boolean) event.getProperty("logMetric");
        if (logEvent != null && logEvent) {
            // ensures only top view will log to the event to avoid duplicates
            if (event.getTarget() == this && !"error".equals(event.getName())) {
              // The prefix is rebuilt because the metric tag can change after construction through
              // setComponentDef or updateComponentId.
              mMetricEventLogger.setPrefix(getMetricTag() + ":");
              // record the id of this component
              event.setProperty("componentId", getComponentId());
              event.setProperty("rootComponentId", ComponentUtils.getInstance().getRootPageID(this));
              // log the event through instrumentation
              mMetricEventLogger.logMetricEvent(event);
              // Cleared after logging so that later dispatch of the same event object does not log
              // it a second time.
              event.setProperty("logMetric", false);
            }
        }
    }

    @Override
    public boolean addEventSubscriber(EventSubscriber subscriber, String eventName) {
        return mEventTarget.addEventSubscriber(subscriber, eventName);
    }

    @Override
    public boolean addEventSubscriber(EventSubscriber subscriber, String eventName, boolean useCapture) {
        return mEventTarget.addEventSubscriber(subscriber, eventName, useCapture);
    }

    /**
     * Adds the subscriber through the normal path and also keeps it in the retained list for later
     * bulk removal.
     */
    public void addRetainedEventSubscriber(EventSubscriber eventSubscriber, String eventName, boolean useCapture) {
        mEventSubscribers.add(eventSubscriber);
        addEventSubscriber(eventSubscriber, eventName, useCapture);
    }

    public void attachScrollListener() {
        // The listener is created lazily and only once. If createScrollListener returns null, or
        // no scroll view has been set, nothing is attached.
        if (mScrollListener == null) {
            mScrollListener = createScrollListener();
        }
        if (mScrollView != null && mScrollListener != null) {
            if (!scrollListenerAttached) {
                mScrollView.addScrollListener(mScrollListener);
                scrollListenerAttached = true;
            }
        }
    }

    /**
     * Builds an icon glyph from the icon font, a space and then the message, and colours the whole
     * text with the disabled font colour. For message "Failed" and a one-character icon, the
     * result is 8 characters long.
     */
    public SpannableStringBuilder buildErrorMessage(String message) {
        Resources resources = getResources();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int errorResId = IconString.getTextResource(1152, getContext());
        builder.append(resources.getString(errorResId));
        Typeface iconTypeface = SharedAssets.getIconTypeface(getContext());
        // The typeface span covers only index 0, the icon character, so the message keeps the
        // default font.
        builder.setSpan(new DirectTypefaceSpan(iconTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(message);
        builder.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.color_font_disabled)),
                0,
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        // Needs a presenter, which init sets through initPresenter.
        return mPresenter.canExecuteCommand(command);
    }

    public void changeToLandscapeLayout() {
        // Change layout orientation from portrait to landscape.
    }

    public void changeToPortraitLayout() {
        // Change layout orientation from landscape to portrait.
    }

    public void clearRetainedEventSubscribers() {
        // Each retained subscriber is removed from all the events it was registered for, and then
        // the list is emptied.
        for (EventSubscriber eventSubscriber : mEventSubscribers) {
            removeEventSubscriber(eventSubscriber);
        }
        mEventSubscribers.clear();
    }

    public View createOverlayView(ViewGroup parent, Map<String, Object> props) {
        // By default this does nothing.
        return null;
    }

    public abstract BasePresenter createPresenter();

    public abstract View createViewLayout(Context context);

    public NestedScrollView.OnScrollChangeListener createScrollListener() {
        // Hook for subclasses. The default null means attachScrollListener never attaches
        // anything.
        return null;
    }

    public void detachScrollListener() {
        if (mScrollView != null && mScrollListener != null) {
            if (scrollListenerAttached) {
                mScrollView.removeScrollListener(mScrollListener);
                scrollListenerAttached = false;
            }
        }
    }

    @Override
    public boolean executeCommand(Command command) {
        // The command first goes through CommandOverrides, and the presenter then runs the result.
        return mPresenter.startExecutingCommand(CommandOverrides.overrideForCommand(command));
    }

    @Override
    public void fireEvent(Event event) {
        // Parameters and metric logging are applied before subscribers are notified, so handlers
        // already see the "parameters" property.
        eventProcess(event);
        mEventTarget.fireEvent(event);
    }

    @Override
    public Object getChildObject(String id) {
        return mPresenter.getChild(id);
    }

    /**
     * Returns all children for the component
     *
     * @return children
     */
    @Override
    public Map<String, Object> getChildren() {
        return mPresenter.getChildren();
    }

    /**
     * Get the fragment adapter from the fragment container of this component.
     * If this container is not a component fragment container or there is no fragment
     * adapter set return null.
     *
     * @return fragment adapter.
     */
    public ComponentFragmentAdapter getComponentFragmentAdapter() {
        return mFragmentAdapter;
    }

    @Override
    public String getComponentId() {
        // Uses the class name as the id when the definition gave none, which works for static
        // pages that have one component per type.
        if (componentId != null) {
            return componentId;
        }
        // for static pages we will return component type. Since for static pages
        // there will be only one component per type, so it's ok.
        return this.getClass().getSimpleName();
    }

    @Override
    public ComponentType getComponentDef() {
        return mComponent;
    }

    public abstract int getComponentViewHeight();

    @Override
    public String getComponentType() {
        // Needs a non-null definition, because it reads the definition's class name.
        return mComponent.getClass().getSimpleName();
    }

    public ContextComp getContextComp() {
        return mContextComp;
    }

    public String getDateInISO8601() {
        // Formats the current time with milliseconds and a numeric zone offset such as +0000.
        // Locale.US keeps the digits ASCII, and a new formatter is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        String currentTS = sdf.format(new Date(System.currentTimeMillis()));
        return currentTS;
    }

    public View getErrorView(SpannableStringBuilder errorText, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent supplies layout params, but attachToRoot is false, so the caller decides when
        // to add the view.
        View errorView = inflater.inflate(R.layout.component_error_view, parent, false);
        TextView errorMessage = errorView.findViewById(R.id.component_error_message);
        errorMessage.setText(errorText);
        return errorView;
    }

    public EventTarget getEventTarget() {
        return mEventTarget;
    }

    /**
     * Adds the render time delta that is measured when the Rendered:Complete event is fired.
     * @return Map including the delta information to be populated in an Event.
     */
    public Map<String, MetricDelta> getEventTimerDeltas(Map<String, MetricDelta> additionalDeltas) {
        //the result represents a metric result i.e. name, tags, duration.
        MetricDelta deltaResult = new MetricDelta(
                DefaultMetricLogger.createResourceLoadedMetric("Data"),
                "Rendered:Complete", "RenderTime");
        // Changes and returns the map it is given. Any existing "Rendered:Complete" entry is
        // replaced with the render-time delta measured against the "Data" resource-loaded metric.
        additionalDeltas.put("Rendered:Complete", deltaResult);
        return additionalDeltas;
    }

  /**
   * Getter to retrieve the {@code MetricEventLogger} object of this component instance.
   */
  public MetricEventLogger getMetricEventLogger() {
    return mMetricEventLogger;
  }

    public Map<String, Object> getMetricParams() {
        // A fresh map on each call. logMetric=true makes eventProcess log the event, and timeStamp
        // is the creation time in epoch milliseconds.
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("logMetric", true);
        eventParams.put("timeStamp", System.currentTimeMillis());
        return eventParams;
    }

  /**
   * Returns the metric tag of this component.
   */
  public String getMetricTag() {
    // Falls back in order to the definition's metric tag, then the component id, then the class
    // name.
    return mComponent != null
        && mComponent.getMetricTag() != null
        ? mComponent.getMetricTag() : getComponentId();
  }

    public JSONObject getNullableField(String field) {
        // Wraps the field under the key "string". For example, null or "" gives {"string":"NA"},
        // and "abc" gives {"string":"abc"}.
        String validatedField = getValidatedField(field);
        JSONObject value = new JSONObject();
        try {
            value.put("string", validatedField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getParentWeight() {
        return mParentWeight;
    }

    public String getPresentationMode() {
        return mComponent.getPresentationMode();
    }

    /**
     * Get presenter by class type
     *
     * @param clsType class instance
     * @param <Presenter> Generic BasePresenter class
     * @return  presenter
     */
    public <Presenter extends BasePresenter> Presenter getPresenter(Class<Presenter> clsType) {
        // Throws ClassCastException if the presenter is not of the requested type, and returns
        // null when no presenter is set.
        return (Presenter)clsType.cast(mPresenter);
    }

    @Deprecated
    public Subject<String> getRefreshSubject() {
        return mRefreshSubject;
    }

    public NestedComponentScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public EventTargetInterface getTargetParent() {
        return mEventTarget.getTargetParent();
    }

    public String getValidatedField(String field) {
        return field == null || field.isEmpty() ? "NA" : field;
    }

    /**
     * Handles event objects of type error.
     * The error can be displayed as a toast or in a UI. The structure of the error looks like shown below:
     * Properties Map {
     *   duration -> Integer
     *     A non-negative value shows the error as a toast. If absent, the error is shown inline
     *     in this view. A negative value does not display the error.
     *   message -> String
     *     The error message to be displayed
     *   actionMessage -> String (optional)
     *     Additional message appended on a new line and highlighted as a link
     *   touchListener -> View.OnTouchListener (optional)
     *     Set on the inline error view, e.g. to allow retrying the error step.
     *   tag -> String (optional)
     *     Tag set on the inline error view
     * }
     */
    public void handleErrorEvent(Event error) {
        // Error events that were already handled are ignored. The flag is set at the end of this
        // method for every path that is not skipped, including a negative duration that shows
        // nothing.
        Boolean isHandled = (Boolean) error.getProperty("handled");
        if (isHandled != null && isHandled) {
            return;
        }
        // instrument the event if specified
        Boolean shouldLogEvent = (Boolean) error.getProperty("logMetric");
        if(shouldLogEvent!=null && shouldLogEvent){
          // create a basic metric for error
          String metricName = getMetricTag() + ":" +
                  "Error" + ":" + (String) error.getProperty("type");

          Map<String, Object> metricProperties = new HashMap<>();
          // check the type of error i.e. <code>extra</code> an Exception type or just a message in properties.
          Object exception = error.getProperty("extra");
          // ErrorCode comes from the exception's message, or from "extra" itself when it is a
          // String. It is left out for any other value.
          if(exception instanceof Exception) {
              metricProperties.put("ErrorCode",((Exception) exception).getMessage());
          } else if (exception instanceof String) {
              metricProperties.put("ErrorCode",(String)error.getProperty("extra"));
          }

         BasicMetric errorMetric = new BasicMetric(metricName, 1);
         errorMetric.metadata().putAll(metricProperties);
         metrics.record(errorMetric);
         // set the flag to avoid duplicate instrumentation events
         error.setProperty("logMetric", false);
        }
        String message = (String) error.getProperty("message");
        Integer duration = (Integer) error.getProperty("duration");
        // A non-negative duration shows a toast. A negative duration matches neither branch, so
        // nothing is shown.
        if (duration != null && duration >= 0) { /* show Toast */
            mUiUtils.showToast(getContext(), message);
        } else if (duration == null) { /* inline error */
            SpannableStringBuilder errorText = buildErrorMessage(message);
            String actionMessage = (String) error.getProperty("actionMessage");
            if (actionMessage != null) {
                errorText.append("\n");
                errorText.append(actionMessage);
                // The link colour spans only the last actionMessage.length() characters, which is
                // the action text after the newline. The earlier disabled-colour span still covers
                // the icon and the message.
                errorText.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(getContext(), R.color.color_font_inverse_link)),
                        errorText.length() - actionMessage.length(),
                        errorText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            Object touchListener = error.getProperty("touchListener");
            String viewTag = (String) error.getProperty("tag");
            final View errorView = getErrorView(errorText, this);
            if (viewTag != null) {
                errorView.setTag(viewTag);
            }
            if (touchListener instanceof View.OnTouchListener) {
                errorView.setOnTouchListener((View.OnTouchListener) touchListener);
                errorView.setClickable(true);
                errorView.setFocusable(true);
            }
            // Removing the old view and adding the new one are both posted to the view's queue, so
            // they run in that order on the UI thread. mErrorView points at the new view right
            // away.
            removeErrorView();
            mErrorView = errorView;
            post(new Runnable() {
                @Override
                public void run() {
                    addView(errorView);
                }
            });

            // The inline error is this view's final render, so the critical and complete render
            // events are fired for the metrics.
            fireEvent(Event.createEvent(
                    "Rendered:Critical",
                    this,
                    getMetricParams()));
            fireEvent(Event.createEvent(
                    "Rendered:Complete",
                    this,
                    getMetricParams()));
        }
        error.setProperty("handled", true);
    }

    public abstract void loadData(ViewModel response);

    public boolean hasBeenAttachedBefore() {
        return hasBeenAttachedBefore;
    }

    public void hideOverlay() {
        if (mOverlayView != null) {
            if (mOverlayView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mOverlayView.getParent();
                View overlayView = mOverlayView;
                // The removal is posted to the parent and uses a local copy, because mOverlayView
                // is set to null at once.
                parent.post(() -> parent.removeView(overlayView));
            }
            mOverlayView = null;
            // Fired only when an overlay was present. Calling this with no overlay fires nothing.
            fireEvent(Event.createEvent("didShowOverlay", BaseComponentView.this, null));
        }
    }

    /**
     * Init may run again on an existing instance, so existing children are removed before the new
     * layout is added. The view subscribes to its own "error" events before anything can fire
     * them.
     */
    public void init(final ComponentType response) {
        addEventSubscriber(this, "error");
        mContextComp = (ContextComp) ComponentFactory.getInstance().create(ContextComp.class.getSimpleName(), null, null);

        View cv = createViewLayout(getContext());
        mPresenter = createPresenter();
        initPresenter(mPresenter);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (cv != null) {
            addView(cv);
        }
        setOnClickListener(this);
        if (response != null && response.getViewProps() != null) {
            String backgroundColor = response.getViewProps().getBackgroundColor();
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    // ThemeManager resolves the stored value before parsing. If parsing fails with
                    // IllegalArgumentException, the current background is kept.
                    String processedColor = ThemeManager.processColor(backgroundColor, getContext());
                    this.setBackgroundColor(Color.parseColor(processedColor));
                } catch (IllegalArgumentException iae) {
                    //do not change background color
                }
            }
        }

        if (response != null && !TextUtils.isEmpty(getComponentId())) {
            setTag(getComponentId());
        }

        // check response visibility, change view visibility
        if (response != null) {
            String cvVisibility = response.getVisibility();
            // Maps "gone" to GONE and "hidden" to INVISIBLE. Any other value, including null,
            // makes the view VISIBLE.
            int visibility = VISIBLE;
            if ("gone".equals(cvVisibility)) {
                visibility = GONE;
            } else if ("hidden".equals(cvVisibility)) {
                visibility = INVISIBLE;
            }
            setVisibility(visibility);
        }
        fireEvent(Event.createEvent(
                "Created",
                this,
                getMetricParams()));
    }

    public void initPresenter(BasePresenter presenter) {
        // The presenter is wired to this view as its event parent, component interface and weak
        // view reference. It is stored before getChildren, which reads from it.
        presenter.setTargetParent(this);
        presenter.setComponentInterface(this);
        presenter.setWeakReferenceView(this);
        setPresenter(presenter);
        mChildMap = getChildren();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        /* There are various scenarios under which componentView can be reused, we might get notified
         * of this reuse event via OnAttachedToWindow call, to handle such events of reuse we introduce
         * a manual event "onContainerResumed", this allows us to control the flow in which this gets called.
         * The differentiating factor between onContainerResumed and onAttachedToWindow is that this is
         * not called during initial start of the application.
         */
        attachScrollListener();
        // Runs only on the second and later attaches, which come from reuse.
        if (hasBeenAttachedBefore) {
            onContainerResumed();
        }
        hasBeenAttachedBefore = true;
        // pre: view to make bindings, post: presenter to start the binding
        if (mPresenter != null) {
            mPresenter.bind(this /*view*/, false);
        }
        // view attach scenario
        fireEvent(Event.createEvent(
                "resumed",
                this,
                null));
    }

    /**
     * Event to handle reuse scenarios, hence it must be defined in the deriving classes itself
     * to keep the control of who calls what.
     */
    public void onContainerResumed() {
        // TODO: Add your implementation here in derived types.
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        // The Android context is passed so that subscribers can start UI work from the click.
        params.put("context", getContext());
        fireEvent(Event.createEvent("onClick", this, params));
    }

    public void onDestroy() {
        // Clean up any view references, listeners, subscribers
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors onAttachedToWindow: the scroll listener is removed and the presenter unbound,
        // while the flag allows a later re-attach.
        detachScrollListener();
        if (mPresenter != null) {
            mPresenter.unBind();
        }
    }

    @Override
    public void onEvent(Event event) {
        String eventName = event.getName();
        // Only "error" is handled here. Init subscribes this view to that event.
        if (eventName != null && eventName.equals("error")) {
            /* generic error handling for all the views */
            handleErrorEvent(event);
        }
    }

    @Override
    public void postEvent(Event event) {
        // Same pre-processing as fireEvent. Only the dispatch is handed to the EventTarget's
        // postEvent.
        eventProcess(event);
        mEventTarget.postEvent(event);
    }

    public abstract void progressStart();

    public void progressStop() {
        // The subject is dropped after publishing "progressStop", so later publishEvent calls do
        // nothing until the next refresh sets a subject.
        publishEvent("progressStop");
        setRefreshSubject(null);
    }

    @Deprecated
    public void publishEvent(String event) {
        // Null, empty or whitespace-only events are not emitted.
        if (mRefreshSubject != null && event != null && event.trim().length() != 0) {
            mRefreshSubject.onNext(event);
        }
    }

    public void redisplayErrorView() {
        // Posts the removal and then the re-addition of the same error view, so it moves to the
        // top of the child order. mErrorView keeps pointing at it.
        final View errorView = mErrorView;
        if (errorView != null) {
            removeErrorView();
            mErrorView = errorView;
            post(new Runnable() {
                @Override
                public void run() {
                    addView(errorView);
                }
            });
        }
    }

    /**
     * Trigger refresh from the component view.
     */
    public void refresh(Subject<String> refreshSubject) {
        // The subject is set after "Refresh" is fired and before the presenter refreshes, so
        // progress events published during the presenter's refresh reach it.
        progressStart();
        fireEvent(Event.createEvent("Refresh", this, getMetricParams()));
        setRefreshSubject(refreshSubject);
        if (mPresenter != null) {
            // Delegate the refresh to the presenter.
            mPresenter.refresh();
        }
    }

    public void removeErrorView() {
        final View errorView = mErrorView;
        if (errorView != null) {
            // The field is cleared at once, while the view is removed later from the UI queue.
            mErrorView = null;
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(errorView);
                }
            });
        }
    }

    @Override
    public boolean removeEventSubscriber(EventSubscriber subscriber, String eventName) {
        return mEventTarget.removeEventSubscriber(subscriber, eventName);
    }

    @Override
    public boolean removeEventSubscriber(EventSubscriber subscriber) {
        return mEventTarget.removeEventSubscriber(subscriber);
    }

    public void showOverlay(View overlayView) {
        // An overlay that is already attached is hidden first, which fires "didShowOverlay", and
        // then the new one replaces it.
        if (mOverlayView != null && mOverlayView.getParent() != null) {
            hideOverlay();
        }
        if (overlayView != null) {
            fireEvent(Event.createEvent("willShowOverlay", BaseComponentView.this, null));
            mOverlayView = overlayView;
            // Added at once, not posted, unlike the removal in hideOverlay.
            addView(overlayView);
        }
    }

    public void setComponentFragmentAdapter(
            ComponentFragmentAdapter fragmentAdapter) {
        mFragmentAdapter = fragmentAdapter;
    }

    @Override
    public void setComponentDef(ComponentType componentDef) {
        mComponent = componentDef;
    }

    public void setComponentResponse(ViewModel componentResponse) {
        mComponentResponse = componentResponse;
        // Sets the flag again so the next processed event merges this response's event parameters.
        hasNewResponse = true;
    }

    public void setComponentViewSize(Rect sz) {
        // Positions the view directly at the rectangle's left, top, right and bottom bounds.
        layout(sz.left, sz.top, sz.right, sz.bottom);
    }

    public void setEventTarget(EventTarget eventTarget) {
        mEventTarget = eventTarget;
    }

    public void setParentScrollView(NestedComponentScrollView scrollView) {
        mScrollView = scrollView;
        // Attaches the listener at once if one exists. The flag in attachScrollListener keeps a
        // later attach from adding it twice.
        attachScrollListener();
    }

    public void setParentWeight(int parentWeight) {
        mParentWeight = parentWeight;
    }

    public void setPresenter(BasePresenter presenter) {
        mPresenter = presenter;
    }

    @Deprecated
    public void setRefreshSubject(Subject<String> refreshSubject) {
        mRefreshSubject = refreshSubject;
    }

    @Override
    public void setTargetParent(EventTargetInterface parent) {
        mEventTarget.setTargetParent(parent);
    }

    public void updateComponentId(String id) {
        // Does nothing when the id has not changed, including when both values are null.
        if (Objects.equals(id, componentId))
            return;

        EventTargetInterface parent = this.getTargetParent();

        // The parent re-keys its child through removeChild and then addChild with the same params.
        // If the parent is not a ComponentInterface, the id is not changed at all.
        if (parent instanceof ComponentInterface) {
            Map<String, Object> params = new HashMap<>();
            params.put("childComponent", BaseComponentView.this);

            // remove the child from parent
            ((ComponentInterface) parent).executeCommand(Command.create("removeChild", params));

            if (id != null && id.length() > 0) {
                componentId = id;
              mMetricEventLogger.setPrefix(getMetricTag() + ":");
            } else {
                // A null or empty id only logs an error, and the child is added back under its old
                // id.
                log.e(TAG, "Component id can not be null or empty!");
            }

            // add the child with new id
            ((ComponentInterface) parent).executeCommand(Command.create("addChild", params));
        }
    }
}
