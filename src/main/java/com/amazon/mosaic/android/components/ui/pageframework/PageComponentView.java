/*
 * Presents a page-level compound view whose layout model is fetched from a URL, supplied as inline
 * data, or handed in ready-made, and it announces its lifecycle through events. create turns a
 * parameter map into a model and a view, and createPresenter attaches a PageComponentPresenter
 * over the same component definition. When a response arrives, loadData tags analytics metadata,
 * emits a resource-loaded metric and applies page settings. It then lets the compound base build
 * the children and fires didCreate. Every event passes through fireEvent, which holds title and
 * action bar events inside pages that are not the root layout.
 */
package com.amazon.mosaic.android.components.ui.pageframework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.pageframework.infra.PageComponentPresenter;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provide the implementation for "page" compound component
 */
public class PageComponentView extends CompoundComponentView<PageFrameworkLayoutResponse, PageFrameworkLayoutComponent> {

    public static final String EXTRA_PF_BASE_URL = "pf_path";
    private static final String TAG = PageComponentView.class.getSimpleName();

    public PageComponentView(Context context, PageFrameworkLayoutComponent model, EventTargetInterface parent,
            boolean isRootLayout) {
        super(context, model, parent, isRootLayout);
    }

    /**
     * With a "url" key, a new model is built from params: url or inline data, plus a nullable
     * payload. Without that key, the caller's "model" is used as is and may be null. In both paths
     * only Boolean.TRUE under "isRootLayout" makes the view a root, so a missing key or the string
     * "true" gives false.
     */
    public static ComponentInterface create(String componentId, Map<String, Object> params, EventTargetInterface parent) {
        if (params.containsKey("url")) {
            boolean isRoot = Boolean.TRUE.equals(params.get("isRootLayout"));
            String url = sComponentUtils.validateCreateParam(params.get("url"), String.class);
            PageFrameworkLayoutComponent model = new PageFrameworkLayoutComponent();
            // Zero margins apply only to models built here; a ready-made model keeps its own
            // layout.
            model.getLayout().setMargins("0dp", "0dp", "0dp", "0dp");
            // The literal url "setInlineData" is a marker: the page content then comes from the
            // "inlineData" parameter, and no url is set on the model.
            if ("setInlineData".equals(url)) {
                String inlineData = sComponentUtils.validateCreateParam(params.get("inlineData"), String.class);
                model.setInlineData(inlineData);
            } else {
                model.setUrl(url);
            }
            model.setComponentId(componentId);
                    // A null payload is allowed; it becomes the model's post body, which
                    // PageComponentDataSource hands to its network base.
                    String payload = sComponentUtils.validateCreateParamNullable(params.get("payload"), String.class);
            model.setPostBody(payload);
            return new PageComponentView(sComponentUtils.validateCreateParam(params.get("context"), Context.class), model,
                    parent, isRoot);
        } else {
            boolean isRoot = Boolean.TRUE.equals(params.get("isRootLayout"));
            return new PageComponentView(sComponentUtils.validateCreateParam(params.get("context"), Context.class),
                    sComponentUtils.validateCreateParamNullable(params.get("model"), PageFrameworkLayoutComponent.class),
                    parent, isRoot);
        }
    }

    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    public static ComponentUtils getComponentUtils() {
        return sComponentUtils;
    }

    @Override
    public void progressStart() {
        // Intentionally empty
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fired on every attach and after the base attach work, so a page that is detached and
        // reattached announces viewWillAppear again.
        fireEvent(Event.createEvent("viewWillAppear", this, null));
    }

    /**
     * Update Metadata for PageFramework analytics tagging.
     *
     * @param data response carrying the team and page names
     */
    private void updateComponentMetadata(final PageFrameworkLayoutResponse data) {
        PageFrameworkLayoutComponent model = getComponentDef();
        // An existing metric tag is never overwritten, and metadata is set only when the response
        // names both team and page.
        if (model != null && model.getMetricTag() == null && data.getTeamName() != null && data.getPageName() != null) {
            model.setComponentMetadata(data.getTeamName(), data.getPageName(), "");
        }
    }

