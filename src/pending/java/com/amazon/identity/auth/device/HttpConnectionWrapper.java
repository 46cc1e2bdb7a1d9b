/*
 * Base for wrappers that hold a connection typed as T, where subclasses supply the body bytes
 * through getBody.
 */
package com.amazon.identity.auth.device;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.net.HttpURLConnection;

public abstract class HttpConnectionWrapper<T extends HttpURLConnection> {
    public T connection;

    public HttpConnectionWrapper(HttpURLConnection httpURLConnection) {
        this.connection = (T) httpURLConnection;
    }

    public HttpConnectionWrapper(ViewPortHandler urlConnection) {
        this.connection = (T) (Object) urlConnection;
    }

    public abstract byte[] getBody();
}
