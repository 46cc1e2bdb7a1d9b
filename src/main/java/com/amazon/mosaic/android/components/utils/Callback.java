package com.amazon.mosaic.android.components.utils;

/**
 * <h1>Callback</h1>
 *
 * <p>This allows other components to pass along functions that take a single generic parameter and
 * return no result.
 *
 */
public interface Callback<T> {
    /**
     * Executes the callback with a single parameter of a generic type.
     *
     * @param param the value passed to the callback
     */
    void call(T param);
}
