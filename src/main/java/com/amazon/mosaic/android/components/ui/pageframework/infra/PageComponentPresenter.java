/*
 * Connects a page view to its network-loaded layout data and carries out page-level commands.
 * createDataSource builds a PageComponentDataSource from the component definition, and
 * receivedData caches each response in mData. Both receivedData and bind push the cached
 * response's action bar or title and its bottom navigation settings out, so these are applied
 * whichever of the two runs last. executeCommand sends scrollTo, removeChild and displayModal to
 * handlers that return false when the view or a required parameter is absent.
 * onCommandSetVisibility maps visibility names onto the page or one of its children.
 */
package com.amazon.mosaic.android.components.ui.pageframework.infra;

import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * {@link NetworkPresenter} for {@link PageComponentView}
 */
public class PageComponentPresenter extends NetworkPresenter<PageComponentView, PageFrameworkLayoutResponse> {

    private static final String TAG = PageComponentPresenter.class.getSimpleName();
    /**
     * Holds the latest response and stays null until receivedData runs; a bind before then passes
     * null, which both helpers ignore.
     */
    private PageFrameworkLayoutResponse mData;
    private static final int VICINITY_HEIGHT = 200;
    /**
     * Compared with the absolute scroll delta in executeAnimation; it stays 0 until
     * setMinScrollOnHide is called, and at 0 any delta meets it.
     */
    private int minScrollOnHide;
    private Logger log;

    public PageComponentPresenter(PageFrameworkComponent component) {
        super(component);
        log = ComponentFactory.getInstance().getLogger();
    }

    @Override
    public BaseDataSource<PageFrameworkLayoutResponse> createDataSource(PageFrameworkComponent component) {
        return new PageComponentDataSource(component);
    }

    /**
     * Fire the actionBarUpdate event, or set the title when the response has no action bar.
     *
     * @param data {@link PageFrameworkLayoutResponse}
     */
    private void fireActionBarTitleEvents(PageFrameworkLayoutResponse data) {
        if (data == null) {
            return;
        }

        // An action bar in the response wins; the title is used only when there is none.
        ActionBarComponentResponse actionBarResponse = data.getActionBar();
        if (null != actionBarResponse) {
            fireEvent(Event.createEvent("actionBarUpdate", this, ImmutableMap.of("model", actionBarResponse)));
        } else {
            String title = data.getTitle();
            // The view is held by weak reference and may already be gone; its definition is cast
            // to PageFrameworkLayoutComponent so its url can go along with the title.
            BaseComponentView view = (BaseComponentView) getWeakReferenceView().get();
            if (null != title && view != null && view.getComponentDef() != null) {
                CommandUtils.setTitle(title, ((PageFrameworkLayoutComponent)view.getComponentDef()).getUrl());
            }
        }
    }

    private void updateBottomNavigationBar(PageFrameworkLayoutResponse data) {
        if (data == null) {
            return;
        }

        BottomNavigationBarComponentResponse bottomNavigationBar = data.getBottomNavigationBar();
        // Without a bottom bar in the response, the current bar settings are left as they are.
        if (bottomNavigationBar != null) {
            CommandUtils.setBottomBarVisibility(bottomNavigationBar.getVisibility());
            CommandUtils.setBottomBarHighlightItem(bottomNavigationBar.getHighlightedItem());
        }
    }

    @Override
    public void bind(PageComponentView view, boolean forceUpdate) {
        super.bind(view, forceUpdate);
        // Rebinding replays the cached response's action bar, title and bottom bar, so a view
        // bound after the data arrived still receives them.
        fireActionBarTitleEvents(mData);
        updateBottomNavigationBar(mData);
    }

    @Override
    public void receivedData(PageFrameworkLayoutResponse data) {
        // The base handles the response first; the response is then cached for later binds.
        super.receivedData(data);
        mData = data;
        fireActionBarTitleEvents(mData);
        updateBottomNavigationBar(mData);
    }

    @Override
    public boolean executeCommand(Command cmd) {
        // Any other command name returns false, reporting it as not handled here.
        switch (cmd.getName()) {
        case "scrollTo": return onScrollTo(cmd);
        case "removeChild": return onRemoveChild(cmd);
        case "displayModal": return onDisplayModal(cmd);
        default: return false;
        }
    }

    private boolean onRemoveChild(final Command cmd) {
        PageComponentView container = (PageComponentView) getComponentInterface();
        if (container == null) {
            return false;
        }
        String componentId = (String) cmd.getParameter("componentId");
        // A null or empty id returns false without touching the view.
        if ((componentId == null) || componentId.isEmpty()) {
            return false;
        }
        return container.removeChildView(componentId);
    }

