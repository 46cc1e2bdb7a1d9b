package com.amazon.spi.common.android.components.list.infra;

import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.PageResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response handler for a cache bust request.
 *
 * A cache bust request is a request sent to the middleware with a no-cache header.  The rows of the returned
 * response are applied to the current list as row updates.
 */
public class CacheBustResponseHandler implements ResponseHandler<PageResponse> {
    /**
     * Data source to fire event
     */
    private final BaseListDataSource dataSource;

    public CacheBustResponseHandler(final BaseListDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onFailure(final ResponseError failure) {
        dataSource.logger.e("BaseListDataSource", "Cache bust request failed: " +
                failure.getLocalizedMessage());
    }

    @Override
    public void onSuccess(final Response<PageResponse> response) {
        // A null response is routed to onFailure with status 422, so it is logged like a network
        // failure instead of being silently dropped.
        if (response == null) {
            onFailure(new ResponseError("Improper response body while try cache bust for list pagination", "",
                    422));
            return;
        }
        final PageResponse pageResponse = response.getBody();
        // A response without a body changes nothing and is not logged.
        if (pageResponse != null) {
            final List<ListRow> rows = pageResponse.getListRows();
            final Map<String, ListRow> rowsToUpdate = new HashMap<>();
            for (final ListRow row : rows) {
                // Rows are keyed by row id, so if the response repeats an id, the later row
                // replaces the earlier one.
                rowsToUpdate.put(row.getRowId(), row);
            }
            dataSource.executeUpdateRows(rowsToUpdate);
        }
    }

    @Override
    public void onRedirect(final String redirect) {
    }
}
