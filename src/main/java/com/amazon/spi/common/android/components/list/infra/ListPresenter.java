/*
 * Runs a list component: it creates the list data source, sends named commands to handlers that
 * change sort, filter and search state, add, delete, update or refresh rows, act on a row, or open
 * a modifier dialog through the UI core component. Sort, filter and search handlers write a new
 * descriptor into the data source's internal model while holding the data source lock, then call
 * applyModifiers, which cancels any pending modifiers request before starting a new one. Row
 * additions and deletions are published as a cloned ListResponse on the computation thread and,
 * when a root URL is set, written back into the cached JSON for the localized URL. receivedData
 * keeps the latest response and its sort and filter descriptors, which the dialog commands and
 * sendActionForRow read. Most handlers use mListDataSource without a null check, so
 * createDataSource must have run before commands arrive.
 */
package com.amazon.spi.common.android.components.list.infra;

import android.content.res.Resources;
import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp;
import com.amazon.mosaic.android.components.utils.ImageUtils;
import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogButton;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SearchDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.Descriptor;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierGroup;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.components.list.ListComponentView;
import com.amazon.spi.common.android.components.list.views.RowView;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.vendormobile.android.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The ListPresenter is a presenter for the list component.
 *
 */
public class ListPresenter extends NetworkPresenter implements RowView.RowViewDelegate {
    /**
     * Converts sort or filter inputValue into List<ModifierGroup> when the value is not already a
     * List.
     */
    public final ObjectMapper objectMapper;
    /**
     * Set only by createDataSource; the command handlers read it and lock on it.
     */
    public BaseListDataSource mListDataSource;
    /**
     * Last response given to receivedData, possibly null; sendActionForRow looks rows up here, not
     * in the data source's internal model.
     */
    public ListResponse mListResponse;
    /**
     * Taken from each non-null response in receivedData; showFilterDlg returns false while it is
     * null.
     */
    public FilterDescriptor mFilterDescriptor;
    /**
     * Taken from each non-null response in receivedData; showSortDlg returns false while it is
     * null.
     */
    public SortDescriptor mSortDescriptor;
    public final UiUtils mUiUtils;
    public final UICoreComp mUICoreComp;

    // Names of the commands this presenter handles
    public static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();
    static {
        SUPPORTED_COMMANDS.add("executeSearch");
        SUPPORTED_COMMANDS.add("sort");
        SUPPORTED_COMMANDS.add("filter");
        SUPPORTED_COMMANDS.add("showSortDlg");
        SUPPORTED_COMMANDS.add("showFilterDlg");
        SUPPORTED_COMMANDS.add("addRows");
        SUPPORTED_COMMANDS.add("deleteRows");
        SUPPORTED_COMMANDS.add("updateRows");
        SUPPORTED_COMMANDS.add("refreshRows");
        SUPPORTED_COMMANDS.add("sendActionForRow");
        SUPPORTED_COMMANDS.add("getRow");
    }

    public ListPresenter(final PageFrameworkComponent pageFrameworkComponent) {
        super(pageFrameworkComponent);
        objectMapper = new ObjectMapper();
        mUiUtils = UiUtils.getInstance();
        // Created by name through the component factory; this class uses it only to run the
        // displayModal command.
        mUICoreComp = (UICoreComp) ComponentFactory.getInstance().create("SMPUICoreComp",
          null, null);
        ImageUtils.getInstance();
    }

    @Override
    public BaseDataSource createDataSource(final PageFrameworkComponent pageFrameworkComponent) {
        // The list-typed reference is kept so the presenter can reach request ids, the internal
        // model and the cache helpers that BaseDataSource does not expose.
        mListDataSource = new ListDataSource(pageFrameworkComponent);
        return mListDataSource;
    }