    private boolean onScrollTo(final Command cmd) {
        PageComponentView container = (PageComponentView) getComponentInterface();
        if (container == null) {
            return false;
        }
        // Read as Number so integer and decimal values both work; intValue truncates, so 12.7
        // scrolls to 12. For example, x 5 and no y gives scroll(5, -2).
        Number x = (Number) cmd.getParameter("scrollPosX");
        Number y = (Number) cmd.getParameter("scrollPosY");
        // With both coordinates missing there is nothing to scroll.
        if ((x == null) && (y == null)) {
            return false;
        }
        // A missing coordinate is passed on as -2
        int scrollX;
        if (x != null && x.intValue() == -1) {
            scrollX = -1;
        } else if (x != null) {
            scrollX = x.intValue();
        } else {
            scrollX = -2;
        }
        int scrollY;
        if (y != null && y.intValue() == -1) {
            scrollY = -1;
        } else if (y != null) {
            scrollY = y.intValue();
        } else {
            scrollY = -2;
        }
        return container.scroll(scrollX, scrollY);
    }

    /**
     * The modal is created from the same command and then runs it, so its result becomes this
     * method's result; a failed creation is logged and returns false.
     */
    public boolean onDisplayModal(final Command cmd) {
        PageComponentView componentView = (PageComponentView) getWeakReferenceView().get();
        if (componentView != null) {
            ComponentInterface modalComponent =  componentView.createModal(cmd);
            if (modalComponent != null) {
                return modalComponent.executeCommand(cmd);
            }
            else {
                log.e(TAG, "failed to create modal component");
                return false;
            }
        }
        return false;
    }
    public void setMinScrollOnHide(int minScroll) {
        minScrollOnHide = minScroll;
    }

    public int getMinScrollOnHide() {
        return minScrollOnHide;
    }

    public void executeAnimation(final Command cmd, final Map<String, Object> animation, final View view, int finalState) {

        Number direction = (Number) cmd.getParameter("scrollDirection");
        Number scrollPositionY = (Number) cmd.getParameter("scrollPosY");
        Number scrollDeltaY = (Number) cmd.getParameter("scrollDeltaY");

        // All three scroll values must be present for any visibility decision.
        if (direction != null && scrollPositionY != null && scrollDeltaY != null) {
            boolean changeVisibilityRequired = false;
            if (View.VISIBLE == view.getVisibility() && direction.intValue() == 1) {
                changeVisibilityRequired = false;
            } else if (View.GONE == view.getVisibility() && direction.intValue() == 0) {
                changeVisibilityRequired = false;
            } else if (View.VISIBLE == view.getVisibility() && direction.intValue() == 0) {
                // Scrolling in direction 0 over a visible view calls for a change only once the
                // absolute delta reaches minScrollOnHide. With a threshold of 100, a delta of -150
                // qualifies and 60 does not.
                changeVisibilityRequired = Math.abs(scrollDeltaY.intValue()) >= minScrollOnHide;
            } else if (direction.intValue() == 1) {
                if (scrollPositionY.intValue() < 0) {
                    changeVisibilityRequired = false;
                } else {
                    int scrollPos =scrollPositionY.intValue();
                }
            }
        }
    }

    /**
     * The target is the child named by "ID", or this component itself when no id is given. A
     * missing visibility, a non-View child or an unknown visibility string returns false before
     * anything changes.
     */
    @Override
    public boolean onCommandSetVisibility(final Command cmd) {
        String viewId = (String) cmd.getParameter("ID");
        String visibility = (String) cmd.getParameter("visibility");
        if (visibility != null) {
            ComponentInterface component = getComponentInterface();
            View view = null;
            if (viewId != null) {
                Object obj = component.getChildObject(viewId);
                if (obj instanceof View) {
                    view = (View) obj;
                }
            } else {
                view = (View) component;
            }
            if (view == null) {
                return false;
            }
            int viewVisibility = 0;

            switch (visibility) {
            case "visible":
                viewVisibility = View.VISIBLE;
                break;
            case "hidden":
                // "hidden" maps to INVISIBLE, which keeps the view's space, while "gone" removes
                // the view from layout.
                viewVisibility = View.INVISIBLE;
                break;
            case "gone":
                viewVisibility = View.GONE;
                break;
            default:
                return false;
            }

            Map<String, Object> animation = (Map<String, Object>) cmd.getParameter("animation");
            if (animation != null) {
                // With an animation map, the change is left to executeAnimation rather than set
                // here.
                executeAnimation(cmd, animation, view, viewVisibility);
            } else {
                view.setVisibility(viewVisibility);
                View componentView = (View) component;
                // Layout is requested on the component, not just the target, so the page
                // re-measures around a child that changed.
                componentView.requestLayout();
            }
        } else {
            return false;
        }
        return true;
    }
}
