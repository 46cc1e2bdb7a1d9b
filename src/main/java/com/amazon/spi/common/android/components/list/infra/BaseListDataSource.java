/*
 * Keeps a private copy of the list model in step with the parent's data stream, applies
 * server-driven row changes to it, and republishes a fresh clone to subscribers. Each model
 * arriving from getDataSubscription is cloned into mInternalModel under the instance monitor, and
 * in state 1 or 3 it starts an async creation update. Responses to that update delete, update and
 * create rows, then emit a clone and write the serialized model into the network response cache.
 * Subclasses perform the network calls through the abstract hooks, which return request ids. The
 * class tracks those ids so that unSubscribeHotSubscription can cancel them and late callbacks can
 * detect that they were cancelled.
 */
package com.amazon.spi.common.android.components.list.infra;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.network.NetworkInterface;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SearchDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncData;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.UpdateLifeCycle;
import com.amazon.sellermobile.models.pageframework.components.list.model.request.ListRequest;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.PageResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.UpdateResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierGroup;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.auth.AuthUtils;
import com.amazon.spi.common.android.components.list.util.ListUtils;
import com.amazon.spi.common.android.util.caching.CacheKey;
import com.amazon.spi.common.android.util.caching.NetworkResponseCache;
import com.amazon.spi.common.android.util.locality.LocaleUtils;
import com.amazon.spi.common.android.util.network.UriUtils;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.JvmClassMappingKt;

public abstract class BaseListDataSource extends NetworkDataSource<ListResponse> {
    public final UriUtils mUriUtils;
    public final ParserInterface mParser;
    public final Logger logger;
    public final NetworkInterface mNetwork;
    /**
     * Ids of async update requests still in flight. An id is added once onAsyncUpdate returns and
     * removed when its handler finishes. unSubscribeHotSubscription cancels and clears them all,
     * and a handler whose id is no longer here drops its response.
     */
    public final Set<String> mAsyncRequestIds;
    public final NetworkResponseCache mNetworkResponseCache;
    public final JsonUtils mJsonUtils;
    public final AuthUtils mAuthUtils;
    public final UserPreferences mUserPreferences;
    public final LocaleUtils mLocaleUtils;
    public final ListUtils mListUtils;
    public String mPaginationRequestId;
    /**
     * Id of the outstanding modifiers request. ModifiersResponseHandler only acts when its own id
     * still equals this value, so setting it to null makes a late response be ignored.
     */
    public String mModifiersRequestId;
    /**
     * Starts as the component URL and is replaced by a non-null "url" passed to update. It is the
     * base of the cache key used when the model is written back.
     */
    public String mRootUrl;
    public Disposable mInternalDataSubscription;
    /**
     * Starts at 1 and becomes 2 after every model delivered by onNext. The async creation update
     * runs only while the value is 1 or 3, so after the first model, later emissions skip it
     * unless the value is set back to 1 or 3.
     */
    public int mState;
    /**
     * The working copy that row edits mutate. All reads and writes happen inside
     * synchronized(this), and it stays null until the first successful onNext.
     */
    public ListResponse mInternalModel;

    public BaseListDataSource(PageFrameworkComponent pageFrameworkComponent) {
        super(pageFrameworkComponent, ListResponse.class, "BaseListDataSource");
        this.mAsyncRequestIds = new HashSet();
        this.mState = 1;
        this.mNetwork = ComponentFactory.getInstance().getNetworkInterface();
        this.logger = ComponentFactory.getInstance().getLogger();
        this.mParser = ComponentFactory.getInstance().getObjectParser();
        this.mNetworkResponseCache = NetworkResponseCache.InstanceHelper.INSTANCE;
        this.mJsonUtils = JsonUtils.getInstance();
        this.mLocaleUtils = LocaleUtils.SingletonHelper.INSTANCE;
        this.mListUtils = ListUtils.SingletonHelper.INSTANCE;
        this.mUriUtils = UriUtils.SingletonHelper.INSTANCE;
        this.mAuthUtils = AuthUtils.SingletonHelper.INSTANCE;
        this.mUserPreferences = UserPreferences.getInstance();
        this.mRootUrl = pageFrameworkComponent.getUrl();
    }