    /**
     * Cancel any pending modifiers request and start a new one with the given modifier groups
     *
     * @param modifierGroups List<ModifierGroup> of the list of ModifierGroups we are applying to the
     *                       request made to the url
     */
    public void applyModifiers(final List<ModifierGroup> modifierGroups) {
        final BaseListDataSource dataSource = mListDataSource;
        final String modifiersRequestId = dataSource.mModifiersRequestId;
        // At most one modifiers request is tracked at a time: the old one is cancelled and its id
        // cleared before the new one starts, so a newer sort, filter or search replaces an older
        // one still in flight.
        if (modifiersRequestId != null) {
            dataSource.mNetwork.cancel(modifiersRequestId);
            dataSource.mModifiersRequestId = null;
        }
        final SettableFuture<String> future = SettableFuture.create();
        // The returned request id is stored so the next call can cancel this request.
        dataSource.mModifiersRequestId = dataSource.onApplyModifiersAction(modifierGroups,
          new ModifiersResponseHandler(dataSource, future));
        // The handler is built before the id exists, so the future is completed with the id only
        // after the id has been stored on the data source.
        future.set(dataSource.mModifiersRequestId);
    }

    @Override
    public boolean canExecuteCommand(final Command command) {
        // The "refresh" name handled in executeCommand is not in SUPPORTED_COMMANDS, so it is
        // accepted only if the superclass accepts it.
        return SUPPORTED_COMMANDS.contains(command.getName()) || super.canExecuteCommand(command);
    }

