/*
 * Presenter for an action bar component that handles the commands setTitle, loadData, setLogoImage
 * and enableNavDrawer in executeCommand and hands every other command to the base presenter. Each
 * handler first gets the view from a weak reference and returns false if it has been released.
 * Otherwise it reads the command parameters and queues the widget changes on the UI thread,
 * returning true once they are queued. onClick fires a cancellable "buttonClick" event and then
 * runs the tapped item's command entries. No data source is created, so a model arrives only
 * through the loadData command.
 */
package com.amazon.mosaic.android.components.ui.actionbar.infra;

import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.actionbar.ActionBarComponentView;
import com.amazon.mosaic.android.components.ui.actionbar.AmazonActionBarView;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionBarComponentPresenter
        extends BasePresenter<ActionBarComponentView, ActionBarComponentResponse>
{
    /**
     * Holds the names of the four commands handled in executeCommand, filled once by the static
     * block below.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

    private ComponentUtils mComponentUtils;

    static
    {
        SUPPORTED_COMMANDS.addAll(Arrays.asList("loadData",
                "setLogoImage",
                "setTitle",
                "enableNavDrawer"));
    }

    public ActionBarComponentPresenter(PageFrameworkComponent pageFrameworkComponent)
    {
        // Uses the shared ComponentUtils instance; the two-argument constructor lets a caller
        // supply another one.
        this(pageFrameworkComponent, ComponentUtils.getInstance());
    }

    private boolean onCommandEnableNavDrawer(final Command command)
    {
        ActionBarComponentView actionBarView = getWeakReferenceView().get();
        if(actionBarView == null)
        {
            return false;
        }

        // A missing "enable" parameter counts as enabling the drawer.
        final Boolean enable = (Boolean) command.getParameter("enable");
        final AmazonActionBarView mActionBar = actionBarView.getActionBarView();
        // Read on the calling thread, so the posted block acts on this value as it was at call
        // time.
        Boolean isShowSideNav = mActionBar.isShowSideNavImage();
        actionBarView.getActionBarView().post(() ->
        {
            // When enabled, the bar's side-nav setting picks one of the side-nav image or the
            // hamburger icon to show and hides the other. When disabled, both are hidden.
            if (enable == null || enable)
            {
                if (isShowSideNav)
                {
                    mActionBar.showSideNavImage();
                    mActionBar.hideHamburgerIcon();
                }
                else
                {
                    mActionBar.hideSideNavImage();
                    mActionBar.showHamburgerIcon();
                }
            }
            else
            {
                mActionBar.hideHamburgerIcon();
                mActionBar.hideSideNavImage();
            }
        });
        // True means the change was queued, not that it has been applied yet.
        return true;
    }

    private boolean onCommandLoadData(final Command command)
    {
        ActionBarComponentView actionBarView = getWeakReferenceView().get();
        if (actionBarView == null)
        {
            return false;
        }

        // An empty parameter map cannot hold a model, so the command is reported as unhandled.
        if(command.getParameters().isEmpty())
        {
            return false;
        }

        ActionBarComponentResponse model = null;
        Object modelObj = command.getParameter("model");
        // The model may come as a raw map, converted here, or as an already typed response. Any
        // other type, or a missing model, returns false.
        if(modelObj instanceof Map)
        {
            model = mComponentUtils.convertMapToObject((Map)modelObj, ActionBarComponentResponse.class);
        }
        else if(modelObj instanceof ActionBarComponentResponse)
        {
            model = (ActionBarComponentResponse) modelObj;
        }

        if(model == null)
        {
            return false;
        }
        // Hands the model to the base presenter before the view renders it.
        receivedData(model);
        // A final copy is needed because model is reassigned above and the lambda needs an
        // effectively final value.
        final ActionBarComponentResponse finalModel = model;
        actionBarView.post(() -> actionBarView.loadData(finalModel));
        return true;
    }

    private boolean onCommandSetLogoImage(final Command command)
    {
        ActionBarComponentView actionBarView = getWeakReferenceView().get();
        if(actionBarView != null)
        {
            final String imageName = (String) command.getParameter("imageName");
            // The logo changes only while the side-nav image is off. Otherwise nothing happens and
            // the method returns false.
            if (!actionBarView.getActionBarView().isShowSideNavImage())
            {
                // Runs on the main-thread scheduler instead of view.post; the seller icon is
                // hidden together with the logo change.
                RxHelper.getMainThread().scheduleDirect(() ->
                {
                    actionBarView.updateLogoImage(imageName);
                    actionBarView.getActionBarView().setSellerIconVisibility(false);
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean executeCommand(Command command)
    {
        // Overrides are applied first, so a rewritten command name decides which case below runs.
        command = CommandOverrides.overrideForCommand(command);

        switch (command.getName())
        {
            case "setTitle":
                return onCommandSetTitle(command);
            case "loadData":
                return onCommandLoadData(command);
            case "setLogoImage":
                return onCommandSetLogoImage(command);
            case "enableNavDrawer":
                return onCommandEnableNavDrawer(command);
        }
        // Names not matched above, including unknown ones, fall through to the base presenter.
        return super.executeCommand(command);
    }

    @Override
    public BaseDataSource<ActionBarComponentResponse> createDataSource(PageFrameworkComponent pageFrameworkComponent)
    {
        // No data source; the model comes only from loadData.
        return null;
    }

    @Override
    public boolean shouldLogError(Throwable e)
    {
        // Errors passed to this presenter are never logged.
        return false;
    }

    public void onClick(TapActionItem menuItem)
    {
        ActionBarComponentView actionBarView = getWeakReferenceView().get();
        if (actionBarView == null)
        {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("button", menuItem);
        Event event = Event.createEvent("buttonClick", this, eventData);
        fireEvent(event);
        // Checked right after fireEvent returns, so a listener that cancels the event stops every
        // command of this item.
        if(event.isCancelAction())
        {
            return;
        }

        List<CommandEntry> commands = menuItem.getCommands();
        if(commands != null)
        {
            for (CommandEntry entry : commands)
            {
                if(entry == null)
                {
                    continue;
                }
                // Script entries run against the view as they are. Plain entries get "reqSource"
                // and "context" added to their parameters before they execute.
                if(entry instanceof CommandScript)
                {
                    mComponentUtils.executeCommandScript((CommandScript) entry, actionBarView, null, null);
                    continue;
                }
                if(entry.getParameters() == null)
                {
                    // Entries without parameters get a new map. Because the item's own entries are
                    // changed, later clicks overwrite the same two keys.
                    entry.setParameters(new HashMap<>());
                }
                entry.getParameters().put("reqSource", this);
                entry.getParameters().put("context", actionBarView.getContext());
                mComponentUtils.executeCommandForEntry(entry, actionBarView);
            }
        }
    }

    public boolean onCommandSetTitle(final Command command)
    {
        ActionBarComponentView actionBarView = getWeakReferenceView().get();
        if (actionBarView == null)
        {
            return false;
        }
        final String title = (String) command.getParameter("title");
        final Boolean iconVisibility = (Boolean) command.getParameter("iconVisibility");
        final AmazonActionBarView mActionBar = actionBarView.getActionBarView();
        // For example, title "Orders" with no iconVisibility shows the title, hides the logo and
        // shows the seller icon. The buttons and right icons are always hidden, and the nav icon
        // is chosen from the side-nav setting read inside the posted block.
        mActionBar.post(() ->
        {
            mActionBar.updateTitle(title);
            mActionBar.setLogoVisibility(title == null);
            mActionBar.hideLogoImage();
            mActionBar.setSellerIconVisibility(iconVisibility == null || iconVisibility);
            mActionBar.setPosButtonVisibility(false);
            mActionBar.setNegButtonVisibility(false);
            mActionBar.hideActionBarSecondaryRightIcon();
            mActionBar.hideActionBarTertiaryRightIcon();
            mActionBar.hideActionBarRightIcon();
            if (mActionBar.isShowSideNavImage())
            {
                mActionBar.showSideNavImage();
                mActionBar.hideHamburgerIcon();
            }
            else
            {
                mActionBar.hideSideNavImage();
                mActionBar.showHamburgerIcon();
            }
        });
        return true;
    }

    public ActionBarComponentPresenter(PageFrameworkComponent pageFrameworkComponent, ComponentUtils componentUtils)
    {
        super(pageFrameworkComponent);
        // The utilities are stored after the base constructor runs; every handler and onClick uses
        // them to convert models and execute command entries.
        mComponentUtils = componentUtils;
    }
}