    public final void setupInternalDataSubscription() {
        // Upstream work runs on the IO scheduler and model handling on the computation scheduler.
        // subscribeWith returns the observer itself, so the field below refers to this observer.
        this.mInternalDataSubscription = this.getDataSubscription().subscribeOn(RxHelper.getIOThread()).observeOn(RxHelper.getComputationThread()).subscribeWith(new DisposableObserver<ListResponse>() {
            public void onComplete() {
            }

            // A stream error restarts the observer by disposing it and subscribing again, unless
            // unSubscribeHotSubscription has already disposed it. That check is what keeps a
            // torn-down source from resubscribing.
            public void onError(Throwable throwable) {
                if (!BaseListDataSource.this.mInternalDataSubscription.isDisposed()) {
                    BaseListDataSource.this.mInternalDataSubscription.dispose();
                    BaseListDataSource.this.setupInternalDataSubscription();
                }

            }

            public void onNext(ListResponse listResponse) {
                synchronized(BaseListDataSource.this) {
                    // The stored model is a serialize-then-deserialize round trip, so later row
                    // edits never touch the object that other subscribers received.
                    BaseListDataSource.this.mInternalModel = BaseListDataSource.this.cloneListResponse(listResponse);
                    if (BaseListDataSource.this.mInternalModel == null) {
                        // Reuses the restart path from onError, so a model that cannot be cloned
                        // causes a fresh subscription instead of leaving a null model in use.
                        this.onError(new Exception("Failed to clone the list response, which is essential to keeping track of internal state for the list component"));
                    } else {
                        // The lock is still held here, and asyncUpdate takes the same monitor
                        // again, which Java's reentrant locks allow.
                        if ((BaseListDataSource.this.mState == 1 || BaseListDataSource.this.mState == 3) && BaseListDataSource.this.isAsyncLifecyceEnabled(1)) {
                            BaseListDataSource.this.asyncUpdate(BaseListDataSource.this.mInternalModel.getListRows());
                        }

                        BaseListDataSource.this.mState = 2;
                    }
                }

            }
        });
    }

    public void update(Map<String, Object> aRequestParam) {
        super.update(aRequestParam);
        // A missing or null "url" keeps the previous root URL.
        String url = (String)aRequestParam.get("url");
        if (url != null) {
            this.mRootUrl = url;
        }

    }

    public void subscribeHotSubscription() {
        super.subscribeHotSubscription();
        // The internal observer is attached only after the parent's hot subscription is set up.
        this.setupInternalDataSubscription();
    }

    /**
     * Does nothing for null or already-disposed handles, so it can be called more than once.
     */
    public void dispose(Disposable aDisposable) {
        if (aDisposable != null && !aDisposable.isDisposed()) {
            aDisposable.dispose();
        }

    }

    public void unSubscribeHotSubscription() {
        if (this.mInternalDataSubscription != null && !this.mInternalDataSubscription.isDisposed()) {
            this.mInternalDataSubscription.dispose();
        }

        // Cancelling every tracked request and clearing the ids means any callback that still
        // arrives finds its id missing and skips processing.
        Iterator<String> iterator;
        if (!this.mAsyncRequestIds.isEmpty()) {
            iterator = this.mAsyncRequestIds.iterator();

            while(iterator.hasNext()) {
                String requestId = iterator.next();
                this.mNetwork.cancel(requestId);
            }

            this.mAsyncRequestIds.clear();
        }

        if (this.mPaginationRequestId != null) {
            this.mNetwork.cancel(this.mPaginationRequestId);
            this.mPaginationRequestId = null;
        }

        if (this.mModifiersRequestId != null) {
            this.mNetwork.cancel(this.mModifiersRequestId);
            this.mModifiersRequestId = null;
        }

    }

    public boolean hasNextPage() {
        synchronized(this) {
            // True only when a model exists and its nextRequest is neither null nor empty.
            return this.mInternalModel != null && this.mInternalModel.getNextRequest() != null && !this.mInternalModel.getNextRequest().isEmpty();
        }
    }