    /**
     * Handle the list commands
     *
     * @param command the command to execute
     * @return true if the command was handled
     */
    @Override
    public boolean executeCommand(final Command command) {
        // Unknown names, bad parameters and the "refresh" branch leave this false, which tells the
        // caller the command was not handled.
        boolean handled = false;

        if ("executeSearch"
          .equals(command.getName())) {
            handled = onCommandExecuteSearch(command);
        } else if ("sort"
          .equals(command.getName())) {
            handled = onCommandSort(command);
        } else if ("filter"
          .equals(command.getName())) {
            handled = onCommandFilter(command);
        } else if ("showSortDlg"
          .equals(command.getName())) {
            // The view is held weakly; once it is gone there is no context to show the dialog in,
            // so the command is refused.
            final View view = (View) getWeakReferenceView().get();
            if (view == null) {
                return false;
            }
            // Without sort options from the last response there is nothing to show in the dialog.
            if (mSortDescriptor == null) {
                // No log output here; the handler queue is only read
                final ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                return false;
            }
            // The Apply button runs these in list order: first the busy overlay on this component,
            // then a "sort" command sent back to this same component.
            final List<CommandEntry> commandEntries = new LinkedList<>();
            commandEntries.add(getShowOverlayCommand());
            // Outgoing command
            final ComponentInterface componentInterface = getComponentInterface();
            final CommandEntry sortCommand = new CommandEntry();
            sortCommand.setDestination(componentInterface.getComponentId());
            sortCommand.setName("sort");
            sortCommand.setParameters(new HashMap<>());
            commandEntries.add(sortCommand);
            // The dialog carries the sort descriptor as its input value, under the localized sort
            // title.
            final DialogComponent dialogComponent = createModifierDialogComponent(
              mSortDescriptor, CommonAmazonApplication.getContext().getResources().
                                                        getString(R.string.smop_native_list_footer_button_sort),
              commandEntries);

            // displayModal needs the dialog model, an Android context and the view that made the
            // request.
            final Map<String, Object> param = new HashMap<>();
            param.put("model", dialogComponent);
            param.put("context", view.getContext());
            param.put("reqSource", view);
            final Command showDialogCommand = Command.create("displayModal", param);
            mUICoreComp.executeCommand(showDialogCommand);
            handled = true;
        } else if ("showFilterDlg"
          .equals(command.getName())) {
            // Same flow as showSortDlg, but with the filter descriptor, the filter title and an
            // outgoing "filter" command.
            final View view = (View) getWeakReferenceView().get();
            if (view == null) {
                return false;
            }
            if (mFilterDescriptor == null) {
                // No log output here; the handler queue is only read
                final ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                return false;
            }
            final List<CommandEntry> commandEntries = new LinkedList<>();
            commandEntries.add(getShowOverlayCommand());
            // Outgoing command
            final ComponentInterface componentInterface = getComponentInterface();
            final CommandEntry filterCommand = new CommandEntry();
            filterCommand.setDestination(componentInterface.getComponentId());
            filterCommand.setName("filter");
            filterCommand.setParameters(new HashMap<>());
            commandEntries.add(filterCommand);
            final DialogComponent dialogComponent = createModifierDialogComponent(
              mFilterDescriptor, CommonAmazonApplication.getContext().getResources().
                                                         getString(R.string.smop_native_list_footer_button_filter),
              commandEntries);

            final Map<String, Object> param = new HashMap<>();
            param.put("model", dialogComponent);
            param.put("context", view.getContext());
            param.put("reqSource", view);
            final Command showDialogCommand = Command.create("displayModal", param);
            mUICoreComp.executeCommand(showDialogCommand);
            handled = true;
        } else if ("addRows".equals(command.getName())) {
            // Rows may arrive as JSON text, as a map keyed by row id, or as a list of row maps;
            // any other type leaves rows null and the command unhandled.
            final Object rowModel = command.getParameter("rows");
            Map<String, ListRow> rows = null;
            if (rowModel instanceof String) {
                rows = processRowModels((Map) JsonUtils.getInstance().jsonDeserialize(rowModel, Map.class));
            } else if (rowModel instanceof Map) {
                rows = processRowModels((Map) rowModel);
            } else if (rowModel instanceof List) {
                // In list form each row is keyed by its own row id; if two rows share an id, the
                // later one replaces the earlier one in the map.
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> rowMap = (List<Map<String, Object>>) rowModel;
                rows = new HashMap<>();
                ComponentUtils ic = ComponentUtils.getInstance();
                for (Map<String, Object> row: rowMap) {
                    final ListRow listRow = ic.convertMapToObject(row, ListRow.class);
                    rows.put(listRow.getRowId(), listRow);
                }
            }
            if (rows != null) {
                final BaseListDataSource dataSource = mListDataSource;
                // Rows go into the internal model first so the snapshot and the cache below both
                // include them.
                dataSource.insertRows(rows);
                // Post the change on the computation thread, then cache the updated model
                synchronized (dataSource) {
                    // The snapshot is taken while holding the data source lock, and the subject
                    // emission is scheduled on the computation thread rather than run on the
                    // caller's thread.
                    final ListResponse clonedModel = dataSource.cloneListResponse(dataSource.mInternalModel);
                    RxHelper.getComputationThread().scheduleDirect(() -> dataSource.getSubject().onNext(clonedModel));
                }
                // The cache is written only when a root URL is known; its key is the localized
                // root URL and its value is the whole internal model serialized while holding the
                // lock.
                if (dataSource.mRootUrl != null) {
                    synchronized (dataSource) {
                        dataSource.updateCachedJsonResponse(
                          dataSource.mLocaleUtils.getLocalizedUrlFromUrl(dataSource.mRootUrl),
                          dataSource.mJsonUtils.jsonSerialize(dataSource.mInternalModel));
                    }
                }
                handled = true;
            }
        } else if ("deleteRows".equals(command.getName())) {
            handled = onCommandDeleteRows(command);
        } else if ("updateRows".equals(command.getName())) {
            // Unlike addRows, updateRows accepts only JSON text or a map; a list leaves rows null
            // and the command unhandled.
            final Object rowModel = command.getParameter("rows");
            Map<String, ListRow> rows = null;
            if (rowModel instanceof String) {
                rows = processRowModels((Map) JsonUtils.getInstance().jsonDeserialize(rowModel, Map.class));
            } else if (rowModel instanceof Map) {
                rows = processRowModels((Map) rowModel);
            }
            if (rows != null) {
                mListDataSource.executeUpdateRows(rows);
                handled = true;
            }
        } else if ("refreshRows"
          .equals(command.getName())) {
            handled = onCommandRefreshRows(command);
        } else if ("sendActionForRow"
          .equals(command.getName())) {
            // Parameters: "key" is the action, "childId" the row id, "rowIndex" the position, plus
            // an optional input value and URL.
            final String action = (String) command.getParameter("key");
            final String inputValue =
              (String) command.getParameter("inputValue");
            String rowID = (String) command.getParameter("childId");
            final Number rowIndex =
              (Number) command.getParameter("rowIndex");
            final String url =
              (String) command.getParameter("url");
            ListRow listRow = null;
            // At least one of row id or row index is needed; with neither, the command is not
            // handled.
            if ((mListDataSource != null) && ((rowID != null) || (rowIndex != null))) {
                final List<ListRow> model = mListResponse.getListRows();
                // The index wins when it is inside the list. Example: with 5 rows, rowIndex 2
                // picks the third row, while rowIndex 7 falls through to the id search, which
                // returns false if there is no childId.
                if ((rowIndex != null) && (model.size() > rowIndex.intValue())) {
                    listRow = model.get(rowIndex.intValue());
                } else {
                    if (rowID == null) {
                        return false;
                    }
                    // The first row with a matching id wins; if none matches, listRow stays null
                    // and onTakeAction is still called with a null row.
                    for (ListRow row : model) {
                        if (rowID.equals(row.getRowId())) {
                            listRow = row;
                            break;
                        }
                    }
                }
                mListDataSource.onTakeAction(url, listRow, action, inputValue);
                handled = true;
            }
        } else if (command.getName().equals("refresh")) {
            // Only hides the spinner shown by sort, filter or search; handled stays false.
            updateProgressSpinnerVisibility(false);
        } else if (command.getName().equals("getRow")) {
            handled = onCommandGetRow(command);
        }
        return handled;
    }

