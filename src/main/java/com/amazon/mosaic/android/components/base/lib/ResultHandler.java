package com.amazon.mosaic.android.components.base.lib;

/**
 * Callback interface to handle when the operation is done.
 */
public interface ResultHandler< ResultType, ErrorType, EventType> {

    /**
     * Callback to provide a result when a request finishes successfully.
     * @param result borrowed instance of expected result value.
     */
    void onSuccess(ResultType result);

    /**
     * Callback to provide an error when a request finishes with an error.
     * @param error borrowed instance of an error value.
     */
    void onError(ErrorType error);

    /**
     * Callback to provide an event raised by a request.
     * @param event borrowed instance of an event.
     */
    void onEvent(EventType event);
}
