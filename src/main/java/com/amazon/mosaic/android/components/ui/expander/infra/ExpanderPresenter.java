/*
 * Handles the expand, collapse and toggle commands for an expander view and passes any other
 * command to BasePresenter. canExecuteCommand claims the three names before falling back to the
 * base check, and executeCommand dispatches on the command name. Each handler reads the view
 * through getComponentInterface and returns false when none is attached. Otherwise it calls
 * setBodyExpandState with true as the second argument. Expand and collapse call the view only when
 * the state would change and report success without a call otherwise, while toggle always calls
 * it.
 */
package com.amazon.mosaic.android.components.ui.expander.infra;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.expander.ExpanderComponentView;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.ExpanderComponent;

import java.util.HashSet;
import java.util.Set;

public class ExpanderPresenter extends BasePresenter<ExpanderComponentView, CompoundComponentResponse> {

    /**
     * Names this presenter claims in canExecuteCommand; it is filled once in the static block. The
     * switch in executeCommand repeats the same literals, so adding a command means updating both
     * places.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

    static {
        SUPPORTED_COMMANDS.add("expand");
        SUPPORTED_COMMANDS.add("collapse");
        SUPPORTED_COMMANDS.add("toggle");
    }

    public ExpanderPresenter(@NonNull ExpanderComponent componentDef) {
        super(componentDef);
    }

    @Override
    public boolean canExecuteCommand(@NonNull Command command) {
        return SUPPORTED_COMMANDS.contains(command.getName()) || super.canExecuteCommand(command);
    }

    @NonNull
    @Override
    public BaseDataSource<CompoundComponentResponse> createDataSource(@NonNull PageFrameworkComponent componentDef) {
        // Expander data is read through ExpanderDataSource, whose CompoundComponentResponse type
        // matches this presenter's second type parameter.
        return new ExpanderDataSource(componentDef);
    }

    @Override
    public boolean executeCommand(@NonNull Command command) {
        boolean isSuccess;
        switch (command.getName()) {
            case "expand":
                isSuccess = onCommandExpand(command);
                break;
            case "collapse":
                isSuccess = onCommandCollapse(command);
                break;
            case "toggle":
                isSuccess = onCommandToggle(command);
                break;

            default:
                isSuccess = super.executeCommand(command);
                break;
        }
        return isSuccess;
    }

    @Override
    public boolean shouldLogError(Throwable t) {
        // Answers false for every throwable, whatever its type.
        return false;
    }

    private boolean onCommandCollapse(Command command) {
        ExpanderComponentView componentView = (ExpanderComponentView) getComponentInterface();
        if (componentView == null) {
            return false;
        }

        boolean isSuccess = true;
        // Collapsing a body that is already collapsed skips the view call and still reports
        // success: isExpanded false leaves isSuccess true.
        if (componentView.getIsExpanded()) {
            isSuccess = componentView.setBodyExpandState(false, true);
        }
        return isSuccess;
    }

    private boolean onCommandExpand(Command command) {
        ExpanderComponentView componentView = (ExpanderComponentView) getComponentInterface();
        if (componentView == null) {
            return false;
        }

        boolean isSuccess = true;
        // Mirror of collapse: an already expanded body returns true without calling the view.
        if (!componentView.getIsExpanded()) {
            isSuccess = componentView.setBodyExpandState(true, true);
        }
        return isSuccess;
    }

    private boolean onCommandToggle(Command command) {
        ExpanderComponentView componentView = (ExpanderComponentView) getComponentInterface();
        if (componentView == null) {
            return false;
        }
        // The target state is the inverse of the current one, so an expanded body (true) is sent
        // false and a collapsed one is sent true; the view's result is returned unchanged.
        boolean nextState = ! componentView.getIsExpanded();
        return componentView.setBodyExpandState(nextState, true);
    }
}