    /**
     * Refreshes rows named by id: the ids come as JSON text or a List and go into a set, so
     * duplicates count once. Example: ["a","b","a"] gives 2 ids, and the scan stops as soon as
     * both rows are found.
     */
    public boolean onCommandRefreshRows(final Command command) {
        List<Object> rowIds = null;
        boolean ret = false;
        final Object rowsObj = command.getParameter("rows");
        if (rowsObj instanceof String) {
            rowIds = JsonUtils.getInstance().jsonDeserialize(rowsObj, List.class);
        } else if (rowsObj instanceof List) {
            rowIds = (List) rowsObj;
        }
        if (rowIds != null) {
            ret = true;
            Set<Object> rowIdSet = new HashSet<>(rowIds);
            final BaseListDataSource dataSource = mListDataSource;
            final List<ListRow> rowsToUpdate = new ArrayList<>();
            // Stop scanning once every requested row id has been found
            int remaining = rowIdSet.size();
            // The internal model is scanned while holding the data source lock; the matching rows
            // are handed to asyncUpdate after the lock is released.
            synchronized (dataSource) {
                final Iterator<ListRow> iterator = dataSource.mInternalModel.getListRows().iterator();
                while (iterator.hasNext() && remaining > 0) {
                    final ListRow row = iterator.next();
                    if (rowIdSet.contains(row.getRowId())) {
                        rowsToUpdate.add(row);
                        remaining--;
                    }
                }
            }
            // Ids that match no row are skipped; the method still returns true as long as the id
            // list could be read.
            if (rowsToUpdate.size() > 0) {
                dataSource.asyncUpdate(rowsToUpdate);
            }
        }
        return ret;
    }