    /**
     * If both checksums are null, the base rule decides. Otherwise the result is true only when
     * the old checksum is non-null and equals the new one, so "a1"/"a1" gives true, while
     * "a1"/"b2" or null/"b2" gives false. A missing old or new response also gives false.
     */
    @Override
    public boolean shouldRefreshComponents(final CompoundComponentResponse freshResponse) {
        boolean shouldRefreshComponents;
        PageFrameworkLayoutResponse oldData = (PageFrameworkLayoutResponse) getData();
        PageFrameworkLayoutResponse response = (PageFrameworkLayoutResponse) freshResponse;
        if (oldData != null && response != null) {
            String oldResponseSum = oldData.getCheckSum();
            String newResponseSum = response.getCheckSum();
            if (oldResponseSum == null && newResponseSum == null) {
                shouldRefreshComponents = super.shouldRefreshComponents(response);
            } else {
                shouldRefreshComponents = oldResponseSum != null && oldResponseSum.equals(response.getCheckSum());
            }
        } else {
            shouldRefreshComponents = false;
        }
        return shouldRefreshComponents;
    }

    /**
     * A null response returns before any event fires. Metadata is updated before the metric event
     * reads getMetricParams, and didCreate fires only after the base class has loaded the data.
     */
    @Override
    public void loadData(PageFrameworkLayoutResponse data) {
        if (data == null) {
            return;
        }
        updateComponentMetadata(data);
        fireEvent(Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric("Data"), this, getMetricParams()));
        updateComponentId(data.getComponentId());
        // This only ever switches pull to refresh off; a response without the flag sends no
        // settings event.
        if (data.isDisablePullToRefresh()) {
            Map<String, Object> params = new HashMap<>();
            params.put("disablePullToRefresh", Boolean.TRUE);
            fireEvent(Event.createEvent("updateSettingsForPage", this, params));
        }
        super.loadData(data);
        fireEvent(Event.createEvent("didCreate", this, null));
    }

    public UiUtils getUiUtils() {
        return mUiUtils;
    }

    /**
     * WRAP_CONTENT lets the page height follow its content rather than a fixed value.
     */
    @Override
    public int getComponentViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private UiUtils       mUiUtils                   = UiUtils.getInstance();
    private int           mContainerViewPortSize     = 0;

    /**
     * Null properties or a missing flag give a plain empty view instead of the inflated progress
     * bar. The parent serves only for inflation and the result is not attached to it; the layout
     * params are then replaced so the overlay fills the parent.
     */
    @Override
    public View createOverlayView(ViewGroup parentView, Map<String, Object> properties) {
        boolean showLoadingIndicator = properties != null && Boolean.TRUE.equals(properties.get("showLoadingIndicator"));
        View overlayView;
        if (showLoadingIndicator) {
            overlayView = LayoutInflater.from(getContext()).inflate(R.layout.progress_bar, parentView, false);
        } else {
            overlayView = new View(getContext());
        }
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setId(R.id.pf_overlay_view_id);
        overlayView.setLayoutParams(viewLayoutParams);
        overlayView.setBackgroundColor(getContext().getResources().getColor(R.color.disabled_view_overlay_transparent));
        // Clickable, so touches land on the overlay rather than on the content under it.
        overlayView.setClickable(true);

        return overlayView;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PageComponentPresenter(getComponentDef());
    }

    /**
     * The check runs before the base dispatch, so the stop-propagation flag is already set when
     * the event is sent on.
     */
    @Override
    public void fireEvent(Event event) {
        checkAndPropagateEvents(event);
        super.fireEvent(event);
    }

    private void checkAndPropagateEvents(Event event) {
        String eventName = event.getName();
        // Only a root page lets titleChange and actionBarUpdate travel on; an embedded page marks
        // them to stop propagating.
        if (("titleChange".equals(eventName) || "actionBarUpdate".equals(eventName)) && !isRootLayout()) {
            event.setStopPropagation(true);
        }
    }

    public int getViewPortSize() {
        return mContainerViewPortSize;
    }
}
