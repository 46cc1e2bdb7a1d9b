/*
 * Builds and sends this list's three kinds of network request: applying modifiers, async row
 * updates and pagination. Each request method builds a RequestObj, tags it with a fresh random
 * UUID, hands it to mNetwork with the caller's handler and the response class to parse into, then
 * returns that UUID. Callers keep the returned ID to match later responses. For example,
 * PaginationResponseHandler drops a response whose ID no longer equals mPaginationRequestId. URLs
 * come from mRootUrl or from the async and next-request fields of mInternalModel.
 */
package com.amazon.spi.common.android.components.list.infra;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.common.lib.network.NetworkInterface;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncData;
import com.amazon.sellermobile.models.pageframework.components.list.model.request.ListRequest;
import com.amazon.sellermobile.models.pageframework.components.list.model.request.UpdateRequest;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.PageResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.UpdateResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierGroup;
import com.amazon.spi.common.android.util.locality.LocaleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A concrete list data source class
 */
public class ListDataSource extends BaseListDataSource {

    /**
     * The mosaic network layer interface
     */
    public final NetworkInterface mNetwork;
    /**
     * The mosaic parser interface
     */
    public final ParserInterface mParser;
    /**
     * LocaleUtils instance to override middleware urls for the current language
     */
    public final LocaleUtils mLocaleUtils;
    /**
     * Json Utils
     */
    public final JsonUtils mJsonUtils;

    /**
     * The network, parser, locale and JSON helpers are shared singletons, fetched once here, so
     * every request from this instance uses the same ones.
     */
    public ListDataSource(final PageFrameworkComponent component) {
        super(component);
        mNetwork = ComponentFactory.getInstance().getNetworkInterface();
        mParser = ComponentFactory.getInstance().getObjectParser();
        mLocaleUtils = LocaleUtils.SingletonHelper.INSTANCE;
        mJsonUtils = JsonUtils.getInstance();
    }

    @Override
    public void onTakeAction(String url, ListRow row, String key, String value) {
        // No action is taken by this data source
    }

    /**
     * Sends the request to mRootUrl as is, without the locale rewrite that the other two methods
     * apply.
     */
    @Override
    public String onApplyModifiersAction(final List<ModifierGroup> modifierGroups, final ResponseHandler<ListResponse> responseHandler) {
        ListRequest request = buildListRequest();

        String url;
        url = mRootUrl;
        final String requestId = UUID.randomUUID().toString();

        //  Report the outgoing request
        Map<String, Object> requestStartLoggingMap = new HashMap<>();
        // The logging map gets the URL now and the payload once it is serialized, and is passed to
        // update before the request is sent.
        requestStartLoggingMap.put("url", url);

        //  Serialize the payload
        String payload = mJsonUtils.jsonSerialize(request);

        // The logged payload is the mJsonUtils serialization, while the body actually sent is
        // serialized separately by mParser.
        requestStartLoggingMap.put("payload", payload);

        update(requestStartLoggingMap);

        //  Construct our network request
        RequestObj requestObj = new RequestObj();
        requestObj.setUrl(url);
        // With no ListRequest this becomes a bodiless GET, otherwise a POST carrying the
        // serialized request.
        requestObj.setPostBody(request == null ? null : mParser.serialize(request));
        requestObj.setMethod(request == null ? "GET"
                : "POST");
        requestObj.setHeaders(getComponent().getHttpHeaders());
        requestObj.setTag(requestId);

        //  Actually route the request
        mNetwork.execute(requestObj, responseHandler, ListResponse.class);
        return requestId;
    }

    @Override
    public String onAsyncUpdate(final List<ListRow> rows, final ResponseHandler<UpdateResponse> responseHandler) {
        // Requires async data to be configured: the URL and the request keys are read from it
        // without a null check.
        final AsyncData asyncData = mInternalModel.getAsyncData();
        final String url = mLocaleUtils.getLocalizedUrlFromUrl(asyncData.getUrl());
        final UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setRowUpdates(new HashMap<>());

        // Only these keys are forwarded from each row's metadata. With keys [a, b] and row
        // metadata {a: 1, c: 3}, the row sends {a: 1}.
        final List<String> asyncDataKeys = asyncData.getRequestKeys();

        //  Collect the requests keys and metadata map to perform the update by row
        for (final ListRow row : rows) {
            final String rowId = row.getRowId();
            final Map<String, String> rowMetaData = row.getMetaData();
            final Map<String, String> requestMetaData = new HashMap<>();

            // Rows without an ID are left out of the request entirely. A row with an ID but no
            // metadata is still sent, with an empty map.
            if (rowId != null) {
                for (final String asyncDataKey : asyncDataKeys) {
                    if (rowMetaData != null && rowMetaData.containsKey(asyncDataKey)) {
                        requestMetaData.put(asyncDataKey, rowMetaData.get(asyncDataKey));
                    }
                }
                updateRequest.addUpdateInfo(rowId, requestMetaData);
            }
        }

        //  Generate the request's associated request id
        final String requestId = UUID.randomUUID().toString();

        //  Construct our network request
        final RequestObj httpRequest = new RequestObj();
        httpRequest.setUrl(url);
        httpRequest.setPostBody(mParser.serialize(updateRequest));
        httpRequest.setHeaders(getComponent().getHttpHeaders());
        // The tag carries the same ID that is returned, so the network layer's request and the
        // caller's bookkeeping refer to one value.
        httpRequest.setTag(requestId);

        //  Actually route the request
        mNetwork.execute(httpRequest, responseHandler, UpdateResponse.class);
        return requestId;
    }

    @Override
    public String onPaginate(final ResponseHandler<PageResponse> responseHandler) {
        final ListRequest listRequest = buildListRequest();
        // Pages from the next-request URL stored on the internal model. A successful pagination
        // response replaces it with the following page's URL.
        final String paginateUrl = mLocaleUtils.getLocalizedUrlFromUrl(mInternalModel.getNextRequest());
        final String requestId = UUID.randomUUID().toString();

        //  Construct our network request
        final RequestObj httpRequest = new RequestObj();
        httpRequest.setUrl(paginateUrl);
        // Same GET/POST choice as onApplyModifiersAction: POST is used only when buildListRequest
        // yields a request.
        httpRequest.setPostBody(listRequest == null ? null : mParser.serialize(listRequest));
        httpRequest.setMethod(listRequest == null ? "GET" : "POST");
        httpRequest.setHeaders(getComponent().getHttpHeaders());
        httpRequest.setTag(requestId);

        //  Actually route the request
        mNetwork.execute(httpRequest, responseHandler, PageResponse.class);
        // The caller stores this ID as the active pagination request so that stale responses can
        // be recognised and skipped.
        return requestId;
    }
}
