/*
 * Receives the result of a modifiers request and acts on it only if the request is still current.
 * Each callback first waits up to 10 seconds for the request id in the shared future, because the
 * response can arrive before the id is known. A success whose id matches mModifiersRequestId
 * pushes the returned list onto the data source's subject. A failure with a matching id errors a
 * newly created subject with "[code]" followed by the error body. Either way the current id is
 * then cleared. A mismatch, including after cancellation nulls the field, is only logged.
 */
package com.amazon.spi.common.android.components.list.infra;

import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ModifiersResponseHandler implements ResponseHandler<ListResponse> {
    public final BaseListDataSource dataSource;
    public final SettableFuture requestId;

    public ModifiersResponseHandler(final BaseListDataSource dataSource, final SettableFuture requestId) {
        this.dataSource = dataSource;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(ResponseError aResponse) {
        String requestId;
        try {
            requestId = (String) this.requestId.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            dataSource.logger.e("BaseListDataSource", "Unable to wait for the modifier request ID to be created due to an exception", e);
            return;
        }

        // equals is called on the resolved id, so the id must be non-null here. A null
        // mModifiersRequestId simply fails the comparison.
        if (requestId.equals(dataSource.mModifiersRequestId)) {
            dataSource.reCreateSubject().onError(new RuntimeException(String.format("%s%s", "[" + aResponse.getCode() + "]", aResponse.getErrorResponse())));
            dataSource.mModifiersRequestId = null;
        } else {
            dataSource.logger.v("BaseListDataSource", "Skipping modifier update since the request was cancelled");
        }
    }

    @Override
    public void onSuccess(Response<ListResponse> aResponse) {
        String requestId;
        try {
            requestId = (String) this.requestId.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            dataSource.logger.e("BaseListDataSource", "Unable to wait for the modifier request ID to be created due to an exception", e);
            return;
        }

        if (requestId.equals(dataSource.mModifiersRequestId)) {
            if (aResponse == null) {
                // A null response is routed through onFailure. That path errors the subject and
                // clears the id before the assignment below clears it again.
                onFailure(new ResponseError("Improper response body while applying modifiers", "", 422));
            } else {
                dataSource.getSubject().onNext(aResponse.getBody());
            }

            dataSource.mModifiersRequestId = null;
        } else {
            dataSource.logger.v("BaseListDataSource", "Skipping modifier update since the request was cancelled");
        }
    }

    @Override
    public void onRedirect(String onComplete) {
    }
}