    /**
     * Requires mInternalModel to be set, because it is dereferenced without a null check. Only the
     * async descriptor is read under the lock. The network call itself is made outside it.
     */
    public void asyncUpdate(final List<ListRow> aData) {
        final AsyncData asyncData;
        synchronized(this) {
            asyncData = this.mInternalModel.getAsyncData();
        }

        if (asyncData == null) {
            this.logger.v("BaseListDataSource", "Async data is null, stopping update attempts");
        } else {
            // The handler can run before onAsyncUpdate returns the new id, so both callbacks block
            // on this future until it is set below. They give up after 10 seconds.
            final SettableFuture asyncRequestId = SettableFuture.create();
            String newRequestId = this.onAsyncUpdate(aData, new ResponseHandler<UpdateResponse>() {
                public void onRedirect(String aUrl) {
                }

                public void onSuccess(Response<UpdateResponse> aResponse) {
                    String requestId;
                    try {
                        requestId = (String)asyncRequestId.get(10L, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        BaseListDataSource.this.logger.e("BaseListDataSource", "Unable to wait for the async request ID to be created due to an exception", e);
                        return;
                    }

                    // An id missing from the set means the request was cancelled by
                    // unSubscribeHotSubscription, so its result is discarded.
                    if (!BaseListDataSource.this.mAsyncRequestIds.contains(requestId)) {
                        BaseListDataSource.this.logger.v("BaseListDataSource", "Skipping async processing since it was cancelled");
                        return;
                    }

                    if (aResponse == null) {
                        // A null response is turned into a 422 failure, which runs onFailure's
                        // error reporting and its id bookkeeping.
                        this.onFailure(new ResponseError("Improper response body while requesting async", "", 422));
                        return;
                    }

                    UpdateResponse updateResponse = (UpdateResponse)aResponse.getBody();
                    if (updateResponse == null) {
                        // The error goes to a newly created subject. Execution then still reaches
                        // the publish step below.
                        BaseListDataSource.this.reCreateSubject().onError(new RuntimeException("Invalid response provided for async update"));
                    } else {
                        boolean hasInternalModel;
                        synchronized(BaseListDataSource.this) {
                            hasInternalModel = BaseListDataSource.this.mInternalModel != null;
                            if (!hasInternalModel) {
                                BaseListDataSource.this.reCreateSubject().onError(new RuntimeException("Unable to process async update, internal model not available"));
                            }
                        }

                        // Changes are applied in a fixed order: deletes, then merges into existing
                        // rows, then inserts. A row id that is both deleted and created therefore
                        // ends up re-appended with the created content.
                        if (hasInternalModel) {
                            if (updateResponse.getDelete() != null) {
                                // Copied into a HashSet so that deleteRows gets constant-time
                                // membership checks.
                                BaseListDataSource.this.deleteRows(new HashSet(updateResponse.getDelete()));
                            }

                            if (updateResponse.getUpdate() != null) {
                                BaseListDataSource.this.updateRows(updateResponse.getUpdate());
                            }

                            if (updateResponse.getCreate() != null) {
                                // Keyed by row id, so if the create list repeats an id, the last
                                // row with that id wins.
                                HashMap<String, ListRow> createdRows = new HashMap<>();
                                for (ListRow row : updateResponse.getCreate()) {
                                    createdRows.put(row.getRowId(), row);
                                }
                                BaseListDataSource.this.insertRows(createdRows);
                            }
                        }
                    }

                    synchronized(BaseListDataSource.this) {
                        // Subscribers receive a clone, never the internal model. The cache write
                        // serializes the same state under the localized root URL.
                        BaseListDataSource.this.getSubject().onNext(BaseListDataSource.this.cloneListResponse(BaseListDataSource.this.mInternalModel));
                        if (BaseListDataSource.this.mRootUrl != null) {
                            BaseListDataSource.this.updateCachedJsonResponse(BaseListDataSource.this.mLocaleUtils.getLocalizedUrlFromUrl(BaseListDataSource.this.mRootUrl, null), BaseListDataSource.this.mJsonUtils.jsonSerialize(BaseListDataSource.this.mInternalModel));
                        }
                    }

                    // Both events depend only on the creation lifecycle flags: isCritical fires
                    // Rendered:Critical and isRefreshEnabled fires Rendered:Complete. Both can
                    // fire for one response.
                    if (asyncData.getUpdateLifeCycle() != null && asyncData.getUpdateLifeCycle().getCreation() != null && asyncData.getUpdateLifeCycle().getCreation().isCritical()) {
                        BaseListDataSource.this.fireEvent(Event.createEvent("Rendered:Critical", BaseListDataSource.this, BaseListDataSource.this.mListUtils.getDefaultMetricParams()));
                    }

                    if (asyncData.getUpdateLifeCycle() != null && asyncData.getUpdateLifeCycle().getCreation() != null && asyncData.getUpdateLifeCycle().getCreation().isRefreshEnabled()) {
                        BaseListDataSource.this.fireEvent(Event.createEvent("Rendered:Complete", BaseListDataSource.this, BaseListDataSource.this.mListUtils.getDefaultMetricParams()));
                    }

                    // The id is removed only after all work is done, so a concurrent unsubscribe
                    // still sees the request as live until this point.
                    BaseListDataSource.this.mAsyncRequestIds.remove(requestId);
                }

                public void onFailure(ResponseError aError) {
                    String requestId;
                    try {
                        requestId = (String)asyncRequestId.get(10L, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        BaseListDataSource.this.logger.e("BaseListDataSource", "Unable to wait for the async request ID to be created due to an exception", e);
                        return;
                    }

                    if (BaseListDataSource.this.mAsyncRequestIds.contains(requestId)) {
                        HashMap errorParams = new HashMap();
                        errorParams.put("message", CommonAmazonApplication.getContext().getString(com.amazon.vendormobile.android.R.string.smop_native_home_component_failed));
                        errorParams.put("duration", 0);
                        boolean isReportable;
                        // Code 600 still produces the error event, but without the extra, type and
                        // logMetric entries. For example, code 500 with message "timeout" gives
                        // extra "[500]timeout" and type "AsyncFailed".
                        if (aError.getCode() != 600) {
                            isReportable = true;
                        } else {
                            isReportable = false;
                        }

                        if (isReportable) {
                            StringBuilder extra = new StringBuilder();
                            extra.append("[");
                            extra.append(aError.getCode());
                            extra.append("]");
                            extra.append(aError.getLocalizedMessage());
                            errorParams.put("extra", extra.toString());
                            errorParams.put("type", "AsyncFailed");
                            errorParams.put("logMetric", true);
                        }

                        Event errorEvent = Event.createEvent("error", BaseListDataSource.this, errorParams);
                        BaseListDataSource.this.fireEvent(errorEvent);
                        if (asyncData.getUpdateLifeCycle() != null && asyncData.getUpdateLifeCycle().getCreation() != null && asyncData.getUpdateLifeCycle().getCreation().isCritical()) {
                            BaseListDataSource.this.fireEvent(Event.createEvent("Rendered:Critical", BaseListDataSource.this, BaseListDataSource.this.mListUtils.getDefaultMetricParams()));
                        }

                        if (asyncData.getUpdateLifeCycle() != null && asyncData.getUpdateLifeCycle().getCreation() != null && asyncData.getUpdateLifeCycle().getCreation().isRefreshEnabled()) {
                            BaseListDataSource.this.fireEvent(Event.createEvent("Rendered:Complete", BaseListDataSource.this, BaseListDataSource.this.mListUtils.getDefaultMetricParams()));
                        }

                        BaseListDataSource.this.mAsyncRequestIds.remove(requestId);
                    } else {
                        BaseListDataSource.this.logger.v("BaseListDataSource", "Skipping async processing since it was cancelled");
                    }
                }
            });
            // The id is put in the set before the future is completed. A callback unblocked by the
            // future will then find its id and not treat the request as cancelled.
            this.mAsyncRequestIds.add(newRequestId);
            asyncRequestId.set(newRequestId);
        }
    }

    /**
     * Requires a non-null model. Rows whose id is in the map are replaced in place, keeping their
     * position, and are removed from the map, which mutates the caller's map. The remaining
     * entries are then appended in the map's iteration order. For example, rows [a, b] and map {b:
     * b2, c: c1} give [a, b2, c1].
     */
    public final void insertRows(Map<String, ListRow> aInsertData) {
        synchronized(this) {
            ListIterator<ListRow> rowIterator = this.mInternalModel.getListRows().listIterator();

            while(rowIterator.hasNext()) {
                ListRow row = rowIterator.next();
                if (aInsertData.containsKey(row.getRowId())) {
                    rowIterator.set(aInsertData.get(row.getRowId()));
                    aInsertData.remove(row.getRowId());
                }
            }

            Iterator<Map.Entry<String, ListRow>> entryIterator = aInsertData.entrySet().iterator();

            while(entryIterator.hasNext()) {
                Map.Entry<String, ListRow> entry = entryIterator.next();
                this.mInternalModel.getListRows().add(entry.getValue());
            }

        }
    }

    /**
     * Removes every row whose id is in the set. Ids with no matching row are ignored.
     */
    public final void deleteRows(Set<String> aDeleteIds) {
        synchronized(this) {
            Iterator<ListRow> rowIterator = this.mInternalModel.getListRows().iterator();

            while(rowIterator.hasNext()) {
                ListRow row = rowIterator.next();
                if (aDeleteIds.contains(row.getRowId())) {
                    rowIterator.remove();
                }
            }

        }
    }

    /**
     * Merges each matching update into the existing row object through parseAndUpdateListRow. Map
     * entries with no matching row are ignored and are not added.
     */
    public final void updateRows(Map<String, ListRow> aUpdateData) {
        ListUtils listUtils = ListUtils.SingletonHelper.INSTANCE;
        synchronized(this) {
            Iterator<ListRow> rowIterator = this.mInternalModel.getListRows().iterator();

            while(rowIterator.hasNext()) {
                ListRow row = rowIterator.next();
                ListRow updatedRow = aUpdateData.get(row.getRowId());
                if (updatedRow != null) {
                    try {
                        listUtils.parseAndUpdateListRow(updatedRow, row);
                    } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                        // A row that cannot be parsed keeps its current content
                    }
                }
            }

        }
    }

    public void executeUpdateRows(Map<String, ListRow> aUpdateData) {
        this.updateRows(aUpdateData);
        synchronized(this) {
            // The clone is taken while the lock is held so the emitted snapshot is consistent. The
            // emission itself is scheduled on the computation scheduler and happens later, outside
            // the lock.
            final ListResponse clonedModel = this.cloneListResponse(this.mInternalModel);
            RxHelper.getComputationThread().scheduleDirect(() -> this.getSubject().onNext(clonedModel));
        }

        if (this.mRootUrl != null) {
            synchronized(this) {
                // Unlike the async path, this uses the single-argument overload to localize the
                // root URL.
                this.updateCachedJsonResponse(this.mLocaleUtils.getLocalizedUrlFromUrl(this.mRootUrl), this.mJsonUtils.jsonSerialize(this.mInternalModel));
            }
        }

    }

    public boolean isAsyncLifecyceEnabled(int aLifeCycleFlag) {
        UpdateLifeCycle updateLifeCycle;
        synchronized(this) {
            // Returns false whenever the model, its async data or its lifecycle is absent,
            // whatever flag is passed.
            if (this.mInternalModel == null || this.mInternalModel.getAsyncData() == null || this.mInternalModel.getAsyncData().getUpdateLifeCycle() == null) {
                return false;
            }

            updateLifeCycle = this.mInternalModel.getAsyncData().getUpdateLifeCycle();
        }

        // 1 = creation, 2 = resume, 3 = action, 4 = pagination
        switch(aLifeCycleFlag) {
            case 1:
                return updateLifeCycle.getCreation() != null && updateLifeCycle.getCreation().isEnabled();
            case 2:
                return updateLifeCycle.getResume() != null && updateLifeCycle.getResume().isEnabled();
            case 3:
                return updateLifeCycle.getAction() != null && updateLifeCycle.getAction().isEnabled();
            case 4:
                return updateLifeCycle.getPagination() != null && updateLifeCycle.getPagination().isEnabled();
            default:
                return false;
        }
    }

    public final ListResponse cloneListResponse(ListResponse aResponse) {
        // The deep copy is made by a parser round trip. onNext treats a null result as a failed
        // clone.
        return (ListResponse)this.mParser.deserialize(this.mParser.serialize(aResponse), JvmClassMappingKt.getKotlinClass(ListResponse.class));
    }

    /**
     * Requires a non-null model. Each descriptor is deep-copied under the lock so the request
     * shares no objects with the model. Returns null when sort, filter and search are all absent.
     */
    public ListRequest buildListRequest() {
        SortDescriptor sortDescriptorCopy = null;
        FilterDescriptor filterDescriptorCopy = null;
        SearchDescriptor searchDescriptorCopy = null;
        synchronized(this) {
            SortDescriptor sortDescriptor = this.mInternalModel.getSortDescriptor();
            if (sortDescriptor != null) {
                sortDescriptorCopy = sortDescriptor.deepCopy();
            }

            FilterDescriptor filterDescriptor = this.mInternalModel.getFilterDescriptor();
            if (filterDescriptor != null) {
                filterDescriptorCopy = filterDescriptor.deepCopy();
            }

            SearchDescriptor searchDescriptor = this.mInternalModel.getSearchDescriptor();
            if (searchDescriptor != null) {
                searchDescriptorCopy = searchDescriptor.deepCopy();
            }
        }

        if (searchDescriptorCopy == null && sortDescriptorCopy == null && filterDescriptorCopy == null) {
            return null;
        } else {
            ListRequest listRequest = new ListRequest();
            listRequest.setSearchDescriptor(searchDescriptorCopy);
            listRequest.setSortDescriptor(sortDescriptorCopy);
            listRequest.setFilterDescriptor(filterDescriptorCopy);
            return listRequest;
        }
    }

    public final boolean updateCachedJsonResponse(String url, String response) {
        // The ref tag is stripped from the URL so that URLs differing only in that tag map to the
        // same cache entry.
        String urlWithoutRefTag = this.mUriUtils.getUrlWithoutRefTag(url);
        String defaultValue = "";
        // The key combines the URL with the customer, merchant and marketplace identities and the
        // locale language, which defaults to "en". Missing stored identifiers fall back to the
        // empty default.
        CacheKey cacheKey = new CacheKey(urlWithoutRefTag, defaultValue, this.mAuthUtils.getEncryptedCustomerId(CommonAmazonApplication.getContext(), defaultValue), this.mUserPreferences.getPreferences().getString("MERCHANT_ID", defaultValue), this.mUserPreferences.getPreferences().getString("MARKETPLACE_ID", defaultValue), this.mUserPreferences.getLocaleLanguage("en"));
        HashMap<String, Object> cacheEntry = new HashMap<>();
        cacheEntry.put("jsonBlob", response);
        // The serialized model is stored under "jsonBlob". The result is whatever the cache's put
        // returns.
        return this.mNetworkResponseCache.put(cacheKey, cacheEntry);
    }

    /**
     * Subclasses start the request and return its id. The id is what cancellation and response
     * matching use.
     */
    public abstract String onApplyModifiersAction(List<ModifierGroup> aModifiers, ResponseHandler<ListResponse> aResponseHandler);

    /**
     * The returned id is the value that asyncUpdate's handler waits for and checks against
     * mAsyncRequestIds before it changes any rows.
     */
    public abstract String onAsyncUpdate(List<ListRow> aData, ResponseHandler<UpdateResponse> aResponseHandler);

    public abstract String onPaginate(ResponseHandler<PageResponse> aResponseHandler);

    public abstract void onTakeAction(String id, ListRow widgetId, String action, String aResult);
}
