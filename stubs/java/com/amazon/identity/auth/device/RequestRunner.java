// Stand-in for the MAP sign-in SDK's HTTP request runner (the MAP SDK is Amazon's and cannot be had here): start()
// sends the request on a thread of its own and tells the listener its start, the response's headers, the body in
// chunks and its end, or a network error. MAP's runner also signs the request with the account's auth state; that
// is not served here.
package com.amazon.identity.auth.device;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestRunner {
    private final HttpRequest mRequest;
    private final ResponseListener mListener;

    public RequestRunner(Context context, HttpRequest request, ResponseListener listener, AuthState authState,
            ApiTracer tracer) {
        mRequest = request;
        mListener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mListener.onStart();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mRequest.getUrl()).openConnection();
                    for (String name : mRequest.headerNames) {
                        connection.setRequestProperty(name, mRequest.headers.get(name));
                    }
                    if (mRequest.body.length > 0) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(mRequest.body);
                        }
                    }
                    RequestConfig response = new RequestConfig();
                    connection.getResponseCode();
                    for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
                        response.headerNames.add(connection.getHeaderFieldKey(i));
                        response.headers.put(connection.getHeaderFieldKey(i), connection.getHeaderField(i));
                    }
                    mListener.onResponse(response);
                    InputStream in = connection.getErrorStream() != null
                            ? connection.getErrorStream() : connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                        mListener.onData(buffer.clone(), n);
                    }
                    in.close();
                    mListener.onFinish();
                } catch (IOException e) {
                    mListener.onNetworkError();
                }
            }
        }).start();
    }
}