    /**
     * Deletes rows named by id, parsing the ids as refreshRows does, and returns true whenever the
     * id list could be read, even if no row matched.
     */
    public boolean onCommandDeleteRows(final Command command) {
        boolean ret = false;
        List<Object> rowIds = null;
        final Object rowsObj = command.getParameter("rows");
        if (rowsObj instanceof String) {
            rowIds = JsonUtils.getInstance().jsonDeserialize(rowsObj, List.class);
        } else if (rowsObj instanceof List) {
            rowIds = (List) rowsObj;
        }
        if (rowIds != null) {
            ret = true;
            Set<Object> rowIdSet = new HashSet<>(rowIds);
            final BaseListDataSource dataSource = mListDataSource;
            dataSource.deleteRows((Set) rowIdSet);
            // Post the change on the computation thread, then cache the updated model
            synchronized (dataSource) {
                // Same publish-then-cache sequence as addRows, so subscribers and the cached JSON
                // both see the rows removed.
                final ListResponse clonedModel = dataSource.cloneListResponse(dataSource.mInternalModel);
                RxHelper.getComputationThread().scheduleDirect(() -> dataSource.getSubject().onNext(clonedModel));
            }
            if (dataSource.mRootUrl != null) {
                synchronized (dataSource) {
                    dataSource.updateCachedJsonResponse(
                      dataSource.mLocaleUtils.getLocalizedUrlFromUrl(dataSource.mRootUrl),
                      dataSource.mJsonUtils.jsonSerialize(dataSource.mInternalModel));
                }
            }
        }
        return ret;
    }

    /**
     * Built fresh on each call and addressed to this component; the dialogs and executeSearch run
     * it before their own work.
     */
    public final CommandEntry getShowOverlayCommand() {
        final ComponentInterface componentInterface = getComponentInterface();
        final CommandEntry cmd = new CommandEntry();
        cmd.setDestination(componentInterface.getComponentId());
        cmd.setName("showBusyOverlay");
        cmd.setParameters(new HashMap<>());
        return cmd;
    }

    /**
     * Builds a two-button modifier dialog: Apply runs the given command entries, Cancel has none.
     * The descriptor becomes the dialog's input value, with input type "modifier".
     */
    public final DialogComponent createModifierDialogComponent(final Descriptor modifierDescriptor,
          String title, final List<CommandEntry> commandEntries) {
        final Resources resources = CommonAmazonApplication.getContext().getResources();
        final List<DialogButton> buttonList = new ArrayList<>();
        final DialogButton applyButton = new DialogButton();
        applyButton.setLabel(resources.getString(R.string.smop_native_list_dialog_apply_button));
        applyButton.setEnabled(true);
        applyButton.setCommands(commandEntries);
        buttonList.add(applyButton);

        final DialogButton cancelButton = new DialogButton();
        cancelButton.setLabel(resources.getString(R.string.native_common_cancel));
        cancelButton.setEnabled(true);
        buttonList.add(cancelButton);
        final DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setTitle(title);
        dialogComponent.setInputType("modifier");
        dialogComponent.setInputValue(modifierDescriptor);
        dialogComponent.setButtonList(buttonList);
        return dialogComponent;
    }

    private boolean onCommandSort(final Command command) {
        final Object inputValue = command.getParameter("inputValue");
        // A sort with no chosen value is refused before any state or view changes.
        if (inputValue == null) {
            // No log output here; the handler queue is only read
            final ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
            return false;
        }
        // Runs before the view check, so the timer is reset even when the view is gone.
        resetInitialEventTimerIfNeeded(command);
        final ListComponentView view = (ListComponentView) getWeakReferenceView().get();
        if (view == null) {
            return false;
        }
        // Turns on event logging for the view before the new sort is applied.
        view.setShouldLogEvents(true);
        final SortDescriptor model = new SortDescriptor();
        // A List is used as is; any other value is converted by Jackson into List<ModifierGroup>.
        if (inputValue instanceof List) {
            model.setModifierGroups((List<ModifierGroup>) inputValue);
        } else if (inputValue != null) {
            model.setModifierGroups(objectMapper.convertValue(inputValue,
                    new TypeReference<List<ModifierGroup>>(){}));
        }

        // Carry over the metadata of the previous sort descriptor
        synchronized (mListDataSource) {
            // Metadata from the previous sort descriptor is copied into the new one before it
            // replaces the old one. Example: old metadata {k: v} with new groups gives a
            // descriptor holding the new groups and {k: v}. The request starts while the lock is
            // still held.
            final BaseListDataSource dataSource = mListDataSource;
            synchronized (dataSource) {
                if (dataSource.mInternalModel.getSortDescriptor() != null) {
                    model.getMetadata().putAll(dataSource.mInternalModel.getSortDescriptor().getMetadata());
                }
                dataSource.mInternalModel.setSortDescriptor(model);
            }
            applyModifiers(model.getModifierGroups());
        }
        // The spinner stays on until something turns it off, such as the "refresh" branch in
        // executeCommand.
        updateProgressSpinnerVisibility(true);
        // Listeners get a "sort" event with no payload once the request has been started.
        fireEvent(Event.createEvent("sort", this, null));
        return true;
    }

