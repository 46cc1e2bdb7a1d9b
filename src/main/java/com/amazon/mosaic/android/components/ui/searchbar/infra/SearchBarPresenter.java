/*
 * Presenter for the search bar that turns view callbacks, page commands and scanner results into
 * search data on the shared SearchBarComponent and then fires events ("search", "onSelect",
 * "onTextChanged", "buttonClick"). Each search path first rewrites the model's search data list
 * and fromScanner flag, then fires an event that carries the model plus the first entry's term.
 * When the model has a predictive search model, text changes go to a SuggestionsFetcher, which
 * calls back onSuggestionsFetchSuccess or onSuggestionsFetchFailure, and the suggestions are
 * pushed to the view. The view is held weakly, so every path checks that it still exists before
 * using it.
 */
package com.amazon.mosaic.android.components.ui.searchbar.infra;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.base.lib.ScanningInterface;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.searchbar.SearchBarView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;
import com.amazon.sellermobile.models.pageframework.shared.search.PredictiveSearchModel;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class SearchBarPresenter extends BasePresenter<SearchBarView, SearchBarComponent>
        implements SearchBarView.SearchListener, SuggestionsResponseHandler {

    public static final String KEY_SCAN_TYPE = "SCAN_TYPE";
    public static final String KEY_SCAN_SUBTYPE = "SCAN_SUBTYPE";
    public static final String KEY_SCAN_VALUE = "SCAN_VALUE";
    public static final String KEY_SCANDATA_MAP = "SCANDATA_MAP";
    public static final String KEY_CONTINUOUS_SCAN_RESULT = "CONTINUOUS_SCAN_RESULT";
    public static final String KEY_SHOW_CONT_SCAN_TOGGLE = "SHOW_CONT_SCAN_TOGGLE";
    public static final String KEY_VISUAL_SEARCH_ENABLED = "VISUAL_SEARCH_ENABLED";


    private static final String TAG = "SearchBarPresenter";
    public static final String SEARCH_TYPE_MANUAL = "manual";
    /**
     * Removes the run of whitespace at the start of the typed text before its length is checked.
     */
    public static final String COLLAPSE_LEADING_WHITESPACE_REGEX = "^\\s+";
    /**
     * Replaces a trailing run of whitespace with one space, so "ab   " counts as three characters,
     * not five.
     */
    public static final String COLLAPSE_TRAILING_WHITESPACE_REGEX = "\\s+$";

    /**
     * The same model object that is passed to the superclass. It is changed in place by the
     * submit, suggestion, clear and scan paths and is sent as "model" in every search and select
     * event.
     */
    private SearchBarComponent mSearchBarModel;
    private ScanningInterface mScanningInterface
            = ComponentFactory.getInstance().getScanningInterface();

    private Logger log = ComponentFactory.getInstance().getLogger();
    private ComponentUtils mComponentUtils = ComponentUtils.getInstance();

    /**
     * Commands this presenter handles itself; any other name is passed to BasePresenter in both
     * canExecuteCommand and executeCommand.
     */
    private static final Set<String> SUPPORTED_COMMANDS;

    /**
     * Set only when the model has a predictive search model at construction; otherwise it stays
     * null, and isPredictiveSearchFeatureEnabled guards its use.
     */
    private SuggestionsFetcher suggestionsFetcher;
    private PredictiveSearchModel predictiveSearchModel;

    static {
        SUPPORTED_COMMANDS = new HashSet<>();
        SUPPORTED_COMMANDS.add("setSearchTerm");
        SUPPORTED_COMMANDS.add("executeSearch");
        SUPPORTED_COMMANDS.add("initiateScan");
    }

    public SearchBarPresenter(final SearchBarComponent model) {
        super(model);
        mSearchBarModel = model;
        // Whether predictive search is on is decided once, here; a predictive model added to the
        // component later is not picked up.
        predictiveSearchModel = mSearchBarModel.getPredictiveSearchModel();
        if (predictiveSearchModel != null) {
            suggestionsFetcher = new SuggestionsFetcher(this, predictiveSearchModel);
        }
    }

    @Override
    public void refresh() {
        // If the view has already been collected, refresh does nothing.
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView != null) {
            searchBarView.loadData(mSearchBarModel);
        }
    }

    @Override
    public BaseDataSource<SearchBarComponent> createDataSource(
            PageFrameworkComponent pageFrameworkComponent) {
        return null;
    }

    @Override
    public boolean shouldLogError(Throwable throwable) {
        return false;
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        // Returns true for the three local command names, and for anything else only if the base
        // presenter accepts it.
        return SUPPORTED_COMMANDS.contains(command.getName())
                || super.canExecuteCommand(command);
    }

    @Override
    public boolean executeCommand(Command command) {
        String commandName = command.getName();
        switch (commandName) {
            case "setSearchTerm":
                return onCommandSetSearchTerm(command);
            case "initiateScan":
                return initiateScan();
            // Fires a search with the search data already on the model and does not change that
            // data first.
            case "executeSearch":
                resetInitialEventTimerIfNeeded(command);
                fireSearchEvent();
                return true;
            default: return super.executeCommand(command);
        }
    }

    /**
     * Replaces the search data with a single "manual" entry for the submitted term and fires
     * "search". Focus on the input field is cleared first, when the view still exists.
     */
    @Override
    public void onSearchSubmit(String searchTerm) {
        if (mSearchBarModel == null && searchTerm != null) {
            return;
        }
        if (getWeakReferenceView().get() != null) {
            getWeakReferenceView().get().setInputFieldFocus(false);
        }
        List<SearchData> searchDataList = new ArrayList<>();
        SearchData searchData = new SearchData();
        searchData.setSearchTerm(searchTerm);
        searchData.setSearchType(SEARCH_TYPE_MANUAL);
        searchDataList.add(searchData);
        if (mSearchBarModel != null) {
            mSearchBarModel.setSearchDataList(searchDataList);
            mSearchBarModel.setFromScanner(false);
            fireSearchEvent();
        }
    }

    /**
     * Works like onSearchSubmit, but it stops when the view is gone, writes the suggestion into
     * the field, and fires "onSelect" rather than "search".
     */
    @Override
    public void onSuggestionSelect(String suggestion) {
        if (mSearchBarModel == null && suggestion != null) {
            return;
        }
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView == null) {
            return;
        }
        searchBarView.setInputFieldFocus(false);
        searchBarView.setSearchTerm(suggestion);

        List<SearchData> searchDataList = new ArrayList<>();
        SearchData searchData = new SearchData();
        searchData.setSearchTerm(suggestion);
        searchData.setSearchType(SEARCH_TYPE_MANUAL);
        searchDataList.add(searchData);
        if (mSearchBarModel != null) {
            mSearchBarModel.setSearchDataList(searchDataList);
            mSearchBarModel.setFromScanner(false);
            fireSelectEvent();
        }
    }

    @Override
    public void onSuggestionsFetchSuccess(final List<String> searchSuggestions) {
        log.v(TAG, "Successfully received product suggestions");
        getSearchBarViewAndUpdateSuggestions(searchSuggestions);
    }

    @Override
    public void onSuggestionsFetchFailure() {
        // A failed fetch clears the suggestion list by sending an empty list along the same path
        // as a successful one.
        getSearchBarViewAndUpdateSuggestions(new ArrayList<>());
    }

    @Override
    public void onClearSearchInput(boolean clearSingleCharInput) {
        if (mSearchBarModel == null) {
            return;
        }
        // The search data list is emptied only while the view exists, but "search" fires either
        // way. When the list is empty, no searchTerm is added to the event.
        mSearchBarModel.setFromScanner(false);
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView != null) {
            searchBarView.setSearchTerm("");
            mSearchBarModel.setSearchDataList(new ArrayList<>());
        }
        fireSearchEvent();
    }

    @Override
    public void onRightIconClicked(TapActionItem tapActionItem) {
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView == null) {
            return;
        }
        // Listeners can cancel the default handling by marking this "buttonClick" event as
        // cancelled; the commands below then do not run.
        HashMap<String, Object> params = new HashMap<>();
        params.put("button", tapActionItem);
        Event event = Event.createEvent("buttonClick", this, params);
        fireEvent(event);
        if (event.isCancelAction()) {
            return;
        }
        List<CommandEntry> commands = tapActionItem.getCommands();
        // If the tapped item has no commands, it starts a scan by default. Otherwise each non-null
        // entry runs in order.
        if (commands == null) {
            initiateScan();
        } else {
            for (CommandEntry entry : commands) {
                if (entry == null) {
                    continue;
                }
                if (entry instanceof CommandScript) {
                    mComponentUtils.executeCommandScript((CommandScript) entry, searchBarView, null, null);
                } else {
                    // The entry's own parameter map is created if it is missing and then changed,
                    // so reqSource and context stay on the entry and are overwritten on each
                    // click.
                    if (entry.getParameters() == null) {
                        entry.setParameters(new HashMap<>());
                    }
                    entry.getParameters().put("reqSource", this);
                    entry.getParameters().put("context", searchBarView.getContext());
                    mComponentUtils.executeCommandForEntry(entry, searchBarView);
                }
            }
        }
    }

    @Override
    public void onTextChanged(String oldText, String newText) {
        if (mSearchBarModel == null) {
            return;
        }

        // For example, "  ab  " becomes "ab ", which has length 3. The trimmed text is used only
        // for the length check; the fetch gets the raw newText.
        final String processedSearchText = newText
                .replaceAll(COLLAPSE_LEADING_WHITESPACE_REGEX, "")
                .replaceAll(COLLAPSE_TRAILING_WHITESPACE_REGEX, " ");

        if (isPredictiveSearchFeatureEnabled()) {
            // With a minimum of 3, typing "  ab" trims to "ab" (length 2), so suggestions are
            // cleared instead of fetched.
            if (processedSearchText.length() >= predictiveSearchModel.getMinCharsToStartPrediction()) {
                suggestionsFetcher.fetchSuggestions(newText);
            } else {
                getSearchBarViewAndUpdateSuggestions(new ArrayList<>());
            }
        }

        // Fires on every text change, whether or not predictive search is enabled, and carries the
        // raw old and new texts.
        fireTextChangedEvent(oldText, newText);
    }

    private void getSearchBarViewAndUpdateSuggestions(final List<String> searchSuggestions) {
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView == null) {
            return;
        }

        // A non-empty suggestion list is dropped when the field's current, untrimmed term is now
        // shorter than the minimum. This keeps suggestions for a longer earlier text from
        // appearing over a shortened field. An empty list is always passed through.
        if (!searchSuggestions.isEmpty() && searchBarView.getSearchTerm().length()
                < predictiveSearchModel.getMinCharsToStartPrediction()) {
            searchBarView.updateSuggestionsAndNotify(new ArrayList<>());
            return;
        }
        searchBarView.updateSuggestionsAndNotify(searchSuggestions);
    }

    public void removeSuggestionsOverlayFromSearchBar() {
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView == null) {
            return;
        }
        // Clears the suggestions overlay by putting the view back into its default layout.
        searchBarView.resetToDefaultSearchBarView();
    }

    public boolean isPredictiveSearchFeatureEnabled() {
        return predictiveSearchModel != null;
    }

    private void fireSearchEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("model", mSearchBarModel);
        addSearchTermToSearchEvent(params);
        fireEvent(Event.createEvent("search", this, params));
    }

    private void fireSelectEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("model", mSearchBarModel);
        addSearchTermToSearchEvent(params);
        fireEvent(Event.createEvent("onSelect", this, params));
    }

    /**
     * Only the first entry's term is sent. For example, a scan that yields two barcodes sends the
     * first barcode's value as searchTerm, while an empty or null list adds no searchTerm key.
     */
    private void addSearchTermToSearchEvent(Map<String, Object> params) {
        if (mSearchBarModel != null && mSearchBarModel.getSearchDataList() != null
                && !mSearchBarModel.getSearchDataList().isEmpty()) {
            params.put("searchTerm", mSearchBarModel.getSearchDataList().get(0).getSearchTerm());
        }
    }

    private void fireTextChangedEvent(String oldText, String newText) {
        HashMap<String, Object> params = new HashMap<>();
        // A null old or new text leaves its key out of the event map rather than mapping it to
        // null.
        if (oldText != null) {
            params.put("before", oldText);
        }
        if (newText != null) {
            params.put("after", newText);
        }
        Event event = Event.createEvent("onTextChanged", this, params);
        fireEvent(event);
    }

    private boolean onCommandSetSearchTerm(Command command) {
        // The cast expects the "text" parameter to be a String. Returning false when the view is
        // gone or no text is given reports the command as not handled.
        String searchTerm = (String) command.getParameter("text");
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView == null || searchTerm == null) {
            return false;
        }
        searchBarView.setSearchTerm(searchTerm);
        return true;
    }

    private boolean initiateScan() {
        HashMap<String, Object> hashMap;
        final SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView == null) {
            return false;
        }
        // The scanning parameters are copied, so the defaults added below do not change the
        // model's map; the copy constructor requires this map to be non-null.
        hashMap = new HashMap<>(mSearchBarModel.getScanningParameters());
        // Both flags default to true only when absent, so an explicit false from the model is
        // kept.
        if (hashMap.get("visualSearchEnabled") == null) {
            hashMap.put("visualSearchEnabled", true);
        }
        if (hashMap.get("contiousScanningEnabled") == null) {
            hashMap.put("contiousScanningEnabled", true);
        }
        hashMap.put("context", searchBarView.getContext());
        mScanningInterface.startScanning(hashMap,
                new ResultHandler<ScanningInterface.ScanningResult, ScanningInterface.ScanningError, Void>() {

            // On success, the model's search data is rebuilt from the scan and then "search"
            // fires. On error, the failure is only logged, and the model and events are left
            // unchanged.
            @Override
            public void onSuccess(ScanningInterface.ScanningResult scanningResult) {
                processScanResult(scanningResult);
                fireSearchEvent();
            }

            @Override
            public void onError(ScanningInterface.ScanningError scanningError) {
                log.v(TAG, "Barcode scan was not successful.");
            }

            @Override
            public void onEvent(Void aVoid) {

            }
        });
        // Returns true once scanning has started. The scan's outcome arrives later through the
        // handler and does not affect this value.
        return true;
    }

    /**
     * Builds the search data from BARCODE entries first, then ASIN entries. For example, BARCODE
     * ["A","S"] gives one entry with term "A", type BARCODE and subtype "S".
     */
    private void processScanResult(ScanningInterface.ScanningResult scanningResult) {
        List<SearchData> searchData = new ArrayList<>();
        HashMap<String, ArrayList<String>> scanDataMap = scanningResult.getScanDataMap();
        if (scanDataMap != null && !scanDataMap.isEmpty()) {
            log.v(TAG, "Scanning result found");
            if (scanDataMap.containsKey("BARCODE")) {
                List<String> barcodeData = scanDataMap.get("BARCODE");
                if (barcodeData != null) {
                    // Barcode data holds pairs of (value, subtype)
                    for (int i = 0; i < barcodeData.size(); i += 2) {
                        SearchData currentSearchData = new SearchData();
                        currentSearchData.setSearchTerm(barcodeData.get(i));
                        currentSearchData.setSearchType("BARCODE");
                        currentSearchData.setSearchDataSubType(barcodeData.get(i + 1));
                        searchData.add(currentSearchData);
                    }
                }
            }
            if (scanDataMap.containsKey("ASIN")) {
                List<String> asinData = scanDataMap.get("ASIN");
                if (asinData != null) {
                    // Only even positions are read. For example, ASIN ["B1","p","B2","q"] gives
                    // two entries, B1 and B2, and the odd entries are skipped.
                    for (int i = 0; i < asinData.size(); i += 2) {
                        SearchData currentSearchData = new SearchData();
                        currentSearchData.setSearchTerm(asinData.get(i));
                        currentSearchData.setSearchType("ASIN");
                        searchData.add(currentSearchData);
                    }
                }
            }
        }
        // The list is replaced even when the scan produced nothing, leaving an empty list, so the
        // following search event carries no searchTerm.
        mSearchBarModel.setSearchDataList(searchData);
        SearchBarView searchBarView = getWeakReferenceView().get();
        if (searchBarView != null) {
            // One result is shown in the field. With several, the field is cleared, since no
            // single term stands for them all. With none, the field is left as it is.
            if (searchData.size() == 1) {
                searchBarView.setSearchTerm(searchData.get(0).getSearchTerm());
            } else if (searchData.size() > 1) {
                searchBarView.setSearchTerm("");
            }
            searchBarView.setInputFieldFocus(false);
        }

        // Marks the current search data as scanner-sourced; every manual path (submit, suggestion
        // select, clear) resets this flag to false.
        mSearchBarModel.setFromScanner(true);
    }
}
