/*
 * Compound component that switches between two child bodies: the body is shown when expanded and
 * the collapse body when collapsed. create validates the model from params, and the view builds an
 * ExpanderPresenter for it. On loadData, the expanded flag is set without animation from the
 * model's expanded-on-create setting, then render metric events are fired for one body.
 * setBodyExpandState rotates the toggle button icon and sends setVisibility commands to children
 * looked up by fixed ids.
 */
package com.amazon.mosaic.android.components.ui.expander;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.buttons.ButtonView;
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView;
import com.amazon.mosaic.android.components.ui.expander.infra.ExpanderPresenter;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.ExpanderComponent;

import java.util.HashMap;
import java.util.Map;

public class ExpanderComponentView
        extends CompoundComponentView<CompoundComponentResponse, ExpanderComponent> {

    // Utilities
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    /**
     * Current state; false until setBodyExpandState first runs.
     */
    private boolean mIsExpanded;

    /**
     * Private, so instances come only from create.
     */
    private ExpanderComponentView(Context context, ExpanderComponent model, EventTargetInterface eventTarget) {
        super(context, model, eventTarget);
    }

    public static ComponentInterface create(String type, Map<String, Object> params, EventTargetInterface eventTarget) {
        // A missing model makes create return null instead of a component.
        ExpanderComponent model = sComponentUtils.validateCreateParamNullable(params.get("model"), ExpanderComponent.class);
        if (model == null) {
            return null;
        }
        Context context = sComponentUtils.validateCreateParam(params.get("context"), Context.class);
        return new ExpanderComponentView(context, model, eventTarget);
    }

    /**
     * Plays the open or collapse animation that matches mIsExpanded on the toggle button's icon.
     * It returns quietly if the button or its icon is absent. When animate is false, the duration
     * is set to zero.
     */
    private void rotateToggleButtonIcon(boolean animate) {
        ButtonView toggleButtonView = (ButtonView) getChildObject("Expander_toggleId");
        if (toggleButtonView == null) {
            return;
        }

        View toggleButtonIconView = toggleButtonView.getIcon();
        if (toggleButtonIconView == null) {
            return;
        }

        Animation animation =
                AnimationUtils.loadAnimation(
                    getContext(),
                    mIsExpanded ? R.anim.expander_open : R.anim.expander_collapse
                );

        if (!animate) {
            animation.setDuration(0);
        }

        toggleButtonIconView.startAnimation(animation);
    }

    /**
     * Returns false when the child is missing, otherwise whatever the child's setVisibility
     * command returns. "gone" is sent for hidden so the child takes no space.
     */
    private boolean setChildVisibility(String childId, boolean isVisible) {
        ComponentInterface child = (ComponentInterface) getChildObject(childId);
        if (child == null) {
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("visibility", isVisible ? "visible" : "gone");
        return child.executeCommand(Command.create("setVisibility", params));
    }

    @Override
    public BasePresenter createPresenter() {
        return new ExpanderPresenter(this.getComponentDef());
    }

    public boolean getIsExpanded() {
        return mIsExpanded;
    }

    /**
     * willExpand fires before the change only when expanding; nothing fires before collapsing. The
     * return value and the didExpand or onCollapse event depend only on the body child's command;
     * the collapse body's result is ignored. For example, setBodyExpandState(true, true) fires
     * willExpand, hides the collapse body, shows the body and fires didExpand.
     */
    public boolean setBodyExpandState(boolean isExpanded, boolean animate) {
        mIsExpanded = isExpanded;

        if (mIsExpanded) {
            fireEvent(Event.createEvent("willExpand", this, null));
        }

        rotateToggleButtonIcon(animate);
        setChildVisibility("Expander_collapseBodyCCId", !mIsExpanded);
        if (setChildVisibility("Expander_bodyCCId", mIsExpanded)) {
            fireEvent(Event.createEvent(mIsExpanded ? "didExpand" : "onCollapse", this, null));
            return true;
        }

        return false;
    }

    @Override
    public void loadData(CompoundComponentResponse data) {
        super.loadData(data);

        ExpanderComponent expanderComponent = this.getComponentDef();
        boolean isExpandedOnCreate = expanderComponent.isExpandedOnCreate();
        setBodyExpandState(isExpandedOnCreate, false);

        // The collapse body is the event source when the expander starts expanded, and the body
        // when it starts collapsed. Nothing fires if that child is absent.
        ComponentInterface visibleBodyComponentHandle = (ComponentInterface) getChildObject(isExpandedOnCreate ? "Expander_collapseBodyCCId" : "Expander_bodyCCId");
        if (visibleBodyComponentHandle != null) {
            fireEvent(Event.createEvent("Rendered:Critical", visibleBodyComponentHandle, this.getMetricParams()));
            fireEvent(Event.createEvent("Rendered:Complete", visibleBodyComponentHandle, this.getMetricParams()));
        }
    }

    @Override
    public void progressStart() {
        // Intentionally does nothing
    }

    /**
     * Always wraps content rather than using a fixed height.
     */
    @Override
    public int getComponentViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