    /**
     * Same sequence as onCommandSort, but it builds a FilterDescriptor, carries over the old
     * filter metadata and fires a "filter" event.
     */
    public boolean onCommandFilter(final Command command) {
        final Object inputValue = command.getParameter("inputValue");
        if (inputValue == null) {
            // No log output here; the handler queue is only read
            final ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
            return false;
        }
        resetInitialEventTimerIfNeeded(command);
        final ListComponentView view = (ListComponentView) getWeakReferenceView().get();
        if (view == null) {
            return false;
        }
        view.setShouldLogEvents(true);
        final FilterDescriptor model = new FilterDescriptor();
        if (inputValue instanceof List) {
            model.setModifierGroups((List<ModifierGroup>) inputValue);
        } else if (inputValue != null) {
            model.setModifierGroups(objectMapper.convertValue(inputValue,
                    new TypeReference<List<ModifierGroup>>(){}));
        }
        // Carry over the metadata of the previous filter descriptor
        synchronized (mListDataSource) {
            final BaseListDataSource dataSource = mListDataSource;
            synchronized (dataSource) {
                if (dataSource.mInternalModel.getFilterDescriptor() != null) {
                    model.getMetadata().putAll(dataSource.mInternalModel.getFilterDescriptor().getMetadata());
                }
                dataSource.mInternalModel.setFilterDescriptor(model);
            }
            applyModifiers(model.getModifierGroups());
        }
        updateProgressSpinnerVisibility(true);
        fireEvent(Event.createEvent("filter", this,
          null));
        return true;
    }

    private boolean onCommandExecuteSearch(final Command command) {
        // Without a search bar model there is nothing to search for.
        if (command.getParameter("model") == null) {
            return false;
        }
        resetInitialEventTimerIfNeeded(command);
        final ListComponentView view = (ListComponentView) getWeakReferenceView().get();
        if (view == null) {
            return false;
        }
        view.setShouldLogEvents(true);
        final SearchBarComponent model = (SearchBarComponent) command.getParameter("model");
        if (model != null) {
            // The busy overlay is started directly here, since no dialog Apply button runs it for
            // a search.
            final CommandEntry showOverlayCommand = getShowOverlayCommand();
            startExecutingCommand(
              Command.create(showOverlayCommand.getName(),
                showOverlayCommand.getParameters()));

            final SearchDescriptor searchDescriptor = new SearchDescriptor();
            // Carries over the search bar's data list and, under the lock below, the previous
            // search descriptor's metadata.
            searchDescriptor.setSearchList(model.getSearchDataList());

            final BaseListDataSource dataSource = mListDataSource;
            synchronized (dataSource) {
                if (dataSource.mInternalModel.getSearchDescriptor() != null) {
                    searchDescriptor.getMetadata()
                      .putAll(dataSource.mInternalModel.getSearchDescriptor().getMetadata());
                }
                dataSource.mInternalModel.setSearchDescriptor(searchDescriptor);
            }
            // Unlike sort and filter, no modifier groups are passed; the new search descriptor is
            // only stored on the internal model before the request starts. No event is fired.
            applyModifiers(null);
            updateProgressSpinnerVisibility(true);
            return true;
        }
        return false;
    }

