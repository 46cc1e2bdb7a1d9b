/*
 * Keeps the selected state of one selection option row and handles the setSelected command for it.
 * A setSelected command records the state in rowSelected, posts the check mark change to the
 * option view and refreshes. An update command swaps in a new model and seeds rowSelected from its
 * isSelected flag. SelectionOptionView reads isRowSelected on click and calls
 * fireRowSelectedEvent. That event's selected value of 1 or 0 is the same encoding
 * onCommandSetSelected reads back.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selectionoption;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOption;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOptionResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelectionOptionPresenter extends BasePresenter<SelectionOptionView, SelectionOptionResponse> {

    /**
     * Kept to 23 characters, the longest log tag older Android releases accept.
     */
    private static final String TAG = "SelectionOptionPresente";

    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<String>();

    static {
        SUPPORTED_COMMANDS.add("setSelected");
    }

    private Logger log = ComponentFactory.getInstance().getLogger();

    private boolean rowSelected = false;

    public SelectionOptionPresenter(SelectionOption selectionOption) {
        super(selectionOption);
    }

    /**
     * Any number other than 1 counts as deselect: selected 1 gives true, while 0 or 2 give false.
     * Returns false and changes nothing when the parameter or the attached view is missing.
     */
    private boolean onCommandSetSelected(Command command) {

        Number selected = (Number) command.getParameter("selected");

        if (selected == null) {
            log.d(TAG, "onCommandSetSelected: selected parameter null");
            return false;
        }

        SelectionOptionView view = (SelectionOptionView) getComponentInterface();
        if (view == null) {
            log.d(TAG, "onCommandSetSelected: SelectionOptionView null");
            return false;
        }

        setRowSelected(selected.intValue() == 1);

        // The check mark change goes through view.post, so it runs from the view's UI queue.
        // rowSelected was already set above, so isRowSelected reports the new state before the
        // post runs.
        view.post(() -> view.setRowSelected(selected.intValue() == 1));

        refresh();

        return true;
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        // Adds setSelected to whatever the base presenter accepts; executeCommand routes it to
        // onCommandSetSelected.
        return SUPPORTED_COMMANDS.contains(command.getName()) || super.canExecuteCommand(command);
    }

    @Override
    public BaseDataSource<SelectionOptionResponse> createDataSource(PageFrameworkComponent pageFrameworkComponent) {
        return new SelectionOptionDataSource(pageFrameworkComponent);
    }

    @Override
    public boolean executeCommand(Command command) {

        if (command.getName().equals("setSelected")) {
            return onCommandSetSelected(command);
        }

        return super.executeCommand(command);
    }

    public void fireRowSelectedEvent(Boolean isSelected, int groupIndex, int rowIndex, ComponentInterface<SelectionOption> component) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupIndex", groupIndex);
        params.put("rowIndex", rowIndex);
        // selected is sent as 1 or 0, the values SelectionView and onCommandSetSelected compare
        // against.
        params.put("selected", isSelected ? 1 : 0);

        Event optionSelectEvent = Event.createEvent(isSelected ? "onOptionSelect" : "onOptionDeselect", component, params);
        fireEvent(optionSelectEvent);
    }

    public boolean isRowSelected() {
        return rowSelected;
    }

    @Override
    public boolean onCommandUpdate(Command command) {
        SelectionOptionView view = (SelectionOptionView) getComponentInterface();
        SelectionOption model = (SelectionOption) command.getParameter("model");
        // A command without a model is refused before the view is touched. A model with no
        // isSelected value leaves rowSelected as it was.
        if (model == null) {
            return false;
        }
        view.setSelectionOption(model);

        // Initialize row if needed
        if (model.getIsSelected() != null) {
            setRowSelected(model.getIsSelected());
        }

        return super.onCommandUpdate(command);
    }

    @Override
    public void setComponentInterface(ComponentInterface componentInterface) {
        super.setComponentInterface(componentInterface);
    }

    /**
     * Sets the state of rowSelected
     *
     * @param isSelected The state which the selected row should be set to.
     */
    public void setRowSelected(boolean isSelected) {
        this.rowSelected = isSelected;
    }

    @Override
    public boolean shouldLogError(Throwable throwable) {
        // Answers false for every throwable.
        return false;
    }

}
