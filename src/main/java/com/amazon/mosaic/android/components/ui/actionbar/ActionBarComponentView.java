/*
 * Renders a page-framework action bar as an Android view and sends its taps to an
 * ActionBarComponentPresenter. The static create methods read a context and an optional model from
 * an attributes map and build the view. createViewLayout inflates the bar into actionBarView, and
 * loadData, updateLogoImage and getComponentViewHeight all dereference that field, so they rely on
 * inflation having run first. loadData applies a response field by field: title, side navigation
 * image or hamburger, logo, app icon, two text buttons and three right-hand icons. Each tap
 * listener looks up the presenter and passes it the TapActionItem the response supplied.
 */
package com.amazon.mosaic.android.components.ui.actionbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.actionbar.infra.ActionBarComponentPresenter;
import com.amazon.mosaic.android.components.ui.dbgconsole.DebugConsoleActivity;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponent;
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;

import java.util.Map;

/**
 * Android implementation of the generic ActionBar component.
 */
public class ActionBarComponentView
extends BaseComponentView<ActionBarComponentResponse, ActionBarComponent>
{
    private static final String RESOURCE_DATA = "Data";

    private AmazonActionBarView actionBarView;

    /**
     * Used only in loadData to build the icon-prefixed labels of the negative and positive
     * buttons; the five-argument create lets callers pass their own instance.
     */
    private UiUtils mUiUtils;

    public ActionBarComponentView(Context context, ActionBarComponent componentDef, EventTargetInterface eventTarget, Map<String, Object> attributes, UiUtils uiUtils) {
        super(context, componentDef, eventTarget);
        mUiUtils = uiUtils;
        // The "ID" attribute is cast to String, so a non-String value throws ClassCastException,
        // while a missing key passes null through.
        updateComponentId((String) attributes.get("ID"));
    }

    /**
     * Uses the shared ComponentUtils and UiUtils instances and delegates to the five-argument
     * create.
     */
    public static ComponentInterface create(String name, Map<String, Object> attributes, EventTargetInterface eventTarget) {
        return create(name, attributes, eventTarget, ComponentUtils.getInstance(), UiUtils.getInstance());
    }

    /**
     * Starts the debug console activity from this view's context; returning true marks the long
     * click as consumed.
     */
    private boolean onDebugConsoleLongClick(View view) {
        getContext().startActivity(new Intent(getContext(), DebugConsoleActivity.class));
        return true;
    }

    /**
     * The presenter is fetched at click time rather than held in a field, so the tap goes to
     * whatever presenter the base class holds when the user taps.
     */
    private void onNegativeButtonClick(TapActionItem tapActionItem, View view) {
        ActionBarComponentPresenter actionBarComponentPresenter = (ActionBarComponentPresenter) getPresenter(ActionBarComponentPresenter.class);
        actionBarComponentPresenter.onClick(tapActionItem);
    }

    private void onActionIconClick(TapActionItem actionItem, View view) {
        ActionBarComponentPresenter actionBarComponentPresenter = (ActionBarComponentPresenter) getPresenter(ActionBarComponentPresenter.class);
        actionBarComponentPresenter.onClick(actionItem);
    }

    private void onSecondaryActionIconClick(TapActionItem actionItem, View view) {
        ActionBarComponentPresenter actionBarComponentPresenter = (ActionBarComponentPresenter) getPresenter(ActionBarComponentPresenter.class);
        actionBarComponentPresenter.onClick(actionItem);
    }

    private void onTertiaryActionIconClick(TapActionItem actionItem, View view) {
        ActionBarComponentPresenter actionBarComponentPresenter = (ActionBarComponentPresenter) getPresenter(ActionBarComponentPresenter.class);
        actionBarComponentPresenter.onClick(actionItem);
    }

    /**
     * The action bar shows no progress indicator, so this override does nothing.
     */
    @Override // com.amazon.mosaic.android.components.ui.infra.BaseComponentView
    public void progressStart() {
    }

    private void updateSideNavImage(String sideNavImageName) {
        this.actionBarView.setSideNavImage(sideNavImageName);
    }

    @Override // com.amazon.mosaic.android.components.ui.infra.BaseComponentView
    @SuppressLint({"InflateParams"})
    public View createViewLayout(Context context) {
        // Inflated with a null parent, so no parent layout params are applied here, which is why
        // the InflateParams lint warning is suppressed; the cast requires the layout's root to be
        // an AmazonActionBarView.
        this.actionBarView = (AmazonActionBarView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar_amazon_seller, null);
        // Both the critical and complete render events fire right after inflation, before any
        // response data is loaded.
        fireEvent(Event.createEvent("Rendered:Critical", this, getMetricParams()));
        fireEvent(Event.createEvent("Rendered:Complete", this, getMetricParams()));
        return this.actionBarView;
    }

    public AmazonActionBarView getActionBarView() {
        return this.actionBarView;
    }

    @Override // com.amazon.mosaic.common.lib.component.ComponentInterface
    public String getComponentId() {
        // Returns a fixed string rather than the id passed to updateComponentId in the
        // constructor.
        return "ActionBarComponent";
    }

    @Override // com.amazon.mosaic.common.lib.component.ComponentInterface
    public String getComponentType() {
        return "ActionBarComponent";
    }

    @Override // com.amazon.mosaic.android.components.ui.infra.BaseComponentView
    public int getComponentViewHeight() {
        // View.getHeight returns 0 until the bar has been laid out, so callers get 0 before the
        // first layout pass.
        return this.actionBarView.getHeight();
    }

    public void updateLogoImage(String logoImageName) {
        // A null logo name hides the logo image instead of clearing it to an empty image.
        if (logoImageName != null) {
            this.actionBarView.setLogoImage(logoImageName);
        } else {
            this.actionBarView.hideLogoImage();
        }
    }

    public static ComponentInterface create(String name, Map<String, Object> attributes, EventTargetInterface eventTarget, ComponentUtils componentUtils, UiUtils uiUtils) {
        // The context is validated as a required parameter, while the model goes through the
        // nullable check, so the component definition handed to the presenter may be null.
        return new ActionBarComponentView((Context) componentUtils.validateCreateParam(attributes.get("context"), Context.class), (ActionBarComponent) componentUtils.validateCreateParamNullable(attributes.get("model"), ActionBarComponent.class), eventTarget, attributes, uiUtils);
    }

    @Override // com.amazon.mosaic.android.components.ui.infra.BaseComponentView
    public ActionBarComponentPresenter createPresenter() {
        return new ActionBarComponentPresenter(getComponentDef());
    }

    @Override // com.amazon.mosaic.android.components.ui.infra.BaseComponentView, com.amazon.mosaic.android.components.base.infra.BaseComponentInterface
    public void loadData(ActionBarComponentResponse actionBarComponentResponse) {
        // A null response changes nothing and fires no resource-loaded metric.
        if (actionBarComponentResponse == null) {
            return;
        }
        String title = actionBarComponentResponse.getTitle();
        this.actionBarView.updateTitle(title);
        // Example: with showSideNav true, an image name and a null title, the side-nav image shows
        // and the hamburger hides; with the title "Orders" both are hidden, but the side-nav
        // status is still true. With no image name, the hamburger shows instead.
        if (actionBarComponentResponse.isShowSideNav()) {
            String sideNavImageName = actionBarComponentResponse.getSideNavImageName();
            if (sideNavImageName != null) {
                this.actionBarView.setShowSideNavImageStatus(true);
                this.actionBarView.hideHamburgerIcon();
                if (title == null) {
                    updateSideNavImage(sideNavImageName);
                } else {
                    this.actionBarView.hideSideNavImage();
                }
            } else {
                this.actionBarView.setShowSideNavImageStatus(false);
                this.actionBarView.hideSideNavImage();
                this.actionBarView.showHamburgerIcon();
            }
        } else {
            this.actionBarView.hideSideNavImage();
            this.actionBarView.hideHamburgerIcon();
        }
        updateLogoImage(actionBarComponentResponse.getLogoImageName());
        this.actionBarView.setSellerIconVisibility(actionBarComponentResponse.isShowAppIcon());
        // The logo shows only when there is no title, so a title such as "Orders" hides the logo
        // even when logoImageName is set.
        boolean showLogo = title == null;
        this.actionBarView.setLogoVisibility(showLogo);
        this.actionBarView.moveImageLogoToRight(actionBarComponentResponse.isShowLogoImageOnRight());
        // Each button and icon below follows the same pattern: it is shown and wired when the
        // response has it and hidden otherwise, so a later response without it hides the control
        // an earlier one showed.
        final TapActionItem tapActionOnCloseButton = actionBarComponentResponse.getNegativeActionButton();
        if (tapActionOnCloseButton != null) {
            this.actionBarView.setNegButtonVisibility(true);
            // The label is the item's icon prepended to its text, resolved through UiUtils against
            // this view's context.
            this.actionBarView.updateNegButtonText(this.mUiUtils.getIconPrependedString(tapActionOnCloseButton.getIcon(), tapActionOnCloseButton.getLabel(), getContext()));
            this.actionBarView.setNegButtonOnClickListener(view -> onNegativeButtonClick(tapActionOnCloseButton, view));
        } else {
            this.actionBarView.setNegButtonVisibility(false);
        }
        final TapActionItem tapActionOnSaveAndExitButton = actionBarComponentResponse.getPositiveActionButton();
        if (tapActionOnSaveAndExitButton != null) {
            this.actionBarView.setPosButtonVisibility(true);
            this.actionBarView.updatePosButtonText(this.mUiUtils.getIconPrependedString(tapActionOnSaveAndExitButton.getIcon(), tapActionOnSaveAndExitButton.getLabel(), getContext()));
            // This anonymous listener does the same as the lambdas used for the other controls: it
            // fetches the presenter at click time and forwards the captured item.
            this.actionBarView.setPosButtonOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    ((ActionBarComponentPresenter) getPresenter(ActionBarComponentPresenter.class)).onClick(tapActionOnSaveAndExitButton);
                }
            });
        } else {
            this.actionBarView.setPosButtonVisibility(false);
        }
        final TapActionItem tapActionItem = actionBarComponentResponse.getActionIcon();
        if (tapActionItem != null) {
            this.actionBarView.showActionBarRightIcon();
            // Only the icon is applied to the right-hand icon; the item's label is not shown here.
            this.actionBarView.updateRightIcon(tapActionItem.getIcon());
            this.actionBarView.setRightIconListener(view -> onActionIconClick(tapActionItem, view));
        } else {
            this.actionBarView.hideActionBarRightIcon();
        }
        final TapActionItem secondaryActionIcon = actionBarComponentResponse.getSecondaryActionIcon();
        if (secondaryActionIcon != null) {
            this.actionBarView.showActionBarSecondaryActionIcon();
            this.actionBarView.updateSecondaryRightIcon(secondaryActionIcon.getIcon());
            this.actionBarView.setSecondaryRightIconListener(view -> onSecondaryActionIconClick(secondaryActionIcon, view));
        } else {
            this.actionBarView.hideActionBarSecondaryRightIcon();
        }
        final TapActionItem tertiaryActionIcon = actionBarComponentResponse.getTertiaryActionIcon();
        if (tertiaryActionIcon != null) {
            this.actionBarView.showActionBarTertiaryActionIcon();
            this.actionBarView.updateTertiaryRightIcon(tertiaryActionIcon.getIcon());
            this.actionBarView.setTertiaryRightIconListener(view -> onTertiaryActionIconClick(tertiaryActionIcon, view));
        } else {
            this.actionBarView.hideActionBarTertiaryRightIcon();
        }
        // The resource-loaded metric fires only after every field has been applied, and only for a
        // non-null response.
        fireEvent(Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric("Data"), this, getMetricParams()));
    }
}
