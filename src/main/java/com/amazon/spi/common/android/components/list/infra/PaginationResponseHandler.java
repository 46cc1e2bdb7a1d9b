package com.amazon.spi.common.android.components.list.infra;

import com.amazon.mosaic.common.constants.protocols.StatusCodes;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.sellermobile.models.pageframework.components.list.model.request.ListRequest;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.PageResponse;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.vendormobile.android.R;
import com.google.common.util.concurrent.SettableFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Response handler for paginating the middleware to retrieve the next set of ListRows to display in the UI.
 */
public class PaginationResponseHandler implements ResponseHandler<PageResponse> {
    /**
     * Data source to fire event
     */
    private final BaseListDataSource dataSource;
    /**
     * The settable future to contain and eventually retrieve the request ID for this pagination request
     */
    private final SettableFuture requestIdFuture;
    /**
     * The URL that was paginated, requested again when the cache has to be busted
     */
    private final String paginateUrl;

    /**
     * Parameterized constructor
     *
     * @param dataSource        datasource needed to do cache bust
     * @param requestIdFuture   SettableFuture that will eventually contain the request ID for this pagination
     * @param paginateUrl       the URL that this handler will paginate
     */
    public PaginationResponseHandler(final BaseListDataSource dataSource, final SettableFuture requestIdFuture,
            final String paginateUrl) {
        this.dataSource = dataSource;
        this.requestIdFuture = requestIdFuture;
        this.paginateUrl = paginateUrl;
    }

    @Override
    public void onFailure(final ResponseError failure) {
        final String requestId;

        //  Wait for a valid request ID to be computed, otherwise error if this one is invalid
        try {
            // Waits up to 10 seconds for the ID. On timeout, interrupt or a failed future, the
            // response is dropped and mPaginationRequestId stays set.
            requestId = (String) requestIdFuture.get(10L, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            dataSource.logger.e("BaseListDataSource", "Unable to wait for the pagination request ID to be created due " +
                    "to an exception", e);
            return;
        }

        //  Do nothing when the request is not valid
        if (!requestId.equals(dataSource.mPaginationRequestId)) {
            dataSource.logger.v("BaseListDataSource", "Skipping pagination request processing since it was cancelled");
            return;
        }

        final Map<String, Object> toastSettings = new HashMap<>();
        toastSettings.put("message", CommonAmazonApplication.getContext()
                .getString(R.string.smop_native_list_error_message_auth));
        // Both settings are always present. The entries below are added only for failures other
        // than no network.
        toastSettings.put("duration", 0);

        // With no network the toast still shows, but without the code, type and logMetric entries.
        final boolean logFailure = failure.getCode() != StatusCodes.HTTP_NETWORK_NOT_AVAILABLE;
        if (logFailure) {
            toastSettings.put("extra", "[" + failure.getCode() + "]" +
                    failure.getLocalizedMessage());
            toastSettings.put("type", "PaginateFailed");
            toastSettings.put("logMetric", Boolean.TRUE);
        }
        final Event event = Event.createEvent("error", dataSource, toastSettings);
        dataSource.fireEvent(event);

        //  Reset the pagination request ID upon failure
        dataSource.mPaginationRequestId = null;
    }

    @Override
    public void onSuccess(final Response<PageResponse> success) {
        final String requestId;

        //  Wait for a valid request ID to be computed, otherwise error if this one is invalid
        try {
            requestId = (String) requestIdFuture.get(10L, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            dataSource.logger.e("BaseListDataSource", "Unable to wait for the pagination request ID to be created due " +
                    "to an exception", e);
            return;
        }

        //  Do nothing when the request is not valid
        if (!requestId.equals(dataSource.mPaginationRequestId)) {
            dataSource.logger.v("BaseListDataSource", "Skipping pagination request processing since it was cancelled");
            return;
        }

        // A null response becomes a 422 failure. This runs while the ID still matches, so
        // onFailure's check passes and it clears the ID.
        if (success == null) {
            onFailure(new ResponseError("Improper response body while paginating", "",
                    422));
            return;
        }
        final PageResponse body = success.getBody();
        // Locks this handler object, not the data source. The row list, next URL and ID are
        // updated together under it.
        synchronized (this) {
            // New rows are appended to the rows already loaded. The next request URL is replaced
            // by this page's value.
            dataSource.mInternalModel.getListRows().addAll(body.getListRows());

            //  Set the next pagination request URL
            dataSource.mInternalModel.setNextRequest(body.getNextRequest());

            //  async update any rows that we can
            if ((dataSource.mState == 2) && dataSource.isAsyncLifecyceEnabled(4)) {
                // isUpdateNewOnly limits the async update to this page's rows. Otherwise every
                // loaded row is updated again.
                if (dataSource.mInternalModel.getAsyncData().getUpdateLifeCycle().getPagination().isUpdateNewOnly()) {
                    dataSource.asyncUpdate(body.getListRows());
                } else {
                    dataSource.asyncUpdate(dataSource.mInternalModel.getListRows());
                }
            }

            //  Reset the pagination request ID upon completing a paginate request
            dataSource.mPaginationRequestId = null;

            // The ID is cleared before subscribers are notified of the merged rows.
            dataSource.getSubject().onNext(dataSource.cloneListResponse(dataSource.mInternalModel));
        }
        // Checked only after the cached page has been shown, so the no-cache request runs
        // afterwards.
        final boolean shouldCacheBust = dataSource.shouldCacheBust(body, success.getWasFromCache());

        //  Request the page again bypassing the cache and apply the returned rows as updates
        if (shouldCacheBust) {
            final Map<String, String> headers = new HashMap<>();
            if (body instanceof ListResponse) {
                // The checksum header is sent only when the body is a ListResponse.
                headers.put("Cache-CheckSum", ((ListResponse) body).getCheckSum());
            }
            headers.put("Cache-Control", "no-cache");
            final ListRequest listRequest = dataSource.buildListRequest();
            // A fresh random tag, unrelated to mPaginationRequestId.
            final String cacheBustRequestId = UUID.randomUUID().toString();
            final RequestObj httpRequest = new RequestObj();
            httpRequest.setUrl(paginateUrl);
            // With a list request, its serialized form is POSTed. Without one, a GET with no body
            // is sent.
            httpRequest.setPostBody(listRequest != null ? dataSource.mParser.serialize(listRequest) : null);
            httpRequest.setMethod(listRequest == null ? "GET" : "POST");
            httpRequest.setHeaders(headers);
            httpRequest.setTag(cacheBustRequestId);
            dataSource.mNetwork.execute(httpRequest, new CacheBustResponseHandler(dataSource), PageResponse.class);
        }
    }

    @Override
    public void onRedirect(String newTargetUrl) {
    }
}