    /**
     * Keep the sort and filter descriptors of the received list response and pass it on
     *
     * @param model the list response
     */
    @Override
    public void receivedData(final Object model) {
        final ListResponse listResponse = (ListResponse) model;
        // A null response leaves the stored descriptors unchanged, but mListResponse is still set
        // to null below.
        if (listResponse != null) {
            mSortDescriptor = listResponse.getSortDescriptor();
            mFilterDescriptor = listResponse.getFilterDescriptor();
            listResponse.getSearchDescriptor();
        }
        mListResponse = listResponse;
        super.receivedData(listResponse);
    }

    /**
     * Display a progress spinner on the list component
     *
     * @param visible true to display progress spinner, false otherwise
     */
    public final void updateProgressSpinnerVisibility(final boolean visible) {
        // Does nothing once the weakly held view is gone.
        if (getWeakReferenceView().get() != null) {
            ((ListComponentView) getWeakReferenceView().get()).setProgressBarVisibility(visible);
        }
    }

    @Override
    public void refresh() {
        // We want to skip refresh if list component view is not showing
        final ListComponentView view = (ListComponentView) getWeakReferenceView().get();
        // A refresh is skipped when the view is gone or not shown on screen.
        if (view != null && view.isShown()) {
            // The data source state is set to 3 before the superclass refresh runs.
            mListDataSource.mState = 3;
            super.refresh();
        }
    }

    /**
     * Null input gives null, which callers treat as unhandled. Each row is keyed by its outer map
     * key, not by its own row id: {"r1": {...}} gives a ListRow under "r1" whatever rowId its
     * fields hold.
     */
    public final Map<String, ListRow> processRowModels(Map<String, Map<String, Object>> values) {
        if (values == null) {
            return null;
        }
        final Map<String, ListRow> rowResult = new HashMap<>();
        ComponentUtils ic = ComponentUtils.getInstance();
        for (Map.Entry<String, Map<String, Object>> entry : values.entrySet()) {
            rowResult.put(entry.getKey(), ic.convertMapToObject(entry.getValue(), ListRow.class));
        }
        return rowResult;
    }

    /**
     * Request the next page of rows if there is one and no pagination request is pending.
     */
    public void maybeGetMoreRows() {
        final BaseListDataSource dataSource = mListDataSource;
        // Only one pagination request is tracked at a time; its id stays set until cleared
        // elsewhere, so calls made in the meantime do nothing.
        if (dataSource.hasNextPage() && dataSource.mPaginationRequestId == null) {
            final SettableFuture<String> future = SettableFuture.create();
            // The next page URL comes from the internal model and is localized before the request
            // is made.
            final String nextUrl = dataSource.mLocaleUtils.getLocalizedUrlFromUrl(
              dataSource.mInternalModel.getNextRequest());
            dataSource.mPaginationRequestId = dataSource.onPaginate(
              new PaginationResponseHandler(dataSource, future, nextUrl));
            // As in applyModifiers, the handler gets the request id through the future only after
            // the id has been stored.
            future.set(dataSource.mPaginationRequestId);
        }
    }

    public boolean onCommandGetRow(Command command) {
        // The parameter must be a String holding JSON text; it is decoded into a String id, and
        // any other type returns false.
        Object rowID = command.getParameter("rowID");
        JsonUtils ju = JsonUtils.getInstance();

        String rowId = null;
        if (rowID instanceof String) {
            rowId = ju.jsonDeserialize(rowID, String.class);
        }

        if (rowId != null) {
            ListRow row = null;
            synchronized (mListDataSource) {
                for (ListRow r : mListDataSource.mInternalModel.getListRows()) {
                    // Rows with a null id are skipped and the first match wins; the search runs
                    // while holding the data source lock.
                    if (r.getRowId() != null && rowId.equals(r.getRowId())) {
                        row = r;
                        break;
                    }
                }
            }
            // The result goes back through the command's "value" parameter as JSON; when no row
            // matches, null is serialized and true is still returned.
            command.setParameter("value", ju.jsonSerialize(row));
            return true;
        } else {
            return false;
        }
    }
}
