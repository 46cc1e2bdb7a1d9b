package com.amazon.mosaic.android.components.ui.selectablelist.selection;

import android.annotation.SuppressLint;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.selection.Selection;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionGroup;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOption;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectionPresenter extends BasePresenter<SelectionView, SelectionResponse> implements Locator {

    private static final String TAG = SelectionPresenter.class.getSimpleName();

    private Logger log;

    private SelectionAdapter selectionAdapter;

    private SelectionResponse selectionResponse;

    /**
     * Keyed by group index; each set holds the selected row indices within that group.
     */
    private Map<Integer, Set<Integer>> selectedIndices = new HashMap<>();

    private ComponentUtils componentUtils;

    /**
     * These are the commands which Selection will support.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<String>() {{
        add("setSelected");
        add("insertItem");
        add("removeItem");
        add("insertGroup");
        add("removeGroup");
        add("getValue");
    }};

    /**
     * The commands that this class handles, in addition to those of the super class.
     *
     * @param command The command requested.
     * @return Returns true if the command is supported, false otherwise.
     */
    @Override
    public boolean canExecuteCommand(Command command) {
        // Supported names are checked first; anything else falls back to the super class.
        return SUPPORTED_COMMANDS.contains(command.getName()) || super.canExecuteCommand(command);
    }

    public SelectionPresenter(Selection model, ComponentUtils componentUtils) {
        super(model);
        this.componentUtils = componentUtils;
        log = ComponentFactory.getInstance().getLogger();
    }

    /**
     * If the selection type for this response is SINGLE, and there is an already selected
     * option then deselect it.
     */
    private void deselectSingleIfNecessary() {
        // If SINGLE, remove selection of all previous
        if (selectionResponse.getSelectionType() == 0) {
            // viewPosition tracks the flat list index, where every group header takes one slot
            // before its rows. Example: with groups of 2 and 3 options, group 1's header is at 3
            // and its rows at 4, 5 and 6. A null row does not advance the count.
            int viewPosition = 0;
            int groupCounter = 0;
            for (SelectionGroup group : selectionResponse.getGroups()) {
                viewPosition++;
                List<SelectionOption> rows = group.getOptions();
                int len = rows == null ? 0 : rows.size();
                for (int count = 0; count < len; count++) {
                    SelectionOption selectionOption = null;
                    try {
                        selectionOption = rows.get(count);
                    } catch (IndexOutOfBoundsException e) {
                        log.e(TAG, "deselectSingleIfNecessary: ", e);
                    }
                    if (selectionOption != null && selectionOption.getIsSelected()) {
                        selectionOption.setIsSelected(false);
                        // Passes unique as false so onSetSelected does not call back into this
                        // method; the option's model flag is already cleared on the line above.
                        onSetSelected(viewPosition, groupCounter, count, false, false);
                        return;
                    } else if (selectionOption != null) {
                        // Advance past this row
                        viewPosition++;
                    }
                }
                groupCounter++;
            }
        }
    }

    /**
     * Inserts a SelectionOption into the given group index having the given row index
     *
     * @param insertedGroupIndex    The group into which the item will be inserted
     * @param insertedRowIndex      The row index
     * @param selectionOptionToInsert   The SelectionOption model object to insert
     * @return True if the item was inserted
     */
    private boolean insertItem(int insertedGroupIndex, int insertedRowIndex,
                                       @NonNull SelectionOption selectionOptionToInsert) {
        List<SelectionGroup> groups = selectionResponse.getGroups();
        int groupsLength = groups == null ? 0 : groups.size();
        if (insertedGroupIndex >= 0 && insertedGroupIndex < groupsLength) {
            SelectionGroup selectionGroup = groups.get(insertedGroupIndex);
            List<SelectionOption> selectionOptions = selectionGroup.getOptions();
            int selectionOptionsLength = selectionOptions == null ? 0 : selectionOptions.size();
            // selectionOptionsLength was taken before this, so a null list counts as 0 and allows
            // insertion only at row 0. The new list is stored on the group so that the add below
            // reaches the model.
            if (selectionOptions == null) {
                selectionOptions = new ArrayList<>();
                selectionGroup.setOptions(selectionOptions);
            }
            if (insertedRowIndex >= 0 && insertedRowIndex <= selectionOptionsLength) {
                // Deselect before adding, so the newly inserted selected option is not the one
                // cleared under single selection.
                if (selectionOptionToInsert.getIsSelected()) {
                    // Deselect previous selection if necessary
                    deselectSingleIfNecessary();
                }
                selectionOptions.add(insertedRowIndex, selectionOptionToInsert);
                // Computed after the add. The groups before insertedGroupIndex are unchanged, so
                // the index points at the new row.
                int insertedViewPosition = getSelectionOptionViewGlobalIndex(insertedGroupIndex,
                        insertedRowIndex);
                if (insertedViewPosition == -1) {
                    // Bad arguments
                    return false;
                }
                // Stores the list back on the response and hands it to the adapter before
                // notifying, so the adapter counts the new row.
                selectionResponse.setGroups(groups);
                selectionAdapter.updateGroups(groups);
                selectionAdapter.notifyItemInserted(insertedViewPosition);
                return true;
            } else {
                CommandUtils.sendDebugMessage(String.format("Command %s : Index out of bounds.",
                        "insertItem"), Toast.LENGTH_SHORT, TAG);
                return false;
            }
        } else {
            CommandUtils.sendDebugMessage(String.format("Command %s : Index out of bounds.",
                    "insertItem"), Toast.LENGTH_SHORT, TAG);
            return false;
        }
    }

    /**
     * Get the selected values, grouped by group index.
     *
     * @param command The command to store the selected values in.
     * @return true if the value was set, false otherwise.
     */
    private boolean onCommandGetValue(Command command) {

        // Returns false before any data has arrived, and the "value" parameter is then left unset.
        if (selectionResponse == null) {
            return false;
        }
        List<SelectionGroup> selectionGroups = selectionResponse.getGroups();
        if (selectionGroups == null) {
            return false;
        }

        // Keys are group indices as strings. Groups with no selected option are left out, so
        // nothing selected gives an empty map.
        Map<String, List<String>> groupedSelectedOptions = new HashMap<>();
        for (int groupIndex = 0; groupIndex < selectionGroups.size(); groupIndex++) {
            List<String> ids;
            List<SelectionOption> selectionOptions = selectionGroups.get(groupIndex).getOptions();

            if (selectionOptions != null) {
                // A set drops duplicate component ids, so the order of ids in each list is not the
                // order of the options.
                Set<String> selectedIds = new HashSet<>();

                // Iterate through selection options of the group
                for (SelectionOption option : selectionOptions) {
                    // Check if the option has been selected
                    if (option.getIsSelected()) {
                        // Add the id
                        selectedIds.add(option.getComponentId());
                    }
                }
                // Make sure at least one selection option has been selected
                if (selectedIds.size() > 0) {
                    // Updating list of selected component IDs for the group
                    ids = new ArrayList<>(selectedIds);
                    groupedSelectedOptions.put(Integer.toString(groupIndex), ids);
                }
            }
        }

        command.setParameter("value", groupedSelectedOptions);
        return true;
    }

    /**
     * Inserts a group into the view hierarchy at the position indicated in the
     * command. This notifies the recycler view adapter using notifyItemRangeInserted for the
     * given group index and all its rows.
     *
     * @param command The command to extract the group index and model from.
     * @return true if the group was inserted, false otherwise.
     */
    private boolean onCommandInsertGroup(Command command) {

        Number groupIndex = (Number) command.getParameter("groupIndex");

        Map<String, Object> groupModel =
                (Map<String, Object>) command.getParameter("model");
        SelectionGroup selectionGroup = componentUtils.convertMapToObject(groupModel,
                SelectionGroup.class);
        if (selectionGroup == null) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Could not convert model to " +
                    "%s.", command.getName(), "SelectionGroup"),
                    Toast.LENGTH_SHORT, TAG);
            return false;
        }

        // When the response has no groups, a new list is used and stored back through setGroups
        // below.
        List<SelectionGroup> selectionGroups =
                selectionResponse.getGroups() == null ? new ArrayList<>()
                        : selectionResponse.getGroups();
        int groupsLength = selectionGroups == null ? 0 : selectionGroups.size();

        // groupIndex may equal the group count, which appends the group at the end.
        if (groupIndex != null  && groupModel != null &&
                groupIndex.intValue() >= 0 && groupIndex.intValue() <= groupsLength) {

            // Insert group into selection groups list
            selectionGroups.add(groupIndex.intValue(), selectionGroup);

            // Must offset by one for top-level group item because
            // Selection presenter and recycler view uses ViewHolder index
            // which is flat including group items as well as selection option items.
            int start = 0;
            // Counts only the groups before groupIndex, which the add above did not shift, so
            // start is the new header's flat position. Example: with groups of 2 and 3 options,
            // inserting at 1 gives start = 1 + 2 = 3.
            for (int index = 0; index < groupIndex.intValue(); index++) {
                start++; // to account group headers

                List<SelectionOption> selectionOptions = selectionGroups.get(index).getOptions();
                int selectionOptionsSize = selectionOptions == null ? 0 : selectionOptions.size();

                start += selectionOptionsSize;
            }

            List<SelectionOption> selectionOptions = selectionGroup.getOptions();
            // Get the count of inserted items (the group header + selection options)
            int count = 1 +
                    (selectionOptions != null ? selectionOptions.size() : 0);

            selectionResponse.setGroups(selectionGroups);
            selectionAdapter.updateGroups(selectionGroups);
            selectionAdapter.notifyItemRangeInserted(start, count);
            return true;
        } else {
            CommandUtils.sendDebugMessage(String.format("Command %s : Bad arguments.",
                    command.getName()), Toast.LENGTH_SHORT, TAG);
            return false;
        }
    }

    /**
     * Inserts a selection option into the view hierarchy at the position indicated in the
     * command. This notifies the recycler view adapter using notifyItemInserted for a given row.
     *
     * @param command The command to extract the group and row indices from.
     * @return true if the item was inserted, false otherwise.
     */
    private boolean onCommandInsertItem(Command command) {
        Number groupIndex = (Number) command.getParameter("groupIndex");
        Number rowIndex = (Number) command.getParameter("rowIndex");
        HashMap<String, Object> selectionOptionModel =
                (HashMap<String, Object>) command.getParameter("model");

        if (groupIndex == null  || rowIndex == null || selectionOptionModel == null) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Bad arguments.",
                    command.getName()), Toast.LENGTH_SHORT, TAG);
            return false;
        }
        SelectionOption selectionOptionToInsert = componentUtils.convertMapToObject(selectionOptionModel,
                SelectionOption.class);
        if (selectionOptionToInsert == null) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Could not convert model to " +
                    "%s.", command.getName(), "SelectionOption"),
                    Toast.LENGTH_SHORT, TAG);
            return false;
        }

        return insertItem(groupIndex.intValue(),rowIndex.intValue(), selectionOptionToInsert);

    }

    /**
     * Removes a group from the view hierarchy and removes corresponding model object
     * at the position indicated in the command. This notifies the recycler view adapter using
     * notifyItemRangeRemoved for the group header and its rows.
     *
     * @param command The command to extract the group index from.
     * @return true if the group was removed, false otherwise.
     */
    private boolean onCommandRemoveGroup(Command command) {
        Number groupIndex = (Number) command.getParameter("groupIndex");
        if (selectionResponse == null) {
            return false;
        }
        List<SelectionGroup> selectionGroups = selectionResponse.getGroups();
        int groupsLength = selectionGroups == null ? 0 : selectionGroups.size();

        if (groupIndex == null || groupsLength == 0 || groupIndex.intValue() >= groupsLength ||
                groupIndex.intValue() < 0) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Bad arguments.",
                    command.getName()), Toast.LENGTH_SHORT, TAG);
            return false;
        }

        // Both start and itemCount are computed before the group is removed, because the counts
        // read the groups by index. Example: removing group 1 of groups sized 2 and 3 removes 4
        // items starting at 3.
        int itemCount = 1; // to account for group header
        SelectionGroup groupToDelete = selectionGroups.get(groupIndex.intValue());
        List<SelectionOption> optionsToDelete = groupToDelete.getOptions();

        int len = optionsToDelete == null ? 0 : optionsToDelete.size();
        int start = 0;

        for (int index = 0; index < groupIndex.intValue(); index++) {
            start++; // to account group headers

            List<SelectionOption> selectionOptions = selectionGroups.get(index).getOptions();
            start += selectionOptions == null ? 0 : selectionOptions.size();
        }
        itemCount += len; // to account for children items

        selectionGroups.remove(groupIndex.intValue());

        selectionResponse.setGroups(selectionGroups);
        selectionAdapter.updateGroups(selectionGroups);
        selectionAdapter.notifyItemRangeRemoved(start, itemCount);
        return true;
    }

    /**
     * Removes a selection option from the view hierarchy at the position indicated in the
     * command. This notifies the recycler view adapter using notifyItemRemoved for a given row.
     *
     * @param command The command to extract the group and row indices from.
     * @return true if the item was removed, false otherwise.
     */
    private boolean onCommandRemoveItem(Command command) {
        Number groupIndex = (Number) command.getParameter("groupIndex");
        Number rowIndex = (Number) command.getParameter("rowIndex");
        if (groupIndex == null || rowIndex == null) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Bad arguments.",
                    command.getName()), Toast.LENGTH_SHORT, TAG);
            return false;
        }

        return removeItem(groupIndex.intValue(), rowIndex.intValue());
    }

    /**
     * Same as onSetSelected except this reads in values for group index, row index and selection
     * info from the command.  This reads these values then calls onSetSelected with them.
     *
     * @param command The setSelected command.
     * @return true if model value was set, false otherwise.
     */
    private boolean onCommandSetSelected(Command command) {

        // The flat position is resolved first; -1 means the group index matched no group or an
        // index parameter was missing.
        int viewPosition = getSelectionOptionViewGlobalIndexFromCommand(command);

        if (viewPosition == -1) {
            return false;
        }

        Number groupNum = (Number) command.getParameter("groupIndex");
        Number rowNum;
        // The rowIndex parameter may arrive as a String.
        Object obj = command.getParameter("rowIndex");
        // Integer.valueOf throws NumberFormatException for a String that is not a number; it is
        // not caught here.
        if (obj instanceof String) {
            rowNum = Integer.valueOf((String) obj);
        } else {
            rowNum = (Number) command.getParameter("rowIndex");
        }
        Number selected = (Number) command.getParameter("selected");
        List<SelectionGroup> selectionGroups = selectionResponse.getGroups();
        int groupsLength = selectionGroups == null ? 0 : selectionGroups.size();
        int rowsLength = 0;
        if (selected == null || groupNum == null || rowNum == null ||
                groupNum.intValue() < 0 || groupNum.intValue() > groupsLength ||
                groupsLength == 0) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Bad arguments.",
                    command.getName()), Toast.LENGTH_SHORT, TAG);
            return false;
        } else {
            List<SelectionOption> rows = selectionGroups.get(groupNum.intValue()).getOptions();
            rowsLength = rows == null ? 0 : rows.size();
            if (rowsLength == 0 || rowNum.intValue() < 0 || rowNum.intValue() >= rowsLength) {
                CommandUtils.sendDebugMessage(String.format("Command %s : Index out of bounds.",
                        command.getName()), Toast.LENGTH_SHORT, TAG);
                return false;
            } else {
                SelectionOption selectionOption = rows.get(rowNum.intValue());
                // All conditions are met, set the model value first
                boolean selectedValue = selected.intValue() == 1;
                // onSetSelected may clear a previous selection first. The target's model flag is
                // set only afterwards, so it is not the one cleared.
                boolean isOperationSuccessful = onSetSelected(viewPosition, groupNum.intValue(),
                        rowNum.intValue(), selectedValue, true);
                if (isOperationSuccessful) {
                    selectionOption.setIsSelected(selectedValue);
                }
                return isOperationSuccessful;
            }
        }
    }

    /**
     * Toggle the row selection state within the data structure and also alter the view hierarchy
     * accordingly
     *
     * @param viewPosition   The view group index corresponding to the group and row of this row
     * @param groupIndex The index of the group to select
     * @param rowIndex   The index of the row within the given group
     * @param selected   If true, this row will be checked, unchecked otherwise
     * @param unique     Whether or not to remove selections from beforehand
     * @return True if the row was selected, false otherwise
     */
    private boolean onSetSelected(int viewPosition, int groupIndex, int rowIndex, boolean selected,
                                  boolean unique) {
        // This cast assumes the component interface is a SelectionView.
        SelectionView view = (SelectionView) getComponentInterface();

        if (unique) {
            // Deselect previous selection if necessary
            deselectSingleIfNecessary();
        }
        // selectedIndices maps a group index to its selected row indices. A group whose set
        // becomes empty is removed, so a present key always has at least one row.
        Set<Integer> currentSelected = selectedIndices.get(groupIndex);
        if (selected) {
            if (currentSelected == null) {
                currentSelected = new HashSet<Integer>();
            }
            currentSelected.add(rowIndex);
            selectedIndices.put(groupIndex, currentSelected);
        } else {
            if (currentSelected != null) {
                currentSelected.remove(rowIndex);
                if (currentSelected.size() <= 0) {
                    selectedIndices.remove(groupIndex);
                }
            }
        }
        // Notify view adapter
        view.setRowSelected(viewPosition, selected);
        return true;
    }

    /**
     * Delete a selection option at the given group index and row index
     *
     * @param groupIndex Index of the group to delete from
     * @param rowIndex   Index of the row to delete
     * @return True if the operation was successful
     */
    private boolean removeItem(int groupIndex, int rowIndex) {
        List<SelectionGroup> selectionGroups = selectionResponse.getGroups();
        int groupsLength = selectionGroups == null ? 0 : selectionGroups.size();

        // The flat position is taken before the row is removed, so it still names the removed row
        // when the adapter is notified.
        int viewPosition = getSelectionOptionViewGlobalIndex(groupIndex, rowIndex);

        if (viewPosition == -1 || groupsLength == 0 || groupIndex < 0 ||
                groupIndex > groupsLength) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Bad arguments.",
                    "removeItem"), Toast.LENGTH_SHORT, TAG);
            return false;
        }

        List<SelectionOption> selectionOptions = selectionGroups.get(groupIndex).getOptions();
        int selectionOptionsLength = selectionOptions == null ? 0 : selectionOptions.size();

        // rowIndex is checked here because getSelectionOptionViewGlobalIndex does not check it.
        if (rowIndex < 0 || rowIndex >= selectionOptionsLength) {
            CommandUtils.sendDebugMessage(String.format("Command %s : Index out of bounds.",
                    "removeItem"), Toast.LENGTH_SHORT, TAG);
            return false;
        }

        selectionOptions.remove(rowIndex);

        selectionResponse.setGroups(selectionGroups);
        selectionAdapter.updateGroups(selectionGroups);
        selectionAdapter.notifyItemRemoved(viewPosition);

        return true;
    }

    @NonNull
    @Override
    public BaseDataSource<SelectionResponse> createDataSource(@NonNull PageFrameworkComponent component) {
        return new SelectionDataSource(component);
    }

    @Override
    public void setComponentInterface(ComponentInterface component) {
        super.setComponentInterface(component);
    }

    public void setSelectionAdapter(SelectionAdapter selectionAdapter) {
        this.selectionAdapter = selectionAdapter;
    }

    /**
     * Refreshes the data and redraws the whole list on the view's thread.
     *
     * @param command The command requested.
     * @return Returns the super class result if a view is available, false otherwise.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public boolean onCommandRefresh(@NonNull final Command command) {
        // The super refresh runs even when the view is gone, but false is returned in that case.
        final boolean status = super.onCommandRefresh(command);
        final SelectionView selectionView = getWeakReferenceView().get();
        if (selectionView != null) {
            // Posted so the adapter is notified on the view's thread.
            selectionView.post(() -> selectionAdapter.notifyDataSetChanged());
            return status;
        } else {
            // No view to refresh
            return false;
        }
    }

    /**
     * NO LOGGING.
     *
     * @param t Throwable to be logged.
     * @return false to avoid logging.
     */
    @Override
    public boolean shouldLogError(Throwable t) {
        // Returns false for every throwable, so no error from this presenter is logged through
        // this hook.
        return false;
    }

    /**
     * The commands that this class handles. Commands that change the list are posted to the
     * view; others fall back to the super class.
     *
     * @param command The command requested.
     * @return Returns true if the command was executed, false otherwise.
     */
    @Override
    public boolean executeCommand(Command command) {
        boolean result = true;
        String commandName = command.getName();
        // The list-changing commands are posted to the view's thread and run later. The true
        // returned here only means the command was queued, not that the change succeeded.
        final SelectionView selectionView = getWeakReferenceView().get();
        if (selectionView == null) {
            // No view available, no event to send
            return false;
        }

        switch (commandName) {
            case "setSelected":
                selectionView.post(() -> onCommandSetSelected(command));
                break;
            case "insertGroup":
                selectionView.post(() -> onCommandInsertGroup(command));
                break;
            case "insertItem":
                selectionView.post(() -> onCommandInsertItem(command));
                break;
            case "removeItem":
                selectionView.post(() -> onCommandRemoveItem(command));
                break;
            case "removeGroup":
                selectionView.post(() -> onCommandRemoveGroup(command));
                break;
            // getValue runs synchronously, so the "value" parameter is set before the caller reads
            // it. The result stays true even when no value could be stored.
            case "getValue":
                onCommandGetValue(command);
                result = true;
                break;
            default:
                result = super.executeCommand(command);
                break;
        }

        return result;
    }

    /**
     * Grabs the selection option based on the globalIndex
     * @param viewPosition  the global view index to be computed
     * @return              the SelectionOption model if found, otherwise return null
     */
    public SelectionOption getSelectionOption(int viewPosition) {
        List<SelectionGroup> groups = selectionResponse.getGroups();
        int groupsLength = groups == null ? 0 : groups.size();

        int viewPositionCounter = 0;
        for (int group = 0; group < groupsLength; group++) {
            SelectionGroup selectionGroup = null;
            viewPositionCounter++;
            try {
                selectionGroup = groups.get(group);
            } catch (IndexOutOfBoundsException e) {
                log.e(TAG, "getSelectionOption: ", e);
                return null;
            }
            List<SelectionOption> rows = selectionGroup.getOptions();
            int rowsLength = rows == null ? 0 : rows.size();
            if (rows != null && viewPosition < (viewPositionCounter + rowsLength)) {
                int localRowIndex = viewPosition - viewPositionCounter;
                try {
                    return rows.get(localRowIndex);
                } catch (IndexOutOfBoundsException e) {
                    log.e(TAG, "getSelectionOption: ", e);
                    return null;
                }
            } else {
                viewPositionCounter += rowsLength;
            }
        }

        return null;
    }

    /**
     * Calculates the globalIndex based on the groupIndex and rowIndex
     * @param groupIndex    the groupIndex to be computed
     * @param rowIndex      the rowIndex to be computed
     * @return              the globalIndex value if found, otherwise return -1
     */
    public int getSelectionOptionViewGlobalIndex(int groupIndex, int rowIndex) {
        // The flat index counts one header per group plus every row of the groups before it, then
        // adds rowIndex. Example: with groups of 2 and 3 options, group 1 and row 2 give 1 + 2 + 1
        // + 2 = 6. Only groupIndex is matched here; rowIndex is added as given, so callers check
        // it against the group size themselves.
        List<SelectionGroup> groups = selectionResponse.getGroups();
        int groupCount = groups == null ? 0 : groups.size();

        int viewIndex = 0;
        for (int index = 0; index < groupCount; index++) {
            SelectionGroup group = groups.get(index);
            viewIndex++; // to account for header
            if (groupIndex == index) {
                return (viewIndex + rowIndex);
            } else {
                List<SelectionOption> options = group.getOptions();
                int numOptions = options == null ? 0 : options.size();
                viewIndex += numOptions;
            }
        }
        log.d(TAG, "getSelectionOptionViewGlobalIndex: SelectionOption not found in " +
                "SelectionResponse");
        return -1;
    }

    /**
     * Calculates the globalIndex based on the groupIndex and rowIndex obtained from the command
     * properties
     * @param command   the command to obtain the information from
     * @return          the globalIndex value if found, otherwise return -1
     */
    public int getSelectionOptionViewGlobalIndexFromCommand(Command command) {
        Number groupNum = (Number) command.getParameter("groupIndex");
        Number rowNum;
        Object obj = command.getParameter("rowIndex");
        if (obj instanceof String) {
            rowNum = Integer.valueOf((String) obj);
        } else {
            rowNum = (Number) command.getParameter("rowIndex");
        }
        if (groupNum == null || rowNum == null) {
            log.d(TAG, "getSelectionOptionViewGlobalIndexFromCommand: groupIndex or rowIndex null");
            return -1;
        }

        return getSelectionOptionViewGlobalIndex(groupNum.intValue(), rowNum.intValue());
    }

    @Override
    public int[] whereAmI(SelectionOption optionItem) {
        int groupIdx = -1;
        int rowIdx = -1;
        List<SelectionGroup> groups = selectionResponse.getGroups();
        int groupsLength = groups == null ? 0 : groups.size();

        for (int groupIndex = 0; groupIndex < groupsLength; groupIndex++) {
            SelectionGroup group = groups.get(groupIndex);
            List<SelectionOption> rows = group.getOptions();
            int len = rows == null ? 0 : rows.size();
            for (int rowIndex = 0; rowIndex < len; rowIndex++) {
                SelectionOption selectionOption = null;
                try {
                    selectionOption = rows.get(rowIndex);
                } catch (IndexOutOfBoundsException e) {
                    log.e(TAG, "whereAmI: ", e);
                    return new int[]{groupIdx, rowIdx};
                }
                // Matches by reference, not equals, so only the exact instance held in the model
                // is found. Returns {-1, -1} when it is not found.
                if (optionItem == selectionOption) {
                    groupIdx = groupIndex;
                    rowIdx = rowIndex;
                    return new int[]{groupIdx, rowIdx};
                }
            }
        }

        return new int[]{groupIdx, rowIdx};
    }

    @Override
    public void receivedData(SelectionResponse data) {
        super.receivedData(data);
        // Every command handler reads selectionResponse; before this runs it is null.
        selectionResponse = data;
    }

}
